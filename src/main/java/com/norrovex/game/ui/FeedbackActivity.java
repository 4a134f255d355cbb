/*
 * Collects a feedback message and an optional contact number, and on submit sends them as one
 * logged event through SlsLogger, then closes the screen. BaseActivity drives the hooks: the title
 * bar and layout come first, setupViews stores the two inputs, and initViews subscribes the submit
 * button. Submitting needs setupViews to have run, since it reads both stored fields.
 */
package com.norrovex.game.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import android.text.TextUtils;

import com.norrovex.game.service.SlsLogger;
import com.norrovex.game.ui.base.BaseActivity;
import com.norrovex.game.ui.titlebar.SimpleTitleBarRenderer;
import com.norrovex.game.ui.titlebar.TitleBarConfig;
import com.norrovex.game.util.ToastUtil;
import com.norrovex.xiaojia.R;

public class FeedbackActivity extends BaseActivity {

    private EditText messageInput, phoneInput;

    @Override
    protected void configureTitleBar(TitleBarConfig config) {
        config.setRenderer(SimpleTitleBarRenderer.create())
                .setTitle(R.string.title_feedback);
    }

    @Override
    protected View createContentView(ViewGroup root, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_feedback, root, false);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState, View contentView) {
        messageInput = findViewById(R.id.etMessage);
        phoneInput = findViewById(R.id.etPhone);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        // Each click emission on the submit button runs one submission.
        clicks(R.id.tvSubmit).subscribe(o -> submitFeedback(o));
    }

    private void submitFeedback(Object o) throws Exception {
        String message = messageInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        // A message that is empty after trimming shows the tip and keeps the screen open; the
        // contact number may be empty.
        if (TextUtils.isEmpty(message)) {
            ToastUtil.showShortToastRes(R.string.tip_feedback);
            return;
        }
        // Fields are joined with pipes, so message "slow" with no phone gives
        // "content|slow|contact|".
        SlsLogger.getInstance().logEvent("feedback", "content|"+message+"|contact|"+phone, FeedbackActivity.class.getSimpleName());
        ToastUtil.showShortToastRes(R.string.feedback_submit_success);
        finish();
    }
}
