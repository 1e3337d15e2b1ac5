// Stand-in for the Google Mobile Ads SDK (not served): media content: one image, no video.
package i0;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class m_2 {
    private final GradientDrawable image = new GradientDrawable();
    private final v_2 videoController = new v_2();

    public m_2(int color) {
        image.setColor(color);
    }

    public Drawable a() {
        return image;
    }

    public boolean b() {
        return false;
    }

    public v_2 getVideoController() {
        return videoController;
    }
}
