/*
 * Pairs a required picture path with an image value that may be null.
 */
package com.cydevio.security.moblie.bean

data class PictureResult(
   var path :String,//图片路径
   var image:String?
)
