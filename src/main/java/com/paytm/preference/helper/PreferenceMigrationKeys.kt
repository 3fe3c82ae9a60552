/*
 * Holds one lazily created, initially empty mutable string set per preference group, plus six lazy
 * lists that pair 29 of those sets with a VerticalId or PrivatePref value. The lists hold the same
 * set instances as the properties, so strings added to a set through either route show up through
 * the other. Reading a list forces creation of every set it names. Each lazy block runs at most
 * once, under Kotlin's default synchronized lazy mode.
 */
package com.paytm.preference.helper

import com.paytm.network.CJRCommonNetworkCall.VerticalId
import com.paytm.utility.CJRSecuredPrefUtil.PrivatePref

object PreferenceMigrationKeys {

    /**
     * Exposed as a mutable HashSet, so callers can add or remove strings. The val fixes only which
     * set instance is returned, not what it contains.
     */
    val TRAVEL_HOME_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    /**
     * MOVIES_KEYS appears in none of the VERTICAL_KEYS_SET lists below, so code that walks only
     * those lists never reaches it.
     */
    val MOVIES_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val CASHBACK_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val MALL_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val RECHARGES_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val METRO_PREF_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val FEED_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val WALLET_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val PAYMENTSBANK_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val GAMEPIND_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val ADDMONEY_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val UTILITY_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    /**
     * Like MOVIES_KEYS, this set is missing from the six lists and is reached only through this
     * property.
     */
    val PREF_NEARBY_CITY_STORE_FRONT_KEYS: HashSet<String> by lazy {
        hashSetOf<String>()
    }

    val KYC_SHARED_PREF_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val FD_FIRST_TIME_TRACK_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val CB_CACHE_PREF_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val PPB_ICA_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val TRAIN_MOST_PREF_KEY_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val TRAIN_SEARCH_NOTIFICATION_SHARED_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val PREF_NAME_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val IN_APP_UPDATE_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val PREFERENCE_FILE_KEY_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val PREF_KEY_USER_NOT_VERIFIED_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val UPI_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val MONEYTRANSFER_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val PASSBOOK_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val OAUTH_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val PREF_APP_MANAGER_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val SMS_SDK_PREF_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val COMS_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val ACCEPTPAYMENT_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val LAUNCH_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    val HOME_KEYS: HashSet<String> by lazy { hashSetOf<String>() }

    /**
     * Odd-numbered lists pair sets with VerticalId values and even-numbered ones with PrivatePref
     * values, so a caller walking all six needs a handler for each key type. internal keeps them
     * visible only inside this module.
     */
    internal val VERTICAL_KEYS_SET1 by lazy {
        listOf<Pair<VerticalId, HashSet<String>>>(
            VerticalId.TRAVEL_HOME to TRAVEL_HOME_KEYS, VerticalId.LAUNCH to LAUNCH_KEYS, VerticalId.HOME to HOME_KEYS
        )
    }

    /**
     * Each set named here is also reachable directly, for example through WALLET_KEYS, and both
     * routes return the same object.
     */
    internal val VERTICAL_KEYS_SET2 by lazy {
        listOf<Pair<PrivatePref, HashSet<String>>>(
            PrivatePref.PRIVATE_PREF_KEY_WALLET to WALLET_KEYS,
            PrivatePref.PRIVATE_PREF_KEY_UPI to UPI_KEYS,
            PrivatePref.PRIVATE_PREF_KEY_ADDMONEY to ADDMONEY_KEYS,
            PrivatePref.PRIVATE_PREF_KEY_MONEYTRANSFER to MONEYTRANSFER_KEYS,
            PrivatePref.PRIVATE_PREF_KEY_OAUTH to OAUTH_KEYS
        )
    }

    /**
     * With eight pairs, this is the largest list. Iteration follows listOf order, visiting
     * CASHBACK_KEYS first and UTILITY_KEYS last.
     */
    internal val VERTICAL_KEYS_SET3 by lazy {
        listOf<Pair<VerticalId, HashSet<String>>>(
            VerticalId.CASHBACK_VERTICAL_ID to CASHBACK_KEYS,
            VerticalId.MALL_VERTICAL_ID to MALL_KEYS,
            VerticalId.RECHARGES_VERTICAL_ID to RECHARGES_KEYS,
            VerticalId.METRO_PREF to METRO_PREF_KEYS,
            VerticalId.FEEDS_VERTICAL_ID to FEED_KEYS,
            VerticalId.PAYMENTSBANK_VERTICAL_ID to PAYMENTSBANK_KEYS,
            VerticalId.PREFERENCE_FILE_KEY to PREFERENCE_FILE_KEY_KEYS,
            VerticalId.UTILITY_VERTICAL_ID to UTILITY_KEYS
        )
    }

    internal val VERTICAL_KEYS_SET4 by lazy {
        listOf<Pair<PrivatePref, HashSet<String>>>(
            PrivatePref.PRIVATE_PREF_FD_FIRST_TIME_TRACK to FD_FIRST_TIME_TRACK_KEYS,
            PrivatePref.PRIVATE_PREF_CB_CACHE to CB_CACHE_PREF_KEYS,
            PrivatePref.PRIVATE_PREF_UPI_PPB_ICA to PPB_ICA_KEYS
        )
    }

    /**
     * The closing parenthesis sits on the last entry line, and the list still holds six pairs,
     * ending with the in-app update pair.
     */
    internal val VERTICAL_KEYS_SET5 by lazy {
        listOf<Pair<VerticalId, HashSet<String>>>(
            VerticalId.TRAIN_MOST_PREF_KEY_VERTICAL_ID to TRAIN_MOST_PREF_KEY_KEYS,
            VerticalId.TRAIN_SEARCH_NOTIFICATION to TRAIN_SEARCH_NOTIFICATION_SHARED_KEYS,
            VerticalId.PREF_NAME to PREF_NAME_KEYS,
            VerticalId.COMS_VERTICAL_ID to COMS_KEYS,
            VerticalId.ACCEPTPAYMENT_VERTICAL_ID to ACCEPTPAYMENT_KEYS,
            VerticalId.PRIVATE_PREF_KEY_IN_APP_UPDATE to IN_APP_UPDATE_KEYS)
    }

    /**
     * Together the six lists hold 3+5+8+3+6+4 = 29 pairs, and no set appears in more than one
     * pair.
     */
    internal val VERTICAL_KEYS_SET6 by lazy {
        listOf<Pair<PrivatePref, HashSet<String>>>(
            PrivatePref.KYC_SHARED_PREF_KEYS_PRIVATE_PREF_KEY to KYC_SHARED_PREF_KEYS,
            PrivatePref.PRIVATE_PREF_PAYTM_APP_MANAGER to PREF_APP_MANAGER_KEYS,
            PrivatePref.PRIVATE_PREF_SMS_SDK to SMS_SDK_PREF_KEYS,
            PrivatePref.PRIVATE_PREF_PASSBOOK to PASSBOOK_KEYS
        )
    }
}
