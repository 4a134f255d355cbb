// Stand-in for the Mobile Ads native templates (com.google.android.ads.nativetemplates, not served): the template's look. a(drawable) sets the main background, as the code calls it.
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.Drawable;

public class NativeTemplateStyle {
    Drawable mainBackground;

    public static class Builder {
        private final NativeTemplateStyle style = new NativeTemplateStyle();

        public Builder a(Drawable background) {
            style.mainBackground = background;
            return this;
        }

        public NativeTemplateStyle build() {
            return style;
        }
    }
}
