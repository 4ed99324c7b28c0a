/*
 * Builds a settings row by inflating a fixed layout into this FrameLayout and keeping references
 * to its icon, title, subtitle, value, value-notice, arrow and mask children. Each public setter
 * changes one child's text, image or visibility, so callers can configure the row after
 * construction in any order. The mask child carries the enabled state: it is shown while the row
 * is disabled and hidden while it is enabled.
 */
package com.ralrinia.wangzai.frame.lib.baseui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.wangzai.resources.LayoutIds;
import com.ralrinia.wangzai.resources.ViewIds;

public class SettingArrowItemView extends FrameLayout {

    ImageView iconView;
    TextView titleView;
    TextView subTitleView;
    TextView valueNoticeView;
    TextView valueView;
    ImageView arrowView;
    View maskView;

    public SettingArrowItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingArrowItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with a null parent drops the layout root's own layout parameters, which is why
        // the view is added below with explicit MATCH_PARENT parameters so it fills this frame.
        View view = LayoutInflater.from(context).inflate(LayoutIds.settingArrowItem,null);
        // A child of another widget type fails its cast here, while a missing id leaves the field
        // null and only fails later, in the setter that uses it.
        iconView = (ImageView)view.findViewById(ViewIds.icon);
        titleView = (TextView)view.findViewById(ViewIds.title);
        subTitleView = (TextView)view.findViewById(ViewIds.subTitle);
        valueNoticeView = (TextView)view.findViewById(ViewIds.valueNotice);
        valueView = (TextView)view.findViewById(ViewIds.value);
        arrowView = (ImageView)view.findViewById(ViewIds.arrow);
        maskView = view.findViewById(ViewIds.mask);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setArrowVisibility(int visibility) {
        arrowView.setVisibility(visibility);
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

    public void setSubTitle(String subTitle){
        subTitleView.setText(subTitle);
        subTitleView.setVisibility(VISIBLE);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setValue(CharSequence text){
        valueView.setText(text);
    }

    public void setValueNotice(String text){
        valueNoticeView.setText(text);
    }

    public void setValueNoticeEnable(boolean visible) {
        if (visible) {
            valueNoticeView.setVisibility(VISIBLE);
        } else {
            valueNoticeView.setVisibility(GONE);
        }

    }
}
