/*
 * Keeps one named preference store in memory as a JSON object, loads it from an encrypted JSON
 * file with a backup copy, and writes it back in batches. Reads and writes are posted as messages
 * to one background handler thread shared by every instance, and readFromDisk and writeToDisk
 * refuse to run on any other looper. Every accessor holds the instance lock and blocks in
 * waitForReady until the first load clears isReadDirty. Keys can be routed to the HOME or LAUNCH
 * instance. The first load of any instance can start a one-time migration from the old XML
 * preference file, which a marker file then records as done.
 */
package com.paytm.preference

import android.content.Context
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.paytm.network.CJRCommonNetworkCall
import com.paytm.preference.helper.CJRSecuredSharedPref
import com.paytm.preference.helper.CJRSecuredSharedPref.Companion.logMigrationFix
import com.paytm.preference.helper.PreferenceCrypto
import com.paytm.preference.helper.PreferenceMigrationKeys
import com.paytm.preference.helper.SharedPrefHandler
import com.paytm.utility.CJRSecuredPrefUtil
import com.paytm.utility.PaytmLogs
import com.paytm.utility.SPrefDecryptListener
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlin.text.Charsets
import net.calnero.paytm.common.utility.PaytmCrashlytics
import org.json.JSONArray
import org.json.JSONObject

/**
 * One instance exists per preference name. The public interface methods route each key to this
 * instance, the HOME instance or the LAUNCH instance, and the private overloads then act on the
 * chosen instance's own map and lock.
 */
class CJRPreferenceManager(private val context: Context, val prefName: String) : PreferenceInterface {

    /**
     * True from the moment a write message is queued until writeToDisk takes its snapshot, so a
     * burst of changes queues only one message.
     */
    private var isWriteDirty = false
    /**
     * Starts true, so every accessor waits until readFromDisk or triggerWriteAndReleaseLock sets
     * it to false and calls notifyAll.
     */
    private var isReadDirty = true
    /**
     * Holds plain string values, plus JSONArray values for string sets. Loads, clear and deleteAll
     * replace the whole object instead of mutating it, always under lock.
     */
    private var sharedPrefJSONInstance: JSONObject = JSONObject()

    /**
     * Monitor that guards both dirty flags and the map. waitForReady and the notifyAll calls also
     * use it for wait and notify.
     */
    private val lock = Object()

    private val SHARED_JSON_FOLDER_PATH: String
    internal val SHARED_PREF_FOLDER_PATH: String

    /**
     * Resolved lazily, because the HOME instance may be this very object or may not exist yet
     * while the constructor runs. The cast assumes the shared preference wrapper is backed by this
     * class.
     */
    private val homeSharedPreferencesManager: CJRPreferenceManager by lazy {
        CJRSecuredSharedPref.getInstance(context, CJRCommonNetworkCall.VerticalId.HOME).preferenceInterface as CJRPreferenceManager
    }

    /**
     * Same pattern as above for the LAUNCH private preference of the HOME vertical. During
     * migration, launch keys go to this instance and commitMigration releases it.
     */
    private val launchSharedPreferencesManager: CJRPreferenceManager by lazy {
        CJRSecuredSharedPref.getInstance(context, CJRCommonNetworkCall.VerticalId.HOME, CJRSecuredPrefUtil.PrivatePref.LAUNCH).preferenceInterface as CJRPreferenceManager
    }

    init {
        // Both folders live next to the app's files directory
        SHARED_JSON_FOLDER_PATH = context.filesDir?.parent?.toString() + "/shared_jsons/"
        SHARED_PREF_FOLDER_PATH = context.filesDir?.parent?.toString() + "/shared_prefs/"
        // The companion file handles are set only by the first instance constructed in the
        // process. Every later instance reuses those paths.
        if (CJRPreferenceManager.MIGRATION_FILE == null) {
            CJRPreferenceManager.MIGRATION_FILE = File(SHARED_JSON_FOLDER_PATH, "migrated")
        }
        if (CJRPreferenceManager.APP_PREF_FILE == null) {
            CJRPreferenceManager.APP_PREF_FILE = File(SHARED_PREF_FOLDER_PATH, OLD_APP_PREF_FILE_NAME + ".xml")
        }
        if (CJRPreferenceManager.JSON_PREF_FOLDER == null) {
            CJRPreferenceManager.JSON_PREF_FOLDER = File(SHARED_JSON_FOLDER_PATH)
        }
        // The read is queued as the last step of construction so that the first accessor call has
        // a load to wait on.
        triggerRead()
    }

