/*
 * Builds a plain settings row, with no arrow or switch, by inflating a fixed layout and wrapping
 * it in this FrameLayout so callers handle it as one view. The constructor caches the icon, title,
 * subtitle, value and mask children, and the setters then change them in any order. Disabling the
 * row shows the mask child, and enabling it hides the mask again.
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

public class SettingNormalItemView extends FrameLayout {

    ImageView iconView;
    TextView titleView;
    TextView subTitleView;
    TextView valueView;
    View maskView;

    public SettingNormalItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingNormalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(LayoutIds.settingNormalItem,null);
        iconView = (ImageView)view.findViewById(ViewIds.icon);
        titleView = (TextView)view.findViewById(ViewIds.title);
        subTitleView = (TextView)view.findViewById(ViewIds.subTitle);
        valueView = (TextView)view.findViewById(ViewIds.value);
        maskView = view.findViewById(ViewIds.mask);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setEnable(boolean enable){
        if(enable){
            maskView.setVisibility(GONE);
        }else{
            maskView.setVisibility(VISIBLE);
        }
    }

    /**
     * Setting an icon also makes it visible, and no method here hides it again, so once a row has
     * an icon it keeps one.
     */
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


}
