// Stand-in for an ads SDK's loaded interstitial (the SDK's classes are renamed); c is its client.
package f.b.b.c.h.a;

import f.b.b.c.a.d0.a.k0;

public class ru extends f.b.b.c.a.e0.a {
    public k0 c = new k0();
}