    /**
     * Posts a read request (what 1) that carries this instance. Reads are not coalesced, but
     * readFromDisk does nothing once isReadDirty is false, so duplicate reads are harmless.
     */
    private fun triggerRead() {
        synchronized(lock) {
            val message = Message.obtain(sharedPrefHandler)
            message.what = 1 // TASK_READ_PREF
            message.obj = this@CJRPreferenceManager
            logMigrationFix("LAUNCH_KEYS", "triggerRead()", "$prefName - sharedPrefHandler.sendMessage(message:TASK_READ_PREF)")
            sharedPrefHandler.sendMessage(message)
        }
    }

    /**
     * Coalesces writes. For example, three puts within 500 ms queue one message, because the
     * second and third calls see isWriteDirty already true. Once writeToDisk clears the flag, the
     * next change queues a new message.
     */
    private fun triggerWrite(delay: Long = 500) {
        synchronized(lock) {
            logMigrationFix("WRITE_OPERATION", "triggerWrite(delay: Long = 500", "$prefName - if (!isWriteDirty=!$isWriteDirty)##${!isWriteDirty}")
            if (!isWriteDirty) {
                isWriteDirty = true
                val message = Message.obtain(sharedPrefHandler)
                message.what = 2 // TASK_WRITE_PREF
                message.obj = this@CJRPreferenceManager
                logMigrationFix("WRITE_OPERATION", "triggerWrite(delay: Long = 500", "$prefName - sharedPrefHandler.sendMessageDelayed(message:TASK_WRITE_PREF, delay=$delay)")
                sharedPrefHandler.sendMessageDelayed(message, delay)
            }
        }
    }

    /**
     * Used when migration commits. If migrated values exist, it queues an immediate write. It then
     * releases waiters without reading from disk, so the in-memory migrated map is what callers
     * see. triggerWrite(0) queues nothing if a write is already pending.
     */
    private fun triggerWriteAndReleaseLock() {
        synchronized(lock) {
            if (sharedPrefJSONInstance.length() > 0) {
                logMigrationFix(TAG, "triggerWriteAndReleaseLock()", "triggerWrite(0L)")
                triggerWrite(0)
            }
            if (isReadDirty) {
                isReadDirty = false
                logMigrationFix(TAG, "triggerWriteAndReleaseLock()", "lock.notifyAll()")
                lock.notifyAll()
            }
        }
    }

    /**
     * Callers already hold lock. wait() releases the monitor fully, so the handler thread can
     * enter readFromDisk's synchronized block to set the flag and notify. Calling an accessor on
     * the handler thread before the load finishes would wait on the very thread that has to run
     * the read.
     */
    private fun waitForReady() {
        synchronized(lock) {
            logMigrationFix(TAG, "waitForReady()", "$prefName -> isReadDirty=$isReadDirty")
            if (isReadDirty) {
                logMigrationFix(TAG, "waitForReady()", "$prefName -> lock.wait()")
                lock.wait()
                logMigrationFix(TAG, "waitForReady()", "$prefName -> WAKE UP THREAD!!!")
            }
        }
    }

    /**
     * The set is stored as a JSONArray in the set's iteration order, and a delayed write is
     * queued.
     */
    private fun putStringSet(key: String, value: Set<String>) {
        synchronized(lock) {
            waitForReady()
            sharedPrefJSONInstance.put(key, JSONArray(value))
            triggerWrite()
        }
    }

    /**
     * Skips waitForReady and triggerWrite. Target instances are still read-dirty during migration,
     * so waiting here would block. The value stays only in memory until commitMigration queues the
     * write.
     */
    internal fun putStringForMigration(key: String, value: String, toCommonPreference: Boolean) {
        val localSharedPrefInstance = getLocalSharedPrefInstance(key, toCommonPreference)
        logMigrationFix("LAUNCH_KEYS", "putStringForMigration(key=$key, value=$value, toCommonPreference=$toCommonPreference)", "localSharedPreferencesManager=$localSharedPrefInstance")
        synchronized(localSharedPrefInstance.lock) {
            localSharedPrefInstance.sharedPrefJSONInstance.put(key, value)
        }
    }

    /**
     * Same as putStringForMigration for string sets. A null set goes straight into the JSONArray
     * constructor.
     */
    internal fun putStringSetForMigration(key: String, value: Set<String>?, toCommonPreference: Boolean) {
        with(getLocalSharedPrefInstance(key, toCommonPreference)) {
            synchronized(lock) {
                sharedPrefJSONInstance.put(key, JSONArray(value))
            }
        }
    }

