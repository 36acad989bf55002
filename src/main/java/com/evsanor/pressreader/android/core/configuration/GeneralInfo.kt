/*
 * Gathers device and app identity for one shared instance: build and package fields, Android ID,
 * operator name, an advertising id fetched in the background, an affiliation string, and a device
 * id with a derived user name and password. The init block runs in a set order: package version
 * first, then affiliation restore, the stored algorithm, update detection, device id selection,
 * and finally the user agent and version strings that read those values. The device id falls
 * through IMEI, Android ID and a random UUID, skipping any source ranked at or below the stored
 * algorithm. Callers persist it with saveDeviceId and clear it with resetDeviceId.
 */
package com.evsanor.pressreader.android.core.configuration

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.NDWrapper
import com.evsanor.pressreader.android.permissions.PermissionHelper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.File
import java.io.FilenameFilter
import java.io.IOException
import java.io.InputStreamReader
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.UUID
import java.util.zip.ZipFile
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class GeneralInfo @Inject constructor(private val context: Context) {

    /**
     * Holds the keys "DeviceId.Value", "DeviceId.Algorithm" and "savedAffiliation"; update
     * detection uses a separate preferences file.
     */
    private val pref: SharedPreferences = context.getSharedPreferences(AppConfiguration.databaseName, Context.MODE_PRIVATE)
    val androidId: String?
    var appVersion = "null"
    private var appVersionCode = -1L
    /**
     * Derived from the current deviceId on each read, so it changes whenever initDeviceId or
     * resetDeviceId changes the id; it is 0 while no id is set.
     */
    val clientNumber: Int get() = deviceId?.hashCode() ?: 0
    /**
     * Null until the background lookup in init finishes, and stays null when Play services are
     * unavailable or the lookup fails.
     */
    var aAId: String? = null
    var isApplicationUpdate = false
        private set

    val networkOperatorName: String

    val androidOsVersion: String = Build.VERSION.RELEASE
    val systemManufacturer: String = Build.MANUFACTURER
    val systemModel: String = Build.MODEL

    // DEVICE INFO
    var deviceId: String? = null
        private set

    var devicePassword: String? = null
        private set

    var deviceUserName: String? = null
        private set

    /**
     * Ranks the id source, with higher values as later fallbacks; initDeviceId tries a source only
     * when this is below its constant, so a stored 3 skips IMEI.
     */
    var deviceIdAlgorithm = DEVICE_ID_NONE
        private set

    // APPLICATION INFO
    val serviceName: String
    val packageName: String
    val codeVersion: String = "null"
    private val addDeviceId: Boolean
    private var affiliate: String
    private val isUserIdPackageAppend: Boolean

    /**
     * Returns the hex SHA digest of the first signature only; null when there are no signatures or
     * a lookup throws.
     */
    val SHA1: String?
        get() {
            try {
                val info = context.packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES
                )
                for (signature in info.signatures.orEmpty()) {
                    val md = MessageDigest.getInstance("SHA")
                    md.update(signature.toByteArray())
                    val hexString = StringBuffer()
                    for (aMessageDigest in md.digest()) {
                        // Masking turns signed bytes into 0..255, e.g. -1 becomes 255, which gives
                        // "ff"; byte 10 gives "a", which is padded to "0a".
                        var h = Integer.toString(aMessageDigest.toInt() and 0xFF, 16)
                        if (h.length == 1) hexString.append("0")
                        hexString.append(h)
                    }
                    return hexString.toString()
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Timber.e(e)
            } catch (e: NoSuchAlgorithmException) {
                Timber.e(e)
            }
            return null
        }

    // PRESSREADER/INFO
    val pressReaderBrowserString: String
    val fullVersion: String

    /**
     * The setter also writes to preferences, so on the next start restorePreinstalledAffilation
     * finds a saved value and skips the system scan.
     */
    var affiliation: String
        get() = affiliate
        set(value) {
            this.affiliate = value
            val editor = pref.edit()
            editor.putString("savedAffiliation", affiliate)
            editor.apply()
        }

    init {
        serviceName = context.getString(R.string.service_name)
        packageName = context.packageName

        addDeviceId = context.resources.getBoolean(R.bool.device_id_includes_package)
        affiliate = context.resources.getString(R.string.affiliation_postloaded)
        isUserIdPackageAppend = context.getString(R.string.user_id_package_append).toBoolean()

        androidId = Settings.Secure.getString(context.contentResolver,
                Settings.Secure.ANDROID_ID)

        // getAdvertisingIdInfo blocks, so it runs on the computation scheduler and the result is
        // assigned on the main thread; errors are only logged.
        if (isGooglePlayServicesAvailable()) {

            // should be called in background thread
            Single.fromCallable<String> { AdvertisingIdClient.getAdvertisingIdInfo(context).id }
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ id -> aAId = id }, { e -> Timber.e(e) })
        }

        val pi: PackageInfo? = try {
            context.packageManager.getPackageInfo(
                    context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.e(e)
            null
        }

        if (pi != null) {
            appVersion = pi.versionName ?: ""
            appVersionCode = pi.versionCode.toLong()
        }

        networkOperatorName =  (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName
        // Runs after the package fields and pref are set; when it finds a value for an updated
        // system app, it saves that value through the affiliation setter.
        restorePreinstalledAffilation(context)

        // Must be loaded before initDeviceId, which compares each source against it.
        deviceIdAlgorithm = pref.getInt("DeviceId.Algorithm", DEVICE_ID_NONE)

        // Needs appVersionCode from above; otherwise it would compare against -1.
        initIsApplicationUpdate()
        initDeviceId()
        // The first slot is codeVersion, so it is always the text "null"; with appVersion "5.1"
        // the string ends in "packageName/5.1".
        pressReaderBrowserString = String.format("PressReader/%s (Android %s; %s/%s) %s/%s",
                codeVersion, Build.VERSION.RELEASE, systemManufacturer, Build.MODEL, packageName, appVersion)

        // E.g. version "5.1" with code 512 gives "5.1/512" followed by a newline and the package
        // name.
        fullVersion = String.format(Locale.US, "%s/%s\n%s", appVersion, appVersionCode, packageName)
    }

    /**
     * Appends the package name with "_" when addDeviceId is set, or else with "." when
     * isUserIdPackageAppend is set; the contains check stops a stored id that already has the
     * suffix from getting it twice.
     */
    private fun createDeviceCredentials() {
        deviceId?.let {
            if (!it.contains(packageName)) {
                if (addDeviceId) {
                    deviceId += "_$packageName"
                } else if (isUserIdPackageAppend) {
                    deviceId += ".$packageName"
                }
            }
        }
        // If deviceId is null this yields the prefix followed by "null".
        deviceUserName = USER_NAME_PREFIX + deviceId

        try {
            val md5 = MessageDigest.getInstance("MD5")
            // The password is the MD5 of a fixed constant followed by the user name.
            val input = SECRET_WORD + deviceUserName

            md5.update(input.toByteArray())
            val messageDigest = md5.digest()
            // A positive BigInteger drops leading zero nibbles, so a digest that starts with 0x0F
            // prints 31 hex digits; the branch below pads it back to 32.
            val bigInt = BigInteger(1, messageDigest)
            val s = bigInt.toString(16)
            if (s.length < messageDigest.size * 2) {
                devicePassword = with(StringBuilder(messageDigest.size * 2)) {
                    repeat(messageDigest.size * 2 - s.length) {
                        append('0')
                    }
                    append(s)
                    toString()
                }
            } else {
                devicePassword = s
            }
        } catch (e: NoSuchAlgorithmException) {
            // On failure devicePassword keeps its previous value, which is null the first time.
            Timber.tag(GeneralInfo::class.java.name).e(e, "MD5 algorythm is not supported")
        }
    }

    /**
     * Returns the algorithm that produced the id. A valid stored id is reused together with the
     * stored algorithm, and nothing is saved here; call saveDeviceId to keep a newly chosen id.
     */
    fun initDeviceId(): Int {

        deviceId = pref.getString("DeviceId.Value", null)
        if (deviceId != null && isValidDeviceId) {
            createDeviceCredentials()
            return deviceIdAlgorithm
        }

        val ctx = context

        // Get IMEI
        if (deviceIdAlgorithm < DEVICE_ID_IMEI) {
            val packageManager = ctx.packageManager
            val hasTelephony = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
            val hasPermission = PermissionHelper.hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)
            if (hasTelephony && hasPermission) {
                try {
                    val tm = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    deviceId = tm.deviceId
                    deviceIdAlgorithm = DEVICE_ID_IMEI

                    if (isValidDeviceId) {
                        createDeviceCredentials()
                        return deviceIdAlgorithm
                    }
                } catch (ex: SecurityException) {
                    Timber.e(ex)
                }
            }
        }

        // Get ANDROID ID
        if (deviceIdAlgorithm < DEVICE_ID_ANDROID) {
            deviceId = androidId
            deviceIdAlgorithm = DEVICE_ID_ANDROID

            if (isValidDeviceId) {
                createDeviceCredentials()
                return deviceIdAlgorithm
            }
        }

        // 4'th algorithm - UDDI
        if (deviceIdAlgorithm <= DEVICE_ID_UDDI) {
            deviceId = UUID.randomUUID().toString()
            deviceIdAlgorithm = DEVICE_ID_UDDI
        }
        // Credentials are built even when no branch above assigned an id.
        createDeviceCredentials()
        return deviceIdAlgorithm
    }

    /**
     * Stores the suffixed id, which is what initDeviceId reads back and reuses on the next start.
     */
    fun saveDeviceId() {
        with(pref.edit()) {
            putString("DeviceId.Value", deviceId)
            putInt("DeviceId.Algorithm", deviceIdAlgorithm)
            apply()
        }
    }

    /**
     * Clears the id and the algorithm from memory and preferences; deviceUserName and
     * devicePassword keep their old values until initDeviceId runs again.
     */
    fun resetDeviceId() {
        deviceId = null
        deviceIdAlgorithm = DEVICE_ID_NONE
        with (pref.edit()) {
            remove("DeviceId.Value")
            remove("DeviceId.Algorithm")
            apply()
        }
    }

    /**
     * Zeros become spaces before trimming, so "000000" trims to empty and is rejected, while
     * "0123" trims to "123" and passes; "unknown" in any case is rejected.
     */
    private val isValidDeviceId: Boolean
        get() {
            deviceId?.let { deviceId ->
                with (deviceId.replace('0', ' ').trim { it <= ' ' }) {
                    return isNotEmpty() && !equals("unknown", ignoreCase = true)
                }
            }
            return false
        }

    /**
     * A saved affiliation wins. Otherwise, for an updated system app, it looks for this package in
     * the system app folder and reads its affiliation_postloaded string, then falls back to an
     * asset file. A system app that was never updated uses the preloaded resource instead.
     */
    private fun restorePreinstalledAffilation(context: Context) {
        val savedAffiliation = NDWrapper(pref.getString("savedAffiliation", null))
        if (TextUtils.isEmpty(savedAffiliation.value)) {
            try {
                val pm = context.packageManager
                val ai = pm.getApplicationInfo(context.packageName, 32768)
                if ((ai.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) { // UPDATED PRELOADED
                    val systemPath = File("/system/app")
                    // The filter runs for its side effects. It returns true only when reading an
                    // APK's resources throws, so installedApps holds just those archives for the
                    // zip scan below.
                    val installedApps = systemPath.list(FilenameFilter { dir, name ->
                        if (name.endsWith(".apk") &&
                                TextUtils.isEmpty(savedAffiliation.value)) {
                            val pkg = File(dir, name)
                            val pi = pm.getPackageArchiveInfo(pkg.absolutePath, 0)
                            if (pi != null && pi.packageName == context.packageName) {
                                try {
                                    pi.applicationInfo?.sourceDir = File(dir, name).absolutePath
                                    pi.applicationInfo?.publicSourceDir = pi.applicationInfo?.sourceDir
                                    pi.applicationInfo?.let { appInfo ->
                                        val resources = pm.getResourcesForApplication(appInfo)
                                        savedAffiliation.value = resources.getString(resources.getIdentifier("affiliation_postloaded", "string", pi.packageName))
                                    }
                                } catch (e: Exception) {
                                    Timber.e(e)
                                    return@FilenameFilter true
                                }

                            }
                        }
                        false
                    })

                    if (TextUtils.isEmpty(savedAffiliation.value)) {
                        var zipFile: ZipFile? = null
                        var reader: BufferedReader? = null
                        try {
                            // Stops at the first archive that has the asset; readLine gives its
                            // first line, or null for an empty file.
                            for (installedApp in installedApps.orEmpty()) {
                                val sysapp = ZipFile(File(systemPath, installedApp).absolutePath)
                                zipFile = sysapp
                                val ze = zipFile.getEntry("assets/affiliation_system.txt")
                                if (ze != null) {
                                    reader = BufferedReader(InputStreamReader(zipFile.getInputStream(ze)))
                                }
                                if (reader != null) {
                                    savedAffiliation.value = reader.readLine()
                                    break
                                }
                            }
                        } catch (e: Exception) {
                            Timber.e(e)
                        } finally {
                            try {
                                reader?.close()
                            } catch (e: IOException) {
                                Timber.e(e)
                            }

                            try {
                                zipFile?.close()
                            } catch (e: IOException) {
                                Timber.e(e)
                            }
                        }
                    }

                    // Goes through the affiliation setter, so the value found here is persisted.
                    if (!TextUtils.isEmpty(savedAffiliation.value)) {
                        affiliation = if (savedAffiliation.value != null) savedAffiliation.value!! else ""
                    }

                } else if ((ai.flags and ApplicationInfo.FLAG_SYSTEM) != 0) { // PRELOADED
                    // Writes the backing field directly without saving, so this case is evaluated
                    // again on each start.
                    affiliate = context.getString(R.string.affiliation_preloaded)
                }
            } catch (e: Exception) {
                Timber.e(e)
            }

        } else {
            affiliate = if (savedAffiliation.value != null) savedAffiliation.value!! else ""
        }
    }

    /**
     * Compares the stored build code with the current one; e.g. stored 120 and current 121 sets
     * the flag. The current code is always written back, so the flag holds only for the first run
     * after a change.
     */
    private fun initIsApplicationUpdate() {
        val updPrefFile = context.getSharedPreferences("update_detection",
                Context.MODE_PRIVATE)
        if (updPrefFile.contains(PREF_LAST_KNOWN_APP_BUILD_VERSION)) {
            val lastVersionCode = updPrefFile
                    .getLong(PREF_LAST_KNOWN_APP_BUILD_VERSION, -10L)
            isApplicationUpdate = lastVersionCode != appVersionCode
        } else {
            // no stored build version: a saved device id means an earlier install
            isApplicationUpdate = pref.getString("DeviceId.Value", null) != null
        }
        with (updPrefFile.edit()) {
            putLong(PREF_LAST_KNOWN_APP_BUILD_VERSION, appVersionCode)
            apply()
        }

    }

    /**
     * Any result other than SUCCESS skips the advertising id lookup.
     */
    private fun isGooglePlayServicesAvailable(): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()

        return googleApiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }

    companion object {
        const val PREF_LAST_KNOWN_APP_BUILD_VERSION = "last_known_app_build_version"

        private const val SECRET_WORD = "<SECRET_WORD>"

        private const val USER_NAME_PREFIX = "android_"

        const val DEVICE_ID_NONE = 0

        const val DEVICE_ID_IMEI = 1

        private const val DEVICE_ID_ANDROID = 3

        private const val DEVICE_ID_MACADDR = 4

        const val DEVICE_ID_UDDI = 5
    }
}
