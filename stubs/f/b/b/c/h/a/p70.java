// Stand-in for an ads SDK's logger (the SDK's classes are renamed).
package f.b.b.c.h.a;

import android.util.Log;

public class p70 {
    public static void d(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