    /**
     * Uses getString for each element, which coerces non-string elements to their string form.
     * Duplicates collapse because the result is a set.
     */
    private fun convertJSONArrayToStringSet(jsonArray: JSONArray): Set<String> =
            mutableSetOf<String>().apply {
                for (i in 0 until jsonArray.length()) {
                    add(jsonArray.getString(i))
                }
            }

    /**
     * Every stored value is fetched as a string and converted to the type of defaultValue. For
     * example, stored "42" with default 0 gives Int 42. Stored "abc" with default 0 reports the
     * error, rewrites the key with 0 and returns 0. With a null default, the raw string is
     * returned uncast.
     */
    private fun <T> get(key: String, defaultValue: T?): T? {
        var value: T? = defaultValue
        synchronized(lock) {
            waitForReady()
            value = if (sharedPrefJSONInstance.has(key)) {
                logMigrationFix(TAG, "get(key=$key, defaultValue=$defaultValue)", "$prefName - Value in Pref - ##${sharedPrefJSONInstance.getString(key)} ?: defaultValue=$defaultValue")
                parseToDefaultValue(key, sharedPrefJSONInstance.getString(key), defaultValue) ?: defaultValue
            } else {
                logMigrationFix(TAG, "get(key=$key, defaultValue=$defaultValue)", "$prefName - NOT present in Pref - returning defaultValue=$defaultValue")
                defaultValue
            }
        }
        return value
    }

    /**
     * A key written through put holds a plain string, so getJSONArray throws for it instead of
     * returning the default. Only keys written as sets can be read here.
     */
    private fun getStringSet(key: String, defaultValue: Set<String>?): Set<String>? {
        synchronized(lock) {
            waitForReady()
            return if (sharedPrefJSONInstance.has(key)) {
                val value = sharedPrefJSONInstance.getJSONArray(key)
                logMigrationFix(TAG, "getStringSet(key=$key, defaultValue=$defaultValue)", "$prefName - Value in Pref - ##$value ?: defaultValue=$defaultValue")
                value?.let { convertJSONArrayToStringSet(it) } ?: defaultValue
            } else {
                logMigrationFix(TAG, "getStringSet(key=$key, defaultValue=$defaultValue)", "$prefName - NOT present in Pref - returning defaultValue=$defaultValue")
                defaultValue
            }
        }
    }

    /**
     * Answers from memory after the load. It reports keys that migration put in memory even if
     * they are not yet on disk.
     */
    private fun contains(key: String): Boolean {
        synchronized(lock) {
            waitForReady()
            return sharedPrefJSONInstance.has(key)
        }
    }

    /**
     * Every scalar reaches the map as a string, which is why get must parse it back through
     * parseToDefaultValue.
     */
    private fun put(key: String, value: String) {
        synchronized(lock) {
            waitForReady()
            sharedPrefJSONInstance.put(key, value)
            triggerWrite()
        }
    }

    /**
     * Memory only. It neither waits for the load nor queues a write, so the file on disk keeps its
     * old content until some later change triggers a write.
     */
    internal fun clear() {
        synchronized(lock) {
            sharedPrefJSONInstance = JSONObject()
        }
    }

    private fun delete(key: String) {
        synchronized(lock) {
            waitForReady()
            sharedPrefJSONInstance.remove(key)
            triggerWrite()
        }
    }

    /**
     * FileOutputStream truncates any existing file. Failures are logged and swallowed, so a failed
     * write loses the batch silently and the in-memory map stays as it was. Kotlin's toByteArray
     * encodes UTF-8, which matches the UTF-8 decoding in getJSONObjectFromFile.
     */
    private fun writeJSONToDisk(data: String, jsonFileName: String) {
        var jsonFileOutputStream: FileOutputStream? = null
        try {
            val jsonEncryptedFile = File(SHARED_JSON_FOLDER_PATH, jsonFileName)
            jsonEncryptedFile.parentFile.mkdirs()
            jsonFileOutputStream = getFileOutputStream(jsonEncryptedFile)
            if (jsonFileOutputStream != null) {
                jsonFileOutputStream.write(data.toByteArray())
            }
        } catch (e: Exception) {
            PaytmLogs.e(TAG, e.message)
        } finally {
            jsonFileOutputStream?.close()
        }
    }

