/*
 * Builds a title bar in code for BaseActivity: a white RelativeLayout 48dp tall, with a 48dp-wide
 * back text on the left and a single-line title in the centre. render keeps the title TextView so
 * setCenterText can change it later. Each render replaces that reference, so after two renders
 * only the newer bar's title can be changed.
 */
package com.norrovex.game.ui.titlebar;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Plain title bar: a back button that finishes the screen and the title in the centre.
 */
public class SimpleTitleBarRenderer {
    private TextView centerText;

    public static SimpleTitleBarRenderer create() {
        return new SimpleTitleBarRenderer();
    }

    public View render(Activity activity, String title) {
        // Sizes are dp multiplied by density, e.g. 48dp at density 3.0 gives 144 px.
        float density = activity.getResources().getDisplayMetrics().density;
        RelativeLayout bar = new RelativeLayout(activity);
        bar.setBackgroundColor(Color.WHITE);
        bar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (48 * density)));

        TextView back = new TextView(activity);
        back.setText("<");
        back.setTextColor(Color.parseColor("#333333"));
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        back.setGravity(Gravity.CENTER);
        // Clicking back finishes the activity that was passed to render.
        back.setOnClickListener(v -> activity.finish());
        // The back text is 48dp wide and the full height of the bar, giving a square touch area.
        bar.addView(back, new RelativeLayout.LayoutParams((int) (48 * density),
                RelativeLayout.LayoutParams.MATCH_PARENT));

        centerText = new TextView(activity);
        centerText.setText(title);
        centerText.setTextColor(Color.parseColor("#333333"));
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        centerText.setSingleLine(true);
        centerText.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Equal 48dp side margins keep the centred title clear of the back button and balanced,
        // and long titles end with an ellipsis.
        params.leftMargin = params.rightMargin = (int) (48 * density);
        bar.addView(centerText, params);
        return bar;
    }

    /**
     * Ignored until the bar is rendered.
     */
    public void setCenterText(String text) {
        if (centerText != null) centerText.setText(text);
    }
}
