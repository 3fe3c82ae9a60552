package com.paytm.utility.imagelib.util

/**
 * Per pixel, ARGB_8888 takes 4 bytes and RGB_565 takes 2, with no alpha.
 */
enum class ImageDecodeFormat {
    /**
    This format may have higher memory, better quality for the case with gradient image.
     */
    PREFER_ARGB_8888,

    /**
    This may have less memory, lower quality suitable for where high quality is not required.
     */
    PREFER_RGB_565
}
