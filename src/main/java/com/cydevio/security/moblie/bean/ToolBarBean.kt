/*
 * Holds toolbar display settings; showBar and showClose default to true, while title, the colors
 * and whiteTheme must be passed, even if null.
 */
package com.cydevio.security.moblie.bean

data class ToolBarBean(var showBar: Boolean? = true, var showClose: Boolean? = true, var title: String?, var color: String?, var bgColor: String?, var whiteTheme: Boolean?) {

}
