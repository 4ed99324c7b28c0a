/*
 * Holds longitude and latitude as nullable, mutable strings, not numbers.
 */
package com.cydevio.security.moblie.bean

data class LocationInfo(var longitude:String?,
                        var latitude:String?
)
