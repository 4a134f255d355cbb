/*
 * Collects the title, body, button texts, selection state and listeners for a reminder dialog,
 * then hands itself to a RemindDoubleDialog or RemindSingleDialog, which reads these fields.
 * Setters return the builder so calls chain. Each string-resource overload resolves the id through
 * the stored context before delegating to the String version. showDouble and showSingle each
 * create and show a new dialog, so one builder can back several dialogs.
 */
package com.norrovex.game.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.StringRes;

import com.norrovex.xiaojia.R;

public class RemindBuilder {
    protected String title, sureText, cancelText, content;
    protected boolean cancelSelected, sureSelected;

    protected View.OnClickListener cancelListener;
    protected DialogInterface.OnDismissListener dismissListener;
    protected View.OnClickListener sureListener;
    protected Context context;
    protected String htmlContent;

    /**
     * Defaults are filled here, so a builder shown without any setter still has a title and
     * labelled buttons.
     */
    private RemindBuilder(Context context) {
        this.context = context;
        this.setTitle(R.string.dialog_title);
        this.setCancelText(R.string.dialog_cancel);
        this.setSureText(R.string.dialog_sure);
    }

    public static RemindBuilder create(Context context) {
        return new RemindBuilder(context);
    }

    private String res(@StringRes int rid) {
        return context.getString(rid);
    }

    /*下面是标题的相关逻辑*/
    public RemindBuilder setTitle(@StringRes int rid) {
        return this.setTitle(res(rid));
    }

    public RemindBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /*下面是正文的相关逻辑*/
    public RemindBuilder setContent(@StringRes int rid) {
        return setContent(res(rid));
    }

    public RemindBuilder setContent(String content) {
        this.content = content;
        return this;
    }


    /*下面是取消按钮的相关逻辑*/
    public RemindBuilder setCancelText(@StringRes int rid) {
        return this.setCancelText(res(rid));
    }

    public RemindBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    /*下面是确定按钮的相关逻辑*/
    public RemindBuilder setSureText(@StringRes int rid) {
        return this.setSureText(res(rid));
    }

    public RemindBuilder setSureText(String sureText) {
        this.sureText = sureText;
        return this;
    }

    /**
     * Applied with setSelected to the sure button when the dialog binds its content.
     */
    public RemindBuilder setSureSelected(boolean sureSelected) {
        this.sureSelected = sureSelected;
        return this;
    }

    public RemindBuilder setSureListener(View.OnClickListener sureListener) {
        this.sureListener = sureListener;
        return this;
    }

    /*下面是显示双按钮弹窗的逻辑*/
    public RemindDoubleDialog showDouble() {
        RemindDoubleDialog dialog;
        dialog = new RemindDoubleDialog(this);
        dialog.show();
        return dialog;
    }

    public RemindSingleDialog showSingle() {
        RemindSingleDialog dialog;
        dialog = new RemindSingleDialog(this);
        dialog.show();
        return dialog;
    }
}