    /**
     * Runs in this order: migration check, primary file, then backup. A primary file that parses
     * is copied over the backup, so the backup always holds the last readable file. If both files
     * fail, the current map is kept, usually empty, and waiters are still released.
     */
    internal fun readFromDisk() {
        if (Looper.myLooper() != sharedPrefHandler.looper) {
            throw IllegalThreadStateException("READ_OPERATION: $prefName - Read-from-disk function should be called from internal background thread.")
        }

        // The migration check comes before loading because the old XML file must be converted
        // before any JSON file is trusted.
        if (isMigrationRequired()) {
            CJRSecuredSharedPref.isMigrationRunning = true
            logMigrationFix("READ_OPERATION", "readFromDisk()", "$prefName - CJRPreferenceMigrator.triggerSharedPrefMigration(context)")
            CJRPreferenceMigrator.triggerSharedPrefMigration(context)
            logMigrationFix("READ_OPERATION", "readFromDisk()", "$prefName - sharedPrefHandler.removeMessages(SharedPrefHandler.TASK_READ_PREF)")
            // The handler is shared, so this drops every queued read for every instance, not just
            // this one. Those instances stay read-dirty until commitMigration releases them; an
            // instance that no migration table names (this one, e.g. MALL) reads again, after the
            // marker file is created.
            sharedPrefHandler.removeMessages(1) // TASK_READ_PREF
            if (isReadDirty) triggerRead()
        } else if (isReadDirty) {
            val jsonEncryptedFile = File(SHARED_JSON_FOLDER_PATH, "$prefName.json")
            logMigrationFix("READ_OPERATION", "readFromDisk()", "$prefName - if (jsonEncryptedFile.exists()=${jsonEncryptedFile.exists()} && jsonEncryptedFile.canRead()=${jsonEncryptedFile.canRead()})##${jsonEncryptedFile.exists() && jsonEncryptedFile.canRead()}")
            // A primary file that exists but fails to decrypt or parse falls back to the backup,
            // just as a missing file does.
            val jsonObject = if (jsonEncryptedFile.exists() && jsonEncryptedFile.canRead()) {
                getJSONObjectFromFile(jsonEncryptedFile)?.also {
                    logMigrationFix("READ_OPERATION", "readFromDisk()", "$prefName - writeJSONToBackupFile($jsonEncryptedFile)")
                    writeJSONToBackupFile(it, jsonEncryptedFile)
                } ?: run {
                    logMigrationFix("READ_OPERATION", "readFromDisk()", "$prefName - jsonObject = readJSONFromBackupFile()")
                    readJSONFromBackupFile()
                }
            } else {
                logMigrationFix("READ_OPERATION", "readFromDisk()", "$prefName - jsonEncryptedFile DOES NOT EXIST : jsonObject = readJSONFromBackupFile()")
                readJSONFromBackupFile()
            }
            // Swapping the map and clearing the flag in one locked step means a woken reader never
            // sees the flag cleared while the old map is still in place. notifyAll wakes every
            // caller blocked in waitForReady.
            synchronized(lock) {
                with(jsonObject) {
                    this?.let {
                        sharedPrefJSONInstance = it
                        logMigrationFix("READ_OPERATION", "readFromDisk()", "AFTER_FILE_READ-sharedPrefJSONInstance.size: ${sharedPrefJSONInstance.length()}")
                    }
                    isReadDirty = false
                    logMigrationFix("READ_OPERATION", "readFromDisk()", "$prefName - lock.notifyAll()")
                    lock.notifyAll()
                }
            }
        }
    }

    /**
     * The backup lives beside the primary file as "<prefName>_bak.json" and is read only when the
     * primary file is missing, unreadable or unparseable.
     */
    private fun readJSONFromBackupFile(): JSONObject? {
        val jsonEncryptedBackupFile = File(SHARED_JSON_FOLDER_PATH, "${prefName}_bak.json")
        logMigrationFix(TAG, "readJSONFromBackupFile()", "$prefName - if (jsonEncryptedBackupFile.exists()=${jsonEncryptedBackupFile.exists()} && jsonEncryptedBackupFile.canRead()=${jsonEncryptedBackupFile.canRead()})##${jsonEncryptedBackupFile.exists() && jsonEncryptedBackupFile.canRead()}")
        return if (jsonEncryptedBackupFile.exists() && jsonEncryptedBackupFile.canRead()) {
            logMigrationFix(TAG, "readJSONFromBackupFile()", "$prefName - getJSONObjectFromFile(jsonEncryptedBackupFile)")
            getJSONObjectFromFile(jsonEncryptedBackupFile)
        } else null
    }

