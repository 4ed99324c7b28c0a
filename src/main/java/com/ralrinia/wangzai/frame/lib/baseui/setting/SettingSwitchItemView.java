/*
 * Builds a settings row with a toggle by inflating a fixed layout into this FrameLayout and
 * caching its icon, title, subtitle, switch and mask children. The constructor installs one
 * permanent listener on the switch that passes each checked change to whatever caller listener is
 * stored at that moment. Callers can therefore set, replace or clear their listener at any time.
 * The other setters change text, image, checked state or the mask, which is shown while the row is
 * disabled.
 */
package com.ralrinia.wangzai.frame.lib.baseui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.wangzai.frame.lib.baseui.widget.SwitchButton;
import com.ralrinia.wangzai.resources.LayoutIds;
import com.ralrinia.wangzai.resources.ViewIds;

public class SettingSwitchItemView extends FrameLayout {

    ImageView iconView;
    TextView titleView;
    TextView subTitleView;
    SwitchButton switchButton;
    View maskView;
    /**
     * Caller's listener, read by the forwarding listener on each change; while it is null, switch
     * changes reach no caller.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public SettingSwitchItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingSwitchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(LayoutIds.settingSwitchItem,null);
        iconView = (ImageView)view.findViewById(ViewIds.icon);
        titleView = (TextView)view.findViewById(ViewIds.title);
        subTitleView = (TextView)view.findViewById(ViewIds.subTitle);
        switchButton = (SwitchButton) view.findViewById(ViewIds.switchButton);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The null check lets the switch change state before any caller listener is set,
                // or after one is cleared by passing null.
                if(checkedChangeListener != null){
                    checkedChangeListener.onCheckedChanged(compoundButton, b);
                }
            }
        });
        maskView = view.findViewById(ViewIds.mask);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * This goes straight to the switch, so any change event it causes passes through the same
     * forwarding listener.
     */
    public void setChecked(boolean checked){
        switchButton.setChecked(checked);
    }

    public void setEnable(boolean enable){
        if(enable){
            maskView.setVisibility(GONE);
        }else{
            maskView.setVisibility(VISIBLE);
        }
    }

    public void setIcon(int iconResId){
        iconView.setImageResource(iconResId);
        iconView.setVisibility(VISIBLE);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener){
        this.checkedChangeListener = checkedChangeListener;
    }

    public void setSubTitle(String subTitle){
        subTitleView.setText(subTitle);
        subTitleView.setVisibility(VISIBLE);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

}
