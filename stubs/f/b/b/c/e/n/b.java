// Stand-in for an ads SDK's start-up helper (the SDK's classes are renamed). It starts nothing.
package f.b.b.c.e.n;

import android.app.Activity;

public class b {
    public static void a(Activity activity) {
    }
}
