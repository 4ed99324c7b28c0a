package com.ralrinia.wangzai.resources;

import com.ralrinia.wangzai.component.main.R;

/**
 * Drawable resources, as aliases of the generated R.
 */
public final class DrawableIds {
    public static final int indicatorNormal = R.drawable.indicatorNormal;
    public static final int indicatorSelected = R.drawable.indicatorSelected;
}
