/*
 * Shows one indicator image per banner page in this LinearLayout and highlights the image for the
 * selected page. As a ViewPager.OnPageChangeListener, it reacts only to page selection and ignores
 * scroll progress and state changes. Callers size the row with setIndicatorCount, and each
 * onPageSelected then repaints every child through setSelectedIndicator.
 */
package com.ralrinia.wangzai.frame.lib.baseui.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.ralrinia.wangzai.resources.DrawableIds;

/**
 * banner的pager指示器，与banner的viewpager配合使用。
 */
public class BannerPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Drawable resource ids shared by all indicators; every child shows the normal image unless
     * its index matches the selected position.
     */
    private int normalIndicatorRes = DrawableIds.indicatorNormal;
    private int selectedIndicatorRes = DrawableIds.indicatorSelected;

    public BannerPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BannerPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The modulo maps the pager position onto the indicator range, so page 7 with 5 indicators
        // highlights indicator 2.
        setSelectedIndicator(position%getChildCount());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * 根据banner的数量增减指示图标
     */
    public void setIndicatorCount(int count){
        int childCount = getChildCount();
        if (childCount == count){
            return;
        }else if (childCount < count){
            // New images are appended after the existing ones, so the indicators already present
            // keep their order and current image.
            for (int i = childCount; i < count; i++) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The padding is in pixels and sets the gap between neighbouring indicator images.
                imageView.setPadding(10, 10, 10, 10);
                imageView.setLayoutParams(params);
                addView(imageView);
                imageView.setImageResource(normalIndicatorRes);
            }
        }else {
            // Removes children from the end downward, so the indices still to be removed stay
            // valid after each removal.
            for (int i = childCount-1; i >= count; i--) {
                removeViewAt(i);
            }
        }
    }

    /**
     * 设置一个被选中的图标
     */
    public void setSelectedIndicator(int position){
        int childCount = getChildCount();
        // Every child is cast to ImageView, so the layout must hold only the images added by
        // setIndicatorCount. A position outside 0..childCount-1 leaves every indicator normal.
        for (int i = 0; i < childCount; i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            if (i == position){
                imageView.setImageResource(selectedIndicatorRes);
            }else {
                imageView.setImageResource(normalIndicatorRes);
            }
        }
    }

}
