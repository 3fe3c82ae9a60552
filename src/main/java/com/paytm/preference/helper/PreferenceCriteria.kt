/*
 * Holds limits for preference key length, value length and count, with a tag taken from the
 * class's simple name, alongside a criteria check taking key, value, count and vertical name.
 */
package com.paytm.preference.helper

class PreferenceCriteria {
    fun checkPreferenceCriteria(key: String,
                                value: String,
                                count: Int,
                                verticalName: String) {
    }

    companion object {
        @JvmField
        val TAG: String = PreferenceCriteria::class.java.simpleName
        const val VALUE_LENGTH = 1000
        const val KEY_LENGTH = 50
        const val COUNT = 50
    }
}
