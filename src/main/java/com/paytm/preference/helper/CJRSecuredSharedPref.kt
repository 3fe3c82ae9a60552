/*
 * Wraps a CJRPreferenceManager behind typed get, put, delete and contains calls, and caches one
 * wrapper per preference name in a shared map, so repeated getInstance calls with the same
 * vertical (and optional private pref) return the same object. Both constructors are private, so
 * instances come only from the companion's getInstance overloads. The companion also watches the
 * launch phase. When more than one wrapper exists while the manager reports the app is launching
 * and no migration runs, it throws in debug builds and logs to the crash reporter otherwise.
 * enableWriteAfterAppLaunch passes the map size to the manager, and
 * executeAppLaunchFinishOverAllPrefs tells each cached manager that launch has finished.
 */
package com.paytm.preference.helper

import android.content.Context
import android.util.Log
import com.paytm.network.CJRCommonNetworkCall.VerticalId
import com.paytm.preference.CJRPreferenceManager
import com.paytm.preference.PreferenceInterface
import com.paytm.utility.CJRAppCommonUtility
import com.paytm.utility.CJRSecuredPrefUtil.PrivatePref
import com.paytm.utility.SPrefDecryptListener
import net.calnero.paytm.common.utility.PaytmCrashlytics
import org.json.JSONException
import java.io.File

class CJRSecuredSharedPref {
    /**
     * Every read and write below delegates to this manager. It is set once by whichever
     * constructor ran and is always a CJRPreferenceManager, which the companion casts back to.
     */
    val preferenceInterface: PreferenceInterface

    private constructor(context: Context, verticalId: VerticalId) {
        // Named by the bare vertical name, the same string the two-argument getInstance uses as
        // its map key.
        preferenceInterface = CJRPreferenceManager(context, verticalId.name)
    }

    private constructor(context: Context, formattedPrefName: String) {
        // Receives the already joined vertical_prefname string, so the map key and the manager
        // name are identical.
        preferenceInterface = CJRPreferenceManager(context, formattedPrefName)
    }

    /**
     * Locks on this wrapper, not on prefMap, so wrappers for different names do not block each
     * other.
     */
    @Synchronized
    fun contains(key: String, fromCommonPreference: Boolean): Boolean {
        return preferenceInterface.contains(key, fromCommonPreference)
    }

    fun count(): Int {
        return preferenceInterface.count()
    }

    @Synchronized
    fun delete(key: String, fromCommonPreference: Boolean) = preferenceInterface.delete(key, fromCommonPreference)

    @Synchronized
    fun deleteAll() = preferenceInterface.deleteAll()

    /**
     * The manager's get can yield null here; the Elvis falls back to defaultValue, so a missing
     * key with default false returns false.
     */
    fun getBoolean(key: String, defaultValue: Boolean, fromCommonPreference: Boolean = false): Boolean {
        return preferenceInterface.get(key, defaultValue, fromCommonPreference) ?: defaultValue
    }

    /**
     * Unlike the primitive getters, no fallback is applied, so a null from the manager reaches the
     * caller even when defaultValue is non-null.
     */
    fun getString(key: String, defaultValue: String?, fromCommonPreference: Boolean = false): String? {
        return preferenceInterface.get(key, defaultValue, fromCommonPreference)
    }

    fun getFloat(key: String, defaultValue: Float, fromCommonPreference: Boolean = false): Float {
        return preferenceInterface.get(key, defaultValue, fromCommonPreference) ?: defaultValue
    }

    fun getInt(key: String, defaultValue: Int, fromCommonPreference: Boolean = false): Int {
        return preferenceInterface.get(key, defaultValue, fromCommonPreference) ?: defaultValue
    }

    fun getLong(key: String, defaultValue: Long, fromCommonPreference: Boolean = false): Long {
        return preferenceInterface.get(key, defaultValue, fromCommonPreference) ?: defaultValue
    }

