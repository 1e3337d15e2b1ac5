// Stand-in for the Google Mobile Ads SDK (not served): interstitial ad; a load hands it over on the main thread, show reports shown then dismissed.
package u0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class a_2 {
    private i0.k_2 callback;

    public static void b(Context context, String adUnitId, i0.g_2 request, b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new a_2()));
    }

    public void c(i0.k_2 callback) {
        this.callback = callback;
    }

    public void e(Activity activity) {
        if (callback != null) {
            callback.e();
            callback.b();
        }
    }
}
