// Stand-in for d.b.d.b.a.c_2 (an SDK facade that could not be identified; not served). Plain
// stand-in: a(Context) starts it for the first activity, d() releases it after the last one.
package d.b.d.b.a;

import android.content.Context;

public class c_2 {

    private static Context context;

    public static synchronized void a(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static synchronized void d() {
        context = null;
    }
}
