/*
 * Base for bottom sheets built on a plain Dialog: show stores the context and asks the subclass
 * for its view. It then styles the window as a transparent, full-width panel at the bottom of the
 * screen before showing it.
 */
package com.norrovex.game.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog pinned to the bottom of the screen at full width. {@link #context} is set by
 * {@link #show(Context)} before {@link #createView()} runs.
 */
public abstract class BaseBottomDialog {
    protected Context context;
    private Dialog dialog;

    public abstract View createView();

    public void show(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView, or the framework throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createView());
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // The window spans the screen width while its height follows the content view.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void dismiss() {
        // Does nothing if show has never been called.
        if (dialog != null) dialog.dismiss();
    }
}
