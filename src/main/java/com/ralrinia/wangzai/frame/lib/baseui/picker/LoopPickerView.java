package com.ralrinia.wangzai.frame.lib.baseui.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A scroll wheel of text items (year, month, day) that can wrap around; reports the selected
 * position to its listener.
 */
public class LoopPickerView extends NumberPicker {

    private boolean canLoop;

    public interface LoopListener {
        void onItemSelected(int item);
    }

    public interface OnLoopListener {
        void onLoop(int item);
    }

    public LoopPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        setWrapSelectorWheel(canLoop);
    }

    public void setDataList(List<String> dataList) {
        // The old labels go first so that a shorter list fits the new range.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(dataList.size() - 1, 0));
        setDisplayedValues(dataList.isEmpty() ? null : dataList.toArray(new String[0]));
        setWrapSelectorWheel(canLoop);
    }

    public void setInitPosition(int position) {
        setValue(position);
    }

    public int getSelectedItem() {
        return getValue();
    }

    public void setLoopListener(final LoopListener listener) {
        setOnValueChangedListener((picker, oldVal, newVal) -> listener.onItemSelected(newVal));
    }

    public void setLoopListener(final OnLoopListener listener) {
        setOnValueChangedListener((picker, oldVal, newVal) -> listener.onLoop(newVal));
    }
}
