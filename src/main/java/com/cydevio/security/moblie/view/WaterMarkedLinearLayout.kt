/*
 * A LinearLayout subclass that only forwards the two XML constructors and adds no behaviour of its
 * own.
 */
package com.cydevio.security.moblie.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class WaterMarkedLinearLayout : LinearLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )
}
