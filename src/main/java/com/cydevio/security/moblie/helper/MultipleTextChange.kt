package com.cydevio.security.moblie.helper

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Watches several fields at once and reports whether all of them are filled. Attach the same
 * instance to each field; the edited text itself is ignored.
 */
class MultipleTextChange(editTextArray: Array<out EditText>) : TextWatcher {

    private val editTexts: Array<out EditText> = editTextArray

    /**
     * Receives true only when no field is empty. The default does nothing, so nothing is reported
     * until a listener is set.
     */
    var inputAllListener: (Boolean) -> Unit = {

    }

    /**
     * This method is called to notify you that, somewhere within [s],
     * the text has been changed.
     * It is legitimate to make further changes to [s] from this
     * callback, but be careful not to get yourself into an infinite
     * loop, because any changes you make will cause this method to be
     * called again recursively.
     * (You are not told where the change took place because other
     * afterTextChanged() methods may already have made other changes
     * and invalidated the offsets.  But if you need to know here,
     * you can use [Spannable.setSpan] in [onTextChanged]
     * to mark your place and then look up from here where the span
     * ended up.
     */
    override fun afterTextChanged(s: Editable?) {
        // Every field is rescanned on each edit. An empty array leaves this true.
        var flag = true
        editTexts.forEach {
            if (it.text.isEmpty()) {
                flag = false
            }
        }
        inputAllListener.invoke(flag)
    }

    /**
     * This method is called to notify you that, within [s],
     * the [count] characters beginning at [start]
     * are about to be replaced by new text with length [after].
     * It is an error to attempt to make changes to [s] from
     * this callback.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


    }

    /**
     * This method is called to notify you that, within [s],
     * the [count] characters beginning at [start]
     * have just replaced old text that had length [before].
     * It is an error to attempt to make changes to [s] from
     * this callback.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
