/*
 * Holds a permanent address as a serialized model: snake_case JSON keys such as street_1 and
 * postal_code map onto nullable camelCase properties, which default to null.
 */
package net.calnero.paytm.common.entity.upgradeKyc

import com.google.gsonhtcfix.annotations.SerializedName

import net.calnero.paytm.common.entity.IJRDataModel

data class PermanentAddress(
    @SerializedName("locality")
    var locality: String? = null,
    @SerializedName("street_1")
    var street1: String? = null,
    @SerializedName("street_2")
    var street2: String? = null,
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("state")
    var state: String? = null,
    @SerializedName("postal_code")
    var postalCode: String? = null
) : IJRDataModel {
}
