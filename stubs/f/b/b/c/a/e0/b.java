// Stand-in for an ads SDK's interstitial load callback (the SDK's classes are renamed).
package f.b.b.c.a.e0;

import f.b.b.c.a.l;

public abstract class b {
    public void a(Object ad) {
    }

    public void a(l error) {
    }
}
