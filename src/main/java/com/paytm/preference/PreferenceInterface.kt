/*
 * Key-value store contract in which each read, write, contains and delete call chooses, through a
 * boolean flag, between the common preference and the instance's own store. String sets have
 * dedicated calls that may throw JSONException.
 */
package com.paytm.preference

import android.annotation.SuppressLint
import org.json.JSONException

@SuppressLint("UnknownNullness")
interface PreferenceInterface {

    @Throws(JSONException::class)
    fun getStringSet(key: String, defaultValue: Set<String>?, fromCommonPreference: Boolean): Set<String>?

    fun <T> get(key: String, defaultValue: T?, fromCommonPreference: Boolean): T?

    @Throws(JSONException::class)
    fun putStringSet(key: String, value: Set<String>?, toCommonPreference: Boolean)

    fun <T> put(key: String, value: T?, toCommonPreference: Boolean)

    fun contains(key: String, fromCommonPreference: Boolean): Boolean

    fun delete(key: String, fromCommonPreference: Boolean)

    fun deleteAll()

    fun count(): Int
}
