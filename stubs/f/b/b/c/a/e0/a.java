// Stand-in for an ads SDK's interstitial ad (the SDK's classes are renamed). Its load asks no
// server: it hands the callback an ad at once.
package f.b.b.c.a.e0;

import android.content.Context;

import f.b.b.c.a.f_2;
import f.b.b.c.h.a.ru;

public abstract class a {
    public static void a(Context context, String adUnitId, f_2 request, b callback) {
        callback.a(new ru());
    }
}
