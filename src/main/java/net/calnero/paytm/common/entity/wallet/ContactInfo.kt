/*
 * Describes one contact; phoneNumber is required, and the two body properties stay out of
 * data-class equality.
 */
package net.calnero.paytm.common.entity.wallet

import net.calnero.paytm.common.entity.IJRDataModel

data class ContactInfo(
    var contactName: String?,
    var phoneNumber: String,
    var contactImageUrl: String?
) : IJRDataModel {
    var hasPayInstrumentPresent: Boolean? = null
    var timestamp: String? = null
}
