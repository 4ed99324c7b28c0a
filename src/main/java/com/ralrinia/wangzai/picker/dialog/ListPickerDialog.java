/*
 * Shows a bottom dialog that lists caller-supplied strings as tappable rows and reports the index
 * of the tapped row to a listener. setItems and setTitle must be called before the dialog is
 * shown. onCreateView inflates one row per string, and onStart styles the window. Tapping a row or
 * cancel dismisses the dialog.
 */
package com.ralrinia.wangzai.picker.dialog;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrinia.wangzai.resources.ColorIds;
import com.ralrinia.wangzai.resources.LayoutIds;
import com.ralrinia.wangzai.resources.ViewIds;

import java.util.List;

public class ListPickerDialog extends DialogFragment {
    List<String> items;
    String title;
    TextView titleView;
    View divider;
    /**
     * Applied to the cancel button each time the view is built.
     */
    int cancelVisibility = View.VISIBLE;
    TextView cancelButton;
    /**
     * Holds the inflated rows; it shadows the container parameter of onCreateView, hence
     * this.container there.
     */
    ViewGroup container;
    OnItemSelectedListener listener;

    public void setItems(List<String> items, OnItemSelectedListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (items == null) {
            // Items and listener are not kept when the system recreates the dialog; onStart
            // closes it.
            return null;
        }
        View view = inflater.inflate(LayoutIds.listPickerDialog, container, false);
        titleView = (TextView) view.findViewById(ViewIds.title);
        divider = view.findViewById(ViewIds.titleDivider);
        // The title and its divider are made visible only for a non-empty title; otherwise they
        // keep the visibility set in the layout.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
        this.container = (ViewGroup) view.findViewById(ViewIds.optionContainer);
        int count = items.size();
        for (int i = 0; i < count; i++) {
            View item = inflater.inflate(LayoutIds.listPickerItem, this.container, false);
            TextView itemText = (TextView) item.findViewById(ViewIds.optionText);
            String itemString = items.get(i);
            itemText.setText(itemString);
            // The last row hides its own divider so no line hangs under the list; with a single
            // item, that row is also the first.
            if (i == count - 1) {
                item.findViewById(ViewIds.optionDivider).setVisibility(View.GONE);
            }
            // A final copy of i lets each click handler report its own row, so tapping the third
            // row passes 2.
            final int index = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before notifying, so the listener runs while the dialog is already
                    // closing.
                    ListPickerDialog.this.dismiss();
                    if (listener != null) {
                        listener.onOptionSelected(index);
                    }
                }
            });
            this.container.addView(item);
        }
        cancelButton = (TextView) view.findViewById(ViewIds.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 处理取消按钮点击事件
                ListPickerDialog.this.dismiss();
            }
        });
        cancelButton.setVisibility(cancelVisibility);
        return view;
    }

    public interface OnItemSelectedListener {
        void onOptionSelected(int index);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the null return in onCreateView: a recreated instance without items closes
        // itself before any window styling.
        if (items == null) {
            dismiss();
            return;
        }
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorIds.dialogBackground)));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width dialog at the bottom
        // with its content's height.
        params.width = -1;
        params.height = -2;
        window.setAttributes(params);
    }
}