    /**
     * The old backup is deleted first because Kotlin's File.copyTo without overwrite throws if the
     * target already exists.
     */
    private fun writeJSONToBackupFile(jsonObject: JSONObject, jsonEncryptedFile: File) {
        logMigrationFix(TAG, "writeJSONToBackupFile()", "$prefName - File($SHARED_JSON_FOLDER_PATH, ${prefName}_bak.json)")
        val jsonEncryptedBackupFile = File(SHARED_JSON_FOLDER_PATH, "${prefName}_bak.json")
        if (jsonEncryptedBackupFile.exists()) {
            logMigrationFix(TAG, "writeJSONToBackupFile()", "$prefName - jsonEncryptedBackupFile.delete()")
            jsonEncryptedBackupFile.delete()
        }
        logMigrationFix(TAG, "writeJSONToBackupFile()", "$prefName - jsonEncryptedFile.copyTo(jsonEncryptedBackupFile)")
        jsonEncryptedFile.copyTo(jsonEncryptedBackupFile)
    }

    /**
     * The buffer is sized to the file length and filled with a single read. The decrypted text is
     * parsed as JSON. A null decrypt result, an IO error or a parse error all return null, which
     * sends readFromDisk to the backup.
     */
    private fun getJSONObjectFromFile(jsonEncryptedFile: File): JSONObject? {
        val bufferSize: Int = jsonEncryptedFile.length().toInt()
        val buffer = ByteArray(bufferSize)

        var jsonFileInputStream: FileInputStream? = null
        return try {
            jsonFileInputStream = FileInputStream(jsonEncryptedFile)
            jsonFileInputStream.read(buffer)
            val jsonDecryptedString = PreferenceCrypto.decrypt(String(buffer, Charsets.UTF_8), prefName)
            jsonDecryptedString?.run {
                JSONObject(this)
            }
        } catch (e: Exception) {
            PaytmLogs.e(TAG, "Cannot read ${jsonEncryptedFile.absolutePath}", e)
            null
        } finally {
            jsonFileInputStream?.close()
        }
    }

    /**
     * The map is serialised and isWriteDirty is cleared under lock. Encryption and file IO run
     * outside the lock, so puts are not blocked by the disk. While isAppLaunching is true it
     * returns early and leaves isWriteDirty set, so no further write messages are queued until
     * onAppLaunchFinish posts one.
     */
    internal fun writeToDisk() {
        if (Looper.myLooper() != sharedPrefHandler.looper) {
            throw IllegalThreadStateException("WRITE_OPERATION: $prefName - Write-to-disk function should be called from internal background thread.")
        }
        val jsonString: String? = synchronized(lock) {
            logMigrationFix("WRITE_OPERATION", "writeToDisk()", "$prefName - if (isWriteDirty=$isWriteDirty && !isAppLaunching=!$isAppLaunching)##${isWriteDirty && !isAppLaunching}")
            if (isWriteDirty && !isAppLaunching) {
                val jsonString = sharedPrefJSONInstance.toString()
                isWriteDirty = false
                jsonString
            } else {
                logMigrationFix("WRITE_OPERATION", "writeToDisk()", "$prefName - exit -> writeToDisk()")
                return
            }
        }
        writeJSONtoFile(jsonString, "$prefName.json")
    }

    /**
     * A null snapshot or a null encryption result writes nothing.
     */
    private fun writeJSONtoFile(jsonString: String?, jsonFileName: String) {
        jsonString?.run {
            PreferenceCrypto.encrypt(this)?.let {
                writeJSONToDisk(it, jsonFileName)
            }
        }
    }

    /**
     * On FileNotFoundException it creates the parent directory with mkdir, which makes one level
     * only, and tries once more. It returns null when either step fails.
     */
    private fun getFileOutputStream(file: File): FileOutputStream? {
        return try {
            FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            val directory = file.parentFile
            if (directory.mkdir()) {
                try {
                    FileOutputStream(file)
                } catch (e1: FileNotFoundException) {
                    PaytmLogs.e(TAG, "Couldn't create SharedPreferences file JSON $file", e1)
                    null
                }
            } else {
                PaytmLogs.e(TAG, "Couldn't create directory for SharedPreferences JSON file $file")
                null
            }
        }
    }

