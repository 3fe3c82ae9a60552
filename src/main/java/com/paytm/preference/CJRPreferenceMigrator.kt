/*
 * Copies listed preference keys from older SharedPreferences files into vertical-scoped preference
 * managers, decrypting string values on the way. triggerSharedPrefMigration stores the context and
 * walks six key tables. Each entry goes through coreMigrationLogic, which reads the old file and
 * then the current per-vertical file through executeCoreMigration, then commits. Every existing
 * file it finds is added to CJRSecuredSharedPref.prefFileList so that runCleanupAfterMigration can
 * delete it later. A failed decryption sets a shared flag that stops later reads and triggers
 * clearPrefOnCorrupt before postMigrationFileCreation runs.
 */
package com.paytm.preference

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.paytm.network.CJRCommonNetworkCall
import com.paytm.preference.helper.CJRSecuredSharedPref
import com.paytm.preference.helper.PreferenceCrypto
import com.paytm.preference.helper.PreferenceMigrationKeys
import com.paytm.utility.CJRSecuredPrefUtil
import java.io.File

@SuppressLint("UnknownNullness", "LogNotTimber")
object CJRPreferenceMigrator {

    /**
     * Set only by triggerSharedPrefMigration, so every other entry into this object needs that
     * call first.
     */
    private lateinit var context: Context
    /**
     * Shared across one whole run. Once it is true, later files are still recorded for deletion
     * but no longer read. It is reset to false after the clear in performSharedPrefMigration.
     */
    private var isValueCorrupted = false

    var TAG = "CJRPreferenceMigrator"

    init {
        CJRSecuredSharedPref.logMigrationFix(TAG, "CJRPreferenceMigrator", "## Migrator CLASS LOADED ##")
    }

    private fun coreMigrationLogic(
        keys: HashSet<String>, networkVerticalID: CJRCommonNetworkCall.VerticalId,
        verticalPrivatePref: CJRSecuredPrefUtil.PrivatePref? = null
    ) {

        val prefFileName: String
        val preferenceManager: CJRPreferenceManager

        if (verticalPrivatePref == null) {
            prefFileName = networkVerticalID.name
            preferenceManager =
                CJRSecuredSharedPref.getInstance(context, networkVerticalID).preferenceInterface as CJRPreferenceManager
            Log.e("LAUNCH_KEYS", "verticalPrivatePref:NULL | prefFileName=$prefFileName | preferenceManager=$preferenceManager")
        } else {
            prefFileName = getFormattedPrefName(networkVerticalID, verticalPrivatePref)
            preferenceManager =
                CJRSecuredSharedPref.getInstance(
                    context,
                    networkVerticalID,
                    verticalPrivatePref
                ).preferenceInterface as CJRPreferenceManager
            Log.e("LAUNCH_KEYS", "verticalPrivatePref=$verticalPrivatePref | prefFileName=$prefFileName | preferenceManager=$preferenceManager")
        }

        // Old file: the private pref's own file, else the old app pref file
        var oldFileName = verticalPrivatePref?.prefname ?: CJRPreferenceManager.OLD_APP_PREF_FILE_NAME

        // The old file is read before the current file, so for a key found in both, the current
        // file's value is put last.
        executeCoreMigration(keys, oldFileName, preferenceManager, true)

        val prefFile = File(preferenceManager.SHARED_PREF_FOLDER_PATH, "$prefFileName.xml")
        if (prefFile.exists()) {
            executeCoreMigration(keys, prefFileName, preferenceManager, false)
        }

        CJRSecuredSharedPref.logMigrationFix(TAG, "coreMigrationLogic(keys, verticalIDEnum=${networkVerticalID.name}, verticalPrivatePref=${verticalPrivatePref?.prefname})","preferenceManager.commitMigration()")
        // Called once per vertical or private-pref pair, after the puts from both files.
        preferenceManager.commitMigration()
    }

