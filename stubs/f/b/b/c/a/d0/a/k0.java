// Stand-in for an ads SDK's ad client (the SDK's classes are renamed); it keeps the full-screen
// callback it is given.
package f.b.b.c.a.d0.a;

import android.os.RemoteException;

public class k0 {
    public s callback;

    public void a(s callback) throws RemoteException {
        this.callback = callback;
    }
}