    /**
     * The HOME instance also releases the LAUNCH instance, because launch keys are routed there
     * during migration and that instance has no other way out of its read-dirty wait.
     */
    internal fun commitMigration() {
        logMigrationFix(TAG, "commitMigration()", "prefName=$prefName")
        if (prefName == CJRCommonNetworkCall.VerticalId.HOME.name) {
            launchSharedPreferencesManager.triggerWriteAndReleaseLock()
        }
        triggerWriteAndReleaseLock()
    }

    /**
     * LAUNCH_KEYS is checked first, so a launch key goes to the launch instance even when
     * toCommonPreference is true. Next, the flag or membership in HOME_KEYS selects HOME. Any
     * other key stays on this instance.
     */
    private fun getLocalSharedPrefInstance(key: String, toCommonPreference: Boolean): CJRPreferenceManager {
        return when {
            PreferenceMigrationKeys.LAUNCH_KEYS.contains(key) -> launchSharedPreferencesManager
            toCommonPreference || PreferenceMigrationKeys.HOME_KEYS.contains(key) -> homeSharedPreferencesManager
            else -> this
        }
    }

    /**
     * Posts an immediate write if changes piled up while isAppLaunching blocked writes. The flag
     * is already true here, so nothing needs to be set.
     */
    internal fun onAppLaunchFinish() {
        synchronized(lock) {
            logMigrationFix("LAUNCH_KEYS", "onAppLaunchFinish()", "if (isWriteDirty) {##$isWriteDirty")
            if (isWriteDirty) {
                val message: Message = android.os.Message.obtain(sharedPrefHandler)
                message.what = 2 // TASK_WRITE_PREF
                message.obj = this@CJRPreferenceManager
                logMigrationFix(TAG, "onAppLaunchFinish()", "sharedPrefHandler.sendMessageDelayed(message:TASK_WRITE_PREF, 0)")
                sharedPrefHandler.sendMessage(message)
            }
        }
    }

    /**
     * Attaches the preference name, key, raw value and default to the crash report, both as custom
     * keys and as log lines, before logging the parse exception.
     */
    private fun handlePrefException(prefName: String, key: String, value: String, defaultValue: String, exception: NumberFormatException) {
        PaytmCrashlytics.setString("prefName", prefName)
        PaytmCrashlytics.setString("key", key)
        PaytmCrashlytics.setString("value", value)
        PaytmCrashlytics.setString("defaultValue", defaultValue)
        PaytmCrashlytics.log("prefName: $prefName")
        PaytmCrashlytics.log("key: $key")
        PaytmCrashlytics.log("value: $value")
        PaytmCrashlytics.log("defaultValue: $defaultValue")
        PaytmCrashlytics.logException(exception)
    }

    /**
     * The target type comes from the runtime class of defaultValue. toBoolean never throws and
     * gives true only for "true" in any case. Any other default type, such as Double, throws a
     * RuntimeException that is not caught here. Only number-format failures are recovered, by
     * rewriting the key through the routed public put.
     */
    private fun <T> parseToDefaultValue(key: String, value: String, defaultValue: T): T? {
        var parseValue: Any? = value
        defaultValue?.run {
            try {
                parseValue = when {
                    this is Boolean -> value.toBoolean()
                    this is String -> value
                    this is Float -> value.toFloat()
                    this is Long -> value.toLong()
                    this is Int -> value.toInt()
                    else -> throw RuntimeException("$TAG Cannot convert $value to default value type.")
                }
            } catch (exception: NumberFormatException) {
                logMigrationFix("LAUNCH_KEYS", "parseToDefaultValue", "prefName=$prefName, key=$key, value=$value, defaultValue=$defaultValue")
                handlePrefException(prefName, key, value, this.toString(), exception)
                put(key, defaultValue, false)
                parseValue = defaultValue
            }
        }
        return parseValue as? T
    }

    /**
     * A null value, or any value whose toString equals "null" in any case, deletes the key. Every
     * other value is stored as its toString. For example, put("k", 5, false) stores "5", which
     * get("k", 0, false) later parses back to 5.
     */
    override fun <T> put(key: String, value: T?, toCommonPreference: Boolean) {
        logMigrationFix("LAUNCH_KEYS", "put(key=$key, value: T, toCommonPreference=$toCommonPreference)", prefName)
        val localSharedPrefInstance: CJRPreferenceManager = getLocalSharedPrefInstance(key, toCommonPreference)
        if (value == null) {
            delete(key, toCommonPreference)
        } else {
            val stringValue = value.toString()
            if (stringValue.equals("null", ignoreCase = true)) {
                delete(key, toCommonPreference)
            } else
                localSharedPrefInstance.put(key, stringValue)
        }
    }

