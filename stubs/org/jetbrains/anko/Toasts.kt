// Stand-in for Anko Commons' Toasts.kt (org.jetbrains.anko, not served): show a short toast and
// return it. Java sees these as ToastsKt.toast(Context, ...).
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

fun Context.toast(message: CharSequence): Toast =
    Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

fun Context.toast(message: Int): Toast =
    Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
