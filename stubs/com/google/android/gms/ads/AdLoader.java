// Stand-in for the Google Mobile Ads SDK (not served): native ad loader; a load hands each registered format an ad on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public final class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * Unlike the SDK, which requests ads over the network and can fail, this stub ignores the
     * request and hands each registered listener an ad on a later main-looper turn.
     */
    public void loadAd(AdManagerAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (builder.customLoaded != null) {
                builder.customLoaded.onCustomFormatAdLoaded(new NativeCustomFormatAd(builder.customClicked));
            }
            if (builder.nativeLoaded != null) {
                builder.nativeLoaded.onNativeAdLoaded(new NativeAd());
            }
        });
    }

    public static final class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeLoaded;
        private NativeCustomFormatAd.OnCustomFormatAdLoadedListener customLoaded;
        private NativeCustomFormatAd.OnCustomClickListener customClicked;

        /**
         * Context and ad unit id are ignored here.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeLoaded = listener;
            return this;
        }

        public Builder forCustomFormatAd(String formatId, NativeCustomFormatAd.OnCustomFormatAdLoadedListener loaded,
                NativeCustomFormatAd.OnCustomClickListener clicked) {
            customLoaded = loaded;
            customClicked = clicked;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        /** The listener hears only of failures, which this stand-in never has. */
        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