    /**
     * Routing uses the same key tables as put, so a set is read from the instance that stored it.
     */
    override fun getStringSet(key: String, defaultValue: Set<String>?, fromCommonPreference: Boolean): Set<String>? {
        logMigrationFix("LAUNCH_KEYS", "getStringSet(key=$key, defaultValue=$defaultValue, fromCommonPreference=$fromCommonPreference)", prefName)
        return getLocalSharedPrefInstance(key, fromCommonPreference).getStringSet(key, defaultValue)
    }

    /**
     * A null set deletes the key through the routed delete instead of storing an empty array.
     */
    override fun putStringSet(key: String, value: Set<String>?, toCommonPreference: Boolean) {
        logMigrationFix("LAUNCH_KEYS", "putStringSet(key=$key, value: Set<String>?=$value, toCommonPreference=$toCommonPreference)", prefName)
        with(getLocalSharedPrefInstance(key, toCommonPreference)) {
            value?.let {
                putStringSet(key, value)
            } ?: kotlin.run {
                this@CJRPreferenceManager.delete(key, toCommonPreference)
            }
        }
    }

    /**
     * The instance that holds the key does the waiting and parsing, not necessarily this one.
     */
    override fun <T> get(key: String, defaultValue: T?, fromCommonPreference: Boolean): T? {
        logMigrationFix("LAUNCH_KEYS", "get(key=$key, defaultValue=$defaultValue, fromCommonPreference=$fromCommonPreference)", prefName)
        return getLocalSharedPrefInstance(key, fromCommonPreference).get(key, defaultValue)
    }

    override fun contains(key: String, fromCommonPreference: Boolean): Boolean {
        logMigrationFix(TAG, "contains(key=$key, fromCommonPreference=$fromCommonPreference)", "$prefName - getLocalSharedPrefInstance(key=$key, fromCommonPreference=$fromCommonPreference).contains(key=$key)")
        return getLocalSharedPrefInstance(key, fromCommonPreference).contains(key)
    }

    /**
     * Removes the key from the routed instance's memory and queues its delayed write.
     */
    override fun delete(key: String, fromCommonPreference: Boolean) {
        logMigrationFix(TAG, "delete(key=$key, fromCommonPreference=$fromCommonPreference)", "$prefName - getLocalSharedPrefInstance(key=$key, fromCommonPreference=$fromCommonPreference).delete(key)")
        getLocalSharedPrefInstance(key, fromCommonPreference).delete(key)
    }

    /**
     * Counts only this instance's own map. Routed keys held in HOME or LAUNCH are not counted.
     */
    override fun count(): Int {
        logMigrationFix("LAUNCH_KEYS", "count()", prefName)
        synchronized(lock) {
            waitForReady()
            return sharedPrefJSONInstance.length()
        }
    }

    /**
     * Clears only this instance and queues the write. Keys routed to other instances stay where
     * they are.
     */
    override fun deleteAll() {
        logMigrationFix("LAUNCH_KEYS", "deleteAll()", prefName)
        synchronized(lock) {
            waitForReady()
            sharedPrefJSONInstance = JSONObject()
            triggerWrite()
        }
    }

    /**
     * Migration runs only when the marker file is absent and the old XML preference file still
     * exists. A fresh install with no old file skips it.
     */
    private fun isMigrationRequired(): Boolean {
        logMigrationFix(TAG, "isMigrationRequired()", "(doesMigrationFileExists()=${doesMigrationFileExists()} && APP_PREF_FILE?.exists()=${APP_PREF_FILE?.exists()})##${!doesMigrationFileExists() && APP_PREF_FILE?.exists() == true}")
        return !doesMigrationFileExists() && APP_PREF_FILE?.exists() == true
    }

