/*
 * Shows a centred dialog that asks for a problem type, picked with two radio buttons, and a
 * free-text reason. Checking a radio button records type "0" or "1". On submit, an empty reason is
 * refused with a toast. Otherwise the type and reason go to the listener, and the inputs are
 * cleared before the dialog is dismissed, so a reused instance opens blank.
 */
package com.ralrinia.wangzai.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralrinia.wangzai.component.main.ColorRes;
import com.ralrinia.wangzai.component.main.IdRes;
import com.ralrinia.wangzai.component.main.LayoutIds;

public class ProblemReasonDialog extends DialogFragment {
    private RadioButton radioZero;
    private RadioButton radioOne;
    private RadioGroup radioGroup;
    private EditText reasonInput;
    private String type;
    private String reason;
    private ReasonListener listener;


    public void setListener(ReasonListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.dialogProblemReason, container, false);

        reasonInput = (EditText)view.findViewById(IdRes.reasonInput);
        radioGroup = (RadioGroup)view.findViewById(IdRes.typeGroup);
        radioZero = (RadioButton)view.findViewById(IdRes.typeZeroButton);
        radioOne = (RadioButton)view.findViewById(IdRes.typeOneButton);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves type unchanged, and type stays null if neither
                // button is ever checked.
                if (checkedId == IdRes.typeZeroButton) {
                    type = "0";
                } else if (checkedId == IdRes.typeOneButton) {
                    type = "1";
                }
            }
        });


        View submitView = view.findViewById(IdRes.submitButton);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reason = reasonInput.getText().toString();
                if (reason.isEmpty()) {
                    org.jetbrains.anko.ToastsKt.toast(getActivity(), "请填写问题原因");
                    return;
                }

                if (listener != null) {
                    // The type may still be null here, since only the reason is checked before
                    // submitting.
                    listener.onSubmit(type, reason);
                }

                // Clearing both the fields and the stored values means a later showing of this
                // same instance does not submit the previous answer.
                reasonInput.setText("");
                radioZero.setChecked(false);
                radioOne.setChecked(false);
                reason = null;
                type = null;

                dismiss();
            }
        });


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        Window dialogWnd = dialog.getWindow();

        dialogWnd.setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorRes.dialogBackground)));

        WindowManager.LayoutParams params = dialogWnd.getAttributes();
        params.gravity = Gravity.CENTER;
        // The dialog is 3/4 of the display width and as tall as its content; for example, a 1080
        // px wide display gives 810 px.
        params.width = 3 * dialogWnd.getWindowManager().getDefaultDisplay().getWidth() / 4;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWnd.setAttributes((android.view.WindowManager.LayoutParams) params);
    }


    public interface ReasonListener {
        void onSubmit(String type, String reason);
    }

}
