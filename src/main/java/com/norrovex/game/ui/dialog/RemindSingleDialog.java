/*
 * Fills the one-button reminder layout from a RemindBuilder inside BaseDialog's frame, binding the
 * title, the HTML or plain body and a sure button during the first show. Of the builder's
 * listeners, only the sure listener and the dismiss listener are used here.
 */
package com.norrovex.game.ui.dialog;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norrovex.xiaojia.R;

public class RemindSingleDialog extends BaseDialog {
    private RemindBuilder builder;

    protected RemindSingleDialog(RemindBuilder builder) {
        super(builder.context);
        this.builder = builder;
    }

    @Override
    public View createContentView(LayoutInflater contentViewInflater) {
        View contentView = contentViewInflater.inflate(R.layout.dialog_remind_single, null);
        bindContent(contentView);
        return contentView;
    }

    private void bindContent(View contentView) {
        /*标题*/
        TextView tvTitle = contentView.findViewById(R.id.tvTitle);
        tvTitle.setText(builder.title);

        /*这段代码主要是获取用来显示文字/html文案的TextView*/
        TextView tvContent = contentView.findViewById(R.id.tvContent);
        if (!TextUtils.isEmpty(builder.htmlContent)) {
            tvContent.setText(Html.fromHtml(builder.htmlContent));
        } else {
            tvContent.setText(builder.content);
        }

        /*这段代码主要是设置确定按钮的文字，点击事件*/
        TextView tvSure = contentView.findViewById(R.id.tvSure);
        tvSure.setText(builder.sureText);
        tvSure.setSelected(builder.sureSelected);
        // The click first runs any sure listener with tvSure, then dismisses, which in turn fires
        // the dismiss listener set below.
        tvSure.setOnClickListener(v -> {
            if (builder.sureListener != null) {
                builder.sureListener.onClick(tvSure);
            }
            dismiss();
        });

        /*这段代码主要是为弹窗增加dismiss监听*/
        setOnDismissListener(builder.dismissListener);
    }
}
