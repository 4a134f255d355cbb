// Stand-in for Audience Network (com.facebook.ads, not served): renders a native banner into a view of the template's height.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NativeBannerAdView extends FrameLayout {
    public enum Type {
        HEIGHT_50(50), HEIGHT_100(100), HEIGHT_120(120);

        private final int height;

        Type(int height) {
            this.height = height;
        }

        /**
         * MATCH_PARENT: the template fills the width.
         */
        public int getWidth() {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }

        public int getHeight() {
            return height;
        }
    }

    private NativeBannerAdView(Context context, Type type) {
        super(context);
        setMinimumHeight((int) (type.getHeight() * context.getResources().getDisplayMetrics().density));
        // A plain placeholder that shows where the ad sits.
        setBackgroundColor(0xFF4267B2);
    }

    public static View render(Context context, NativeBannerAd ad, Type type) {
        // Ignores the ad and returns a plain colored box of the template's height, whereas the
        // real render lays the ad's assets into the template.
        return new NativeBannerAdView(context, type);
    }
}
