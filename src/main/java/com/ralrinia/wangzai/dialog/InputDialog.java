/*
 * Builds a name field, a post field and a submit button in code. Submit checks the name, hands
 * both texts to the listener and closes the dialog, while an empty name shows a toast and keeps
 * the dialog open.
 */
package com.ralrinia.wangzai.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Dialog that asks for an other-party attendee's name and post and passes both to the listener.
 */
public class InputDialog extends DialogFragment {
    /**
     * Optional: without one, a valid submit still closes the dialog but the input is lost.
     */
    private InputListener listener;

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(getActivity());
        view.setOrientation(LinearLayout.VERTICAL);
        final EditText nameInput = new EditText(getActivity());
        nameInput.setHint("姓名");
        final EditText postInput = new EditText(getActivity());
        postInput.setHint("职务");
        Button submit = new Button(getActivity());
        submit.setText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is not trimmed, so a name made only of spaces passes the check.
                String name = nameInput.getText().toString();
                // An attendee needs a name; the post may stay empty.
                if (name.isEmpty()) {
                    org.jetbrains.anko.ToastsKt.toast(getActivity(), "请填写姓名");
                    return;
                }
                if (listener != null) {
                    // The post goes as typed, as an empty string when left blank.
                    listener.onInput(name, postInput.getText().toString());
                }
                // Closes only after the listener has returned.
                dismiss();
            }
        });
        view.addView(nameInput);
        view.addView(postInput);
        view.addView(submit);
        return view;
    }

    public interface InputListener {
        void onInput(String name, String post);
    }
}
