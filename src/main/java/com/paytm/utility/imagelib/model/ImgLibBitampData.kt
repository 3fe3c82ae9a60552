/*
 * Holds an image's memory and disk byte sizes and its bitmap dimensions.
 */
package com.paytm.utility.imagelib.model

data class ImgLibBitampData(
    var memorySizeInBytes: Int = 0,
    var diskSizeInBytes: Int = 0,
    var bitmapHeight: Int = 0,
    var bitmapWidth: Int = 0
)
