/*
 * Submitting takes one of two paths. Without a log, submit("") sends the feedback at once. With a
 * log, the upload comes first, and both of its callbacks, success and error, then call submit(),
 * so the feedback is sent once either way. The answer comes back through onSubmitSucceeded or
 * onSubmitError, and only a code of 200 closes the screen.
 */
package com.ralrinia.wangzai.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinia.wangzai.component.main.R;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.frame.bean.LogAddressBean;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.LogUploadListener;
import com.ralrinia.wangzai.net.listener.SubmitResultListener;
import com.ralrinia.wangzai.presenter.LogUploadPresenter;
import com.ralrinia.wangzai.presenter.MeetingReservePresenter;
import com.ralrinia.wangzai.ui.BaseActivity;
import com.tencent.mars.xlog.WZXLogPolicy;

import java.io.File;

import okhttp3.Response;

/**
 * Feedback from the Mine tab: title, details and contact go out through MeetingReservePresenter
 * (the feedback request); with "attach log" the newest xlog file of this process is uploaded
 * through LogUploadPresenter first, and the feedback carries the address it was stored at.
 */
public class FeedbackActivity extends BaseActivity implements SubmitResultListener, LogUploadListener {
    private MeetingReservePresenter feedbackPresenter;
    private EditText titleEt;
    private EditText detailsEt;
    private EditText contactEt;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.backButton).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.titleText)).setText(R.string.feedback_title);
        titleEt = findViewById(R.id.feedbackTitle);
        detailsEt = findViewById(R.id.feedbackDetails);
        contactEt = findViewById(R.id.feedbackContact);
        // The activity is both the context and the SubmitResultListener that gets the answer.
        feedbackPresenter = new MeetingReservePresenter(this, this);
        findViewById(R.id.feedbackSubmit).setOnClickListener(v -> {
            // Title and details are required; contact may stay empty.
            if (TextUtils.isEmpty(titleEt.getText()) || TextUtils.isEmpty(detailsEt.getText())) {
                Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // When the box is checked but no file is found, the feedback goes out without a log,
            // as if the box were unchecked.
            File log = ((CheckBox) findViewById(R.id.feedbackLog)).isChecked() ? newestLog() : null;
            if (log != null) {
                // A new presenter on each press; its result arrives in onLogAddressLoaded or
                // onLogUploadError.
                new LogUploadPresenter(this, this).uploadLog(log);
            } else {
                submit("");
            }
        });
    }

    /**
     * Picks the most recently modified plain file, and returns null when the folder is missing,
     * can't be listed or has no files.
     */
    private File newestLog() {
        File[] files = new File(WZXLogPolicy.getLogProcessDir(this)).listFiles(File::isFile);
        File newest = null;
        if (files != null) {
            for (File f : files) {
                // On equal times the file listed first wins.
                if (newest == null || f.lastModified() > newest.lastModified()) {
                    newest = f;
                }
            }
        }
        return newest;
    }

    private void submit(String logAddress) {
        feedbackPresenter.submitFeedback(titleEt.getText().toString(), detailsEt.getText().toString(),
                contactEt.getText().toString(), logAddress);
    }

    @Override
    public void onLogAddressLoaded(LogAddressBean lab, Response response) {
        // The address the upload returned becomes the log field of the feedback.
        submit(lab.data.address);
    }

    @Override
    public void onLogUploadError(Response response, Exception e) {
        // The feedback itself still goes out without the log.
        submit("");
    }

    @Override
    public void onSubmitSucceeded(BaseBean bb, ResponseInfo info) {
        // A reply that parsed but has another code counts as a failure. The server's msg is shown
        // when present, otherwise the generic text, and the form stays open so the user can try
        // again.
        if (bb != null && bb.code == 200) {
            Toast.makeText(this, R.string.feedback_success, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, bb != null && bb.msg != null ? bb.msg : getString(R.string.feedback_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSubmitError(ResponseInfo info, Exception e) {
        // Network or parse failure; the form keeps its text for another try.
        Toast.makeText(this, R.string.feedback_failed, Toast.LENGTH_SHORT).show();
    }
}