    /**
     * State here is process-wide. Every instance shares one handler thread, one set of file
     * handles and the launch flag.
     */
    companion object {
        private var TAG: String
        internal val OLD_APP_PREF_FILE_NAME = CJRSecuredPrefUtil.PrivatePref.OLD_APP_PREF.prefname
        /**
         * Points at the old XML preference file in the shared_prefs folder. isMigrationRequired
         * and isAppPrefExistAfterMigration both depend on it.
         */
        private var APP_PREF_FILE: File? = null
        private var MIGRATION_FILE: File? = null
        private var JSON_PREF_FOLDER: File? = null

        /**
         * Started in the companion init, before any instance can post a message to its handler.
         */
        private val sharedPrefHandlerThread = HandlerThread("PaytmSharedPrefHandler")
        private var sPrefDecryptListener: SPrefDecryptListener? = null

        fun setPreferenceDecryptListener(sPrefDecryptListener: SPrefDecryptListener) {
            CJRPreferenceManager.sPrefDecryptListener = sPrefDecryptListener
        }

        private val sharedPrefHandler: SharedPrefHandler

        init {
            TAG = "CJRPreferenceManager"
            sharedPrefHandlerThread.start()
            sharedPrefHandler = SharedPrefHandler(sharedPrefHandlerThread.looper)
        }

        /**
         * Returns false before the first instance has set MIGRATION_FILE, as well as when the file
         * is missing.
         */
        internal fun doesMigrationFileExists(): Boolean {
            return MIGRATION_FILE?.exists()?:false
        }

        /**
         * Posts a marker-file creation request (what 0) that carries no instance.
         */
        internal fun postMigrationFileCreation() {
            val message: Message = android.os.Message.obtain(sharedPrefHandler)
            message.what = 0 // TASK_CREATE_MIGRATION_FILE
            logMigrationFix("LAUNCH_KEYS", "postMigrationFileCreation()", "sharedPrefHandler.sendMessage(message:TASK_CREATE_MIGRATION_FILE)")
            sharedPrefHandler.sendMessage(message)
        }

        /**
         * Starts true. While it stays true, writeToDisk skips every disk write, so changes build
         * up in memory until the launch completes.
         */
        internal var isAppLaunching = true

        /**
         * The flag is cleared before the message is posted, so writes handled from now on go to
         * disk. Posting at the front of the queue puts the launch-complete message ahead of
         * pending reads and writes, with the preference map size in arg1.
         */
        internal fun scheduleOnAppLaunchEvent(prefMapSize: Int) {
            isAppLaunching = false
            val message: Message = android.os.Message.obtain(sharedPrefHandler)
            message.what = 3 // TASK_APP_LAUNCH_COMPLETE
            message.arg1 = prefMapSize
            logMigrationFix("LAUNCH_KEYS", "resetOnAppLaunch()", "sharedPrefHandler.sendMessageAtFrontOfQueue(message:TASK_APP_LAUNCH_COMPLETE)")
            sharedPrefHandler.sendMessageAtFrontOfQueue(message)
        }

        /**
         * True when migration has already been marked done while the old XML file still exists.
         */
        internal fun isAppPrefExistAfterMigration(): Boolean {
            logMigrationFix("LAUNCH_KEYS", "isAppPrefExistAfterMigration()", "(doesMigrationFileExists()=${doesMigrationFileExists()} && APP_PREF_FILE?.exists()=${APP_PREF_FILE?.exists()})##${doesMigrationFileExists() && APP_PREF_FILE?.exists() == true}")
            return doesMigrationFileExists() && APP_PREF_FILE?.exists() == true
        }

        /**
         * Creates the marker file, and its parent folders if needed, only when it is missing. The
         * size passed in is validated only when no migration is running.
         */
        internal fun createMigrationFile(prefMapSizeTillAppLaunch: Int) {
            if (!doesMigrationFileExists()) {
                logMigrationFix("LAUNCH_KEYS", "createMigrationFile()", "$MIGRATION_FILE?.createNewFile() EXECUTED")
                MIGRATION_FILE?.parentFile?.mkdirs()
                MIGRATION_FILE?.createNewFile()
            }
            if (!CJRSecuredSharedPref.isMigrationRunning) {
                logMigrationFix("LAUNCH_KEYS", "createMigrationFile()", "CJRSecuredSharedPref.validateSharedPref($prefMapSizeTillAppLaunch)")
                CJRSecuredSharedPref.validateSharedPref(prefMapSizeTillAppLaunch)
            }
        }

        /**
         * The marker file sits in this same folder, so deleting every entry also removes it along
         * with each JSON file and backup. If the folder does not exist, listFiles returns null and
         * nothing is deleted.
         */
        internal fun deleteAllJSONFiles() {
            val jsonFiles = JSON_PREF_FOLDER?.listFiles()
            logMigrationFix("LAUNCH_KEYS", "deleteAllJSONFiles()", "jsonFiles: $jsonFiles")
            jsonFiles?.forEach {
                logMigrationFix("LAUNCH_KEYS", "deleteAllJSONFiles()", "Deleting File: ${it.name}")
                it.delete()
            }
        }
    }
}
