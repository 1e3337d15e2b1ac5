// Stand-in for the Google Mobile Ads SDK (not served): native ad loader; a load hands each registered format an ad on the main thread.
package i0;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.a_2.c_3;
import com.google.android.gms.ads.nativead.b_2;

public final class f_2 {
    private final a_2 builder;

    private f_2(a_2 builder) {
        this.builder = builder;
    }

    public void b(j0.a_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (builder.customLoaded != null) {
                builder.customLoaded.a(new b_2(builder.customClicked));
            }
            if (builder.nativeLoaded != null) {
                builder.nativeLoaded.a(new com.google.android.gms.ads.nativead.a_2());
            }
        });
    }

    public static final class a_2 {
        private c_3 nativeLoaded;
        private b_2.b_3 customLoaded;
        private b_2.c_3 customClicked;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 c(c_3 listener) {
            nativeLoaded = listener;
            return this;
        }

        public a_2 b(String formatId, b_2.b_3 loaded, b_2.c_3 clicked) {
            customLoaded = loaded;
            customClicked = clicked;
            return this;
        }

        public a_2 e(y0.b_2 options) {
            return this;
        }

        /** The listener hears only of failures, which this stand-in never has. */
        public a_2 d(d_2 listener) {
            return this;
        }

        public f_2 a() {
            return new f_2(this);
        }
    }
}
