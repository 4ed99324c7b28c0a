/*
 * Carries one mutable, non-null path string in a data class.
 */
package com.cydevio.security.moblie.bean

data class NavigateBean (
    var path:String
)
