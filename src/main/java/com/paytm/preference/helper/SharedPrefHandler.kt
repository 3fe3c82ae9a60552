package com.paytm.preference.helper

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.paytm.preference.CJRPreferenceManager
import com.paytm.preference.CJRPreferenceMigrator
import com.paytm.utility.PaytmLogs

/**
 * Runs the preference stores' disk work on their one background thread. An exception is logged
 * and dropped: a dead thread would leave every later read waiting.
 */
class SharedPrefHandler(looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        try {
            when (msg.what) {
                TASK_CREATE_MIGRATION_FILE -> {
                    CJRPreferenceManager.createMigrationFile(CJRSecuredSharedPref.prefMap.size)
                    CJRPreferenceMigrator.runCleanupAfterMigration()
                    CJRSecuredSharedPref.isMigrationRunning = false
                }
                TASK_READ_PREF -> (msg.obj as CJRPreferenceManager).readFromDisk()
                TASK_WRITE_PREF -> (msg.obj as CJRPreferenceManager).writeToDisk()
                TASK_APP_LAUNCH_COMPLETE -> {
                    CJRSecuredSharedPref.executeAppLaunchFinishOverAllPrefs()
                    CJRPreferenceManager.createMigrationFile(msg.arg1)
                }
            }
        } catch (e: Exception) {
            PaytmLogs.e("SharedPrefHandler", "task ${msg.what} failed", e)
        }
    }

    companion object {
        const val TASK_CREATE_MIGRATION_FILE = 0
        const val TASK_READ_PREF = 1
        const val TASK_WRITE_PREF = 2
        const val TASK_APP_LAUNCH_COMPLETE = 3
    }
}
