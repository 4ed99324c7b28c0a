/*
 * Holds a camera picture request; only isFront has a default, false.
 */
package com.cydevio.security.moblie.bean

data class PictureRequestBean(
    var isFront:Boolean?=false, //标识 true:内置前置摄像头 false内置后置摄像头
    var maskName :String?,
    var source : String?,
    var sizeType : String?

)
