// Stand-in for the Google Mobile Ads SDK (not served): holds the ad request handed to the loader.
package adapi;

import com.google.android.gms.ads.AdRequest;

public final class LoadRequest {
    private final AdRequest request;

    public LoadRequest(AdRequest request) {
        this.request = request;
    }

    public AdRequest toInternal() {
        return request;
    }
}
