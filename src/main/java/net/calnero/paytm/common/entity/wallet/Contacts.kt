/*
 * Pairs a contact list, which may be null, with a server sync flag.
 */
package net.calnero.paytm.common.entity.wallet

import net.calnero.paytm.common.entity.IJRDataModel

data class Contacts(
    var isContactSyncWithServer: Boolean,
    var contacts: List<ContactInfo>?
) : IJRDataModel
