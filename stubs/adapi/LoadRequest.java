// Stand-in for the Google Mobile Ads SDK (not served): holds the ad request handed to the loader.
package adapi;

import i0.g_2;

public final class LoadRequest {
    private final g_2 request;

    public LoadRequest(g_2 request) {
        this.request = request;
    }

    public g_2 toInternal() {
        return request;
    }
}
