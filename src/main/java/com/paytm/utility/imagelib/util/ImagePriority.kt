package com.paytm.utility.imagelib.util

/**
 * Priority for the image request
 */
enum class ImagePriority {
    /**
     * Listed from most to least urgent, so ordinal order matches urgency.
     */
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