    @Throws(JSONException::class)
    fun getStringSet(key: String, defaultValue: Set<String>?, fromCommonPreference: Boolean = false): Set<String>? {
        return preferenceInterface.getStringSet(key, defaultValue, fromCommonPreference)
    }

    @Synchronized
    fun putBoolean(key: String, value: Boolean, toCommonPreference: Boolean) =
            preferenceInterface.put(key, value, toCommonPreference)

    @Synchronized
    fun putFloat(key: String, value: Float, toCommonPreference: Boolean) = preferenceInterface.put(key, value, toCommonPreference)

    @Synchronized
    fun putInt(key: String, value: Int, toCommonPreference: Boolean) = preferenceInterface.put(key, value, toCommonPreference)

    @Synchronized
    fun putLong(key: String, value: Long, toCommonPreference: Boolean) = preferenceInterface.put(key, value, toCommonPreference)

    @Synchronized
    fun putString(key: String, value: String?, toCommonPreference: Boolean) = preferenceInterface.put(key, value, toCommonPreference)

    @Synchronized
    @Throws(JSONException::class)
    fun putStringSet(key: String, value: Set<String>?, toCommonPreference: Boolean) {
        preferenceInterface.putStringSet(key, value, toCommonPreference)
    }

    /**
     * The listener is set through the manager's companion rather than on this instance's manager.
     */
    fun setsPrefDecryptListener(sPrefDecryptListener: SPrefDecryptListener) {
        CJRPreferenceManager.Companion.setPreferenceDecryptListener(sPrefDecryptListener)
    }

