/*
 * Checks that the constants in MainStringIds, ColorIds, MainStyleIds and MainAttrIds point at
 * resources whose names or values match. The class names do not say which resource type each
 * constant holds, so each is read with the loader for its real type.
 */
package com.ralrinia.wangzai.component.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;


import com.ralrinia.wangzai.resources.ColorIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FixedIdsTest {
    @Test
    public void fixedIdsResolveToTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("mainStringG0", context.getString(MainStringIds.mainStringG0));
        // Despite its class name, colorIdA is read as a string resource whose value is its own
        // name.
        assertEquals("colorIdA", context.getString(ColorIds.colorIdA));
        assertEquals("styleFirst", context.getResources().getResourceEntryName(MainStyleIds.styleFirst));
        // mainAttrSecond resolves to an animation resource that loads as a RotateAnimation.
        assertTrue(AnimationUtils.loadAnimation(context, MainAttrIds.mainAttrSecond) instanceof RotateAnimation);
    }
}
