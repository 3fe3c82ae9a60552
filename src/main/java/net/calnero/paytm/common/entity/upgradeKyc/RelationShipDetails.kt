/*
 * Holds a first and last name, a relation and an action; every field is nullable and defaults to
 * null, so absent JSON keys leave it null.
 */
package net.calnero.paytm.common.entity.upgradeKyc

import com.google.gsonhtcfix.annotations.SerializedName

import net.calnero.paytm.common.entity.IJRDataModel

data class RelationShipDetails(
    @SerializedName("relationShip")
    var relationShip: String? = null,
    @SerializedName("firstName")
    var firstName: String? = null,
    @SerializedName("action")
    var action: String? = null,
    @SerializedName("lastName")
    var lastName: String? = null
) : IJRDataModel {
}
