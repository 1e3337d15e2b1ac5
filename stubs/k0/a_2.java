// Stand-in for the Google Mobile Ads SDK (not served): app-open ad; a load hands it over on the main thread, show reports shown then dismissed.
package k0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class a_2 {
    /** App-open ad load callback. */
    public abstract static class a_3 {
        public void a(i0.l_2 error) {
        }

        public void b(Object ad) {
        }
    }

    private i0.k_2 callback;

    public static void b(Context context, String adUnitId, i0.g_2 request, int orientation, a_3 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new a_2()));
    }

    public void c(i0.k_2 callback) {
        this.callback = callback;
    }

    public void d(Activity activity) {
        if (callback != null) {
            callback.e();
            callback.b();
        }
    }
}