    private fun executeCoreMigration(
        keys: HashSet<String>,
        perfFileName: String,
        prefInterface: CJRPreferenceManager,
        isOldFile: Boolean
    ) {
        val prefFile = File(
            prefInterface.SHARED_PREF_FOLDER_PATH, "$perfFileName.xml"
        )
        Log.e("LAUNCH_KEYS", "prefFile=" + prefFile.name + " - " + (if (prefFile.exists()) "exists" else "DOES NOT exists"))
        if (prefFile.exists()) {
            // The file is recorded before the corruption check, so runCleanupAfterMigration
            // deletes it even when it was skipped.
            CJRSecuredSharedPref.prefFileList.add(prefFile)
            if (isValueCorrupted) {
                Log.e("LAUNCH_KEYS", "perfFileName=$perfFileName - Pre-exit Migration")
                return
            }

            val sharedPreferences = context.getSharedPreferences(perfFileName, Context.MODE_PRIVATE)
            val sharedPrefMap =
                sharedPreferences.all as Map<String, Any>

            // Only the keys listed for this pair are copied. Keys that are absent or null in the
            // file are skipped.
            for (key in keys) {
                if (sharedPrefMap[key] != null) {
                    when (val value = sharedPrefMap[key]) {
                        is Set<*> -> {
                            prefInterface.putStringSetForMigration(
                                key,
                                value as Set<String>,
                                false
                            )
                        }
                        is String -> {
                            val actualValue: String?
                            if (isOldFile) {
                                Log.e("LAUNCH_KEYS", "key=$key -> PreferenceCrypto.decryptOldValue(context, encryptedValue=$value, perfFileName=$perfFileName)")
                                actualValue = PreferenceCrypto.decryptOldValue(context, value, perfFileName)
                            } else {
                                Log.e("LAUNCH_KEYS", "key=$key -> PreferenceCrypto.decrypt(encryptedValue=$value, perfFileName=$perfFileName)")
                                actualValue = PreferenceCrypto.decrypt(value, perfFileName)
                            }

                            // A null result ends this file at once and keeps the keys already put.
                            // The flag then makes every later file skip reading.
                            if (actualValue == null) {
                                Log.e("LAUNCH_KEYS", "perfFileName=$perfFileName - actualValue is NULL")
                                isValueCorrupted = true
                                return
                            }

                            prefInterface.putStringForMigration(
                                key,
                                actualValue,
                                false
                            )
                        }
                        else -> {
                            Log.e("LAUNCH_KEYS", "FIX ME: $value")
                        }
                    }
                }
            }
        }
    }

    /**
     * Joins the vertical's enum name and the pref's string form with an underscore. For example,
     * vertical X and pref P give X_P.
     */
    private fun getFormattedPrefName(
        plugin: CJRCommonNetworkCall.VerticalId,
        prefName: CJRSecuredPrefUtil.PrivatePref
    ): String {
        return plugin.name + "_" + prefName
    }

    private fun performSharedPrefMigration() {

        // The six tables alternate between plain verticals and private prefs that carry their own
        // verticalID. They are processed in this fixed order.
        for ((networkVerticalID, keys) in PreferenceMigrationKeys.VERTICAL_KEYS_SET1) {
            coreMigrationLogic(keys, networkVerticalID)
        }

        for ((privatePref, keys) in PreferenceMigrationKeys.VERTICAL_KEYS_SET2) {
            coreMigrationLogic(keys, privatePref.verticalID, privatePref)
        }

        for ((networkVerticalID, keys) in PreferenceMigrationKeys.VERTICAL_KEYS_SET3) {
            coreMigrationLogic(keys, networkVerticalID)
        }

        for ((privatePref, keys) in PreferenceMigrationKeys.VERTICAL_KEYS_SET4) {
            coreMigrationLogic(keys, privatePref.verticalID, privatePref)
        }

        for ((networkVerticalID, keys) in PreferenceMigrationKeys.VERTICAL_KEYS_SET5) {
            coreMigrationLogic(keys, networkVerticalID)
        }

        for ((privatePref, keys) in PreferenceMigrationKeys.VERTICAL_KEYS_SET6) {
            coreMigrationLogic(keys, privatePref.verticalID, privatePref)
        }

        Log.e("LAUNCH_KEYS", "prefMap after Migration: ${CJRSecuredSharedPref.prefMap}");

        // The clear runs once, after all tables are processed. Resetting the flag lets a later run
        // read files again.
        if (isValueCorrupted) {
            //Clear All local data
            Log.e("LAUNCH_KEYS", "isValueCorrupted is TRUE -> clearPrefOnCorrupt() CALLED");
            CJRSecuredSharedPref.clearPrefOnCorrupt()
            //Set flag to default
            isValueCorrupted = false
        }

        CJRPreferenceManager.postMigrationFileCreation()
    }

    /**
     * Deletes every recorded file and ignores the result of delete. It then empties the shared
     * list, so a second call deletes nothing.
     */
    internal fun runCleanupAfterMigration() {
        val fileList: HashSet<File> = CJRSecuredSharedPref.prefFileList
        for (file in fileList) {
            CJRSecuredSharedPref.logMigrationFix(TAG, "markMigrationComplete()", "deleting file: " + file.name + ".delete()")
            file.delete()
        }
        fileList.clear()
    }

    /**
     * Runs the whole migration synchronously on the caller's thread.
     */
    fun triggerSharedPrefMigration(ctx: Context) {
        context = ctx
        CJRSecuredSharedPref.logMigrationFix(TAG, "triggerSharedPrefMigration(Context)", "executing -> performSharedPrefMigration()")
        performSharedPrefMigration()
    }
}