    companion object {
        /**
         * Wrappers keyed by vertical name or by vertical_prefname. New entries are added only
         * under synchronized(prefMap), and the map's size drives the launch checks.
         */
        internal val prefMap = HashMap<String, CJRSecuredSharedPref>()

        internal val prefFileList = HashSet<File>()
        /**
         * Not changed in this file; while true, crashAppForMorePrefs skips its size check.
         */
        internal var isMigrationRunning = false

        // During app launch only one preference instance is expected outside of migration
        private fun crashAppForMorePrefs() {
            // Example: getInstance for vertical A and then for A with a private pref during launch
            // leaves two entries; size 2 > 1, so the check fires.
            if (!isMigrationRunning && CJRPreferenceManager.isAppLaunching && prefMap.size > 1) {
                Log.e("LAUNCH_KEYS", "crashAppForMorePrefs() - PrefMap Size is greater than 1 while app is launching - CJRAppCommonUtility.isDebug=" +
                        CJRAppCommonUtility.isDebug)
                val e = IllegalAccessException("[T]" + Thread.currentThread().name +
                        " - PrefMap Size is greater than 1. prefMap=" + prefMap)
                // Debug builds throw after logging, while other builds fall through to the crash
                // reporter and continue.
                if (CJRAppCommonUtility.isDebug) {
                    e.printStackTrace()
                    Log.e("LAUNCH_KEYS", "END OF STACK")
                    throw e
                }
                PaytmCrashlytics.logException(e)
            }
        }

        private fun getFormattedPrefName(verticalId: VerticalId,
                                         verticalPrivatePref: PrivatePref): String {
            // Example: vertical X with prefname settings gives X_settings, which is both the map
            // key and the manager name.
            return verticalId.name + "_" +
                    verticalPrivatePref.prefname
        }

        internal fun clearPrefOnCorrupt() {
            // Holds the map lock while clearing so no wrapper is added mid-loop; the cast relies
            // on every entry being built by the constructors above.
            synchronized(prefMap) {
                for (pref in prefMap.values) {
                    (pref.preferenceInterface as CJRPreferenceManager).clear()
                }
            }
        }

        @JvmStatic
        fun enableWriteAfterAppLaunch() {
            // Outside launch this does nothing; during launch it hands over the current number of
            // cached wrappers.
            if (CJRPreferenceManager.isAppLaunching) {
                logMigrationFix("LAUNCH_KEYS", "enableWriteAfterAppLaunch()", "IS CALLED")
                CJRPreferenceManager.Companion.scheduleOnAppLaunchEvent(prefMap.size)
            }
        }

        internal fun executeAppLaunchFinishOverAllPrefs() {
            synchronized(prefMap) {
                for (pref in prefMap.values) {
                    logMigrationFix("LAUNCH_KEYS", "executeAppLaunchFinishOverAllPrefs()", "calling onAppLaunchFinish() over " +
                            (pref.preferenceInterface as CJRPreferenceManager).prefName +
                            " PreferenceManager instance")
                    (pref.preferenceInterface as CJRPreferenceManager).onAppLaunchFinish()
                }
            }
        }

        @JvmStatic
        fun getInstance(context: Context, verticalId: VerticalId): CJRSecuredSharedPref {
            // The first lookup skips the lock for the cached case. On a miss the lock is taken and
            // the map read again, so two threads racing on one name create a single wrapper.
            var pref = prefMap[verticalId.name]
            if (pref == null) {
                synchronized(prefMap) {
                    pref = prefMap[verticalId.name]
                    if (pref == null) {
                        prefMap[verticalId.name] = CJRSecuredSharedPref(context, verticalId)
                        pref = prefMap[verticalId.name]
                    }
                }
            }
            // Runs on every call, cached or new, so an extra name created during launch is caught
            // on the call that created it and on each later call.
            crashAppForMorePrefs()
            return pref!!
        }

        // Logs the thread, class, function and the caller's line number
        fun logMigrationFix(className: String, functionName: String, extraInfo: String? = null) {
            // Prints the line number of frame 3 of the current stack plus one; a null extraInfo
            // appends nothing after it.
            Log.e("LAUNCH_KEYS", "[T]" + Thread.currentThread().name +
                    " - [C]" + className + " - [F]" + functionName + " - " +
                    (Thread.currentThread().stackTrace[3].lineNumber + 1) + if (extraInfo == null) "" else " - $extraInfo")
        }

        internal fun validateSharedPref(prefMapSize: Int) {
            // Two independent checks follow, and each throws in debug and reports otherwise.
            if (CJRPreferenceManager.Companion.isAppPrefExistAfterMigration()) {
                if (CJRAppCommonUtility.isDebug) {
                    throw IllegalAccessException("app_pref file is still being used")
                } else {
                    PaytmCrashlytics.logException(Exception("app_pref file is still being used"))
                }
            }
            // The size tested comes from the caller, while the exception message prints the live
            // map.
            if (CJRPreferenceManager.Companion.doesMigrationFileExists() && prefMapSize > 1) {
                Log.e("LAUNCH_KEYS", "validateSharedPref(prefMapSize=$prefMapSize) - More than one SharedPref used during App Launch - CJRAppCommonUtility.isDebug=" +
                        CJRAppCommonUtility.isDebug)
                val e = IllegalAccessException("[T]" + Thread.currentThread().name +
                        " - More than one SharedPref used during App Launch. prefMap=" + prefMap)
                if (CJRAppCommonUtility.isDebug) {
                    e.printStackTrace()
                    Log.e("LAUNCH_KEYS", "END OF STACK")
                    throw e
                }
                PaytmCrashlytics.logException(e)
            }
        }

        @JvmStatic
        fun getInstance(context: Context,
                        verticalId: VerticalId,
                        prefName: PrivatePref): CJRSecuredSharedPref {
            // Keyed by the joined name, so a vertical reached through this overload gets a
            // different wrapper from the two-argument one.
            val lookupName = getFormattedPrefName(verticalId, prefName)
            var pref = prefMap[lookupName]
            if (pref == null) {
                synchronized(prefMap) {
                    pref = prefMap[lookupName]
                    if (pref == null) {
                        prefMap[lookupName] = CJRSecuredSharedPref(context, lookupName)
                        pref = prefMap[lookupName]
                    }
                }
            }
            crashAppForMorePrefs()
            return pref!!
        }
    }
}
