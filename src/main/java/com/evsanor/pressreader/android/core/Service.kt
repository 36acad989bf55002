/*
 * Holds one account's service connection: identity, activation and user profile fields, plus names
 * derived from them for display. Four setters also save their value into a preferences store named
 * "services", under keys prefixed by the service name, so name must be assigned before them;
 * errors there are only logged. Instances come from create or are rebuilt from a Parcel, and
 * readFromParcel must read values in exactly the order writeToParcel writes them. Equality and
 * hashing depend on id alone.
 */
package com.evsanor.pressreader.android.core

import android.os.Parcel
import android.os.Parcelable
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.network.request.DqActivation
import com.evsanor.pressreader.android.utils.misc.Extensions
import com.evsanor.pressreader.android.view.model.UserInfo
import timber.log.Timber

class Service : Parcelable {
    var id: Long = 0
    var accountNumber: Long = 0
    lateinit var name: String
    private var displayNameValue: String? = null
    /**
     * Reads fall back to name when no explicit value was set, so after a Parcel round trip the
     * stored value is the name itself even if none was given.
     */
    var displayName: String?
        get() = displayNameValue ?: name
        set(value) {
            displayNameValue = value
        }
    var clientName: String? = null
    var url: String? = null
    var applicationUrl: String? = null
    var activationType: ActivationTypes? = null
    var userName: String? = null
    var activationNumber: String? = null
    lateinit var activationId: String
    var onlineViewUrl: String? = null
    /**
     * Also saves the value as "<name>_url"; if name is not yet initialized, the key template
     * throws inside the try and the error is only logged, leaving the field set but nothing saved.
     */
    var serverUrl: String? = null
    set(url) {
        field = url
         try {
            ServiceLocator.getInstance()
                    ?.userSettings
                    ?.getCustom("services")
                    ?.edit()
                    ?.putString("${name}_url", url)
                    ?.apply()
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }
    /**
     * Epoch milliseconds; only updateReachableTime and readFromParcel change it.
     */
    var reachableTime: Long = 0
        private set
    var logonName: String? = null
    var userFullName: String? = null
    var profilePhotoUrl: String? = null
    var isValid = true
    var userInfo: UserInfo? = null
    /**
     * Reads prefer the saved "<name>_internalRefNumber" entry over the field, so a value saved
     * earlier under the same name wins; on any error the field is returned.
     */
    var internalRefNumber: String? = null
    get() {
        return try {
            val prefs = ServiceLocator.getInstance().context.getSharedPreferences("services", 0)
            prefs.getString("${name}_internalRefNumber", field)
        } catch (ex: Throwable) {
            Timber.e(ex)
            field
        }
    }
    /**
     * Private, so only this class and its companion (create, readFromParcel) assign it, and each
     * assignment is also saved.
     */
    private set(value) {
        field = value
        try {
            ServiceLocator.getInstance()
                    .context
                    .getSharedPreferences("services", 0)
                    .edit()
                    .putString("${name}_internalRefNumber", value)
                    .apply()
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    var isShowPrintSubscriberPhone = false
    var printSubscriberPhoneName: String? = null
    var isPrimary = false
    var subscriptionStatus: UserSubscriptionStatus? = null
    var trialEligibility: TrialEligibilityResponse? = null
    /**
     * Saved as "<name>_optout"; readFromParcel assigns it too, so restoring from a Parcel rewrites
     * the saved flag.
     */
    var isOptOut = false
        set(value) {
            field = value
            try {
                ServiceLocator.getInstance()?.userSettings?.getCustom("services")?.edit()
                        ?.putBoolean("${name}_optout", value)?.apply()
            } catch (ex: Throwable) {
                Timber.e(ex)
            }
        }

    /**
     * Saved as "<name>_offline" but, unlike isOptOut, not carried in the Parcel.
     */
    var isOffline = false
        set(value) {
            field = value
            try {
                ServiceLocator.getInstance()?.userSettings?.getCustom("services")?.edit()
                        ?.putBoolean("${name}_offline", value)?.apply()
            } catch (ex: Throwable) {
                Timber.e(ex)
            }
        }

    /**
     * Takes the first non-empty of userFullName and userName, otherwise logonName as it is; e.g.
     * userFullName "" and userName "jdoe" gives "jdoe".
     */
    val userDisplayName: String?
        get() = when {
            userFullName.isNullOrEmpty().not() -> userFullName
            userName.isNullOrEmpty().not() -> userName
            else -> logonName
        }

    /**
     * Prefers the nickname from userInfo, then userFullName, and yields "" rather than null when
     * neither is present.
     */
    val displayUserName: String
        get() {
            return if (!Extensions.isNullOrEmpty(userInfo?.nickname)) {
                userInfo?.nickname
            } else {
                userFullName
            } ?: ""
        }

    val userProfileId: String?
        get() = userInfo?.userProfileId

    val isPressDisplay: Boolean
        get() = name == "PressDisplay.com"

    val isDeviceAccount: Boolean
        get() = activationType === ActivationTypes.DeviceAccount

    val isRegisteredUser: Boolean
        get() = activationType === ActivationTypes.RegisteredUser

    /**
     * Zero, as the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Built from toString, so it follows displayName.
     */
    val contentDescription: String
        get() = "ServiceContentDescription_$this"

    override fun toString(): String {
        return displayName ?: super.toString()
    }

    fun updateReachableTime() {
        reachableTime = System.currentTimeMillis()
    }

    val dqActivationInfo: DqActivation
        get() = DqActivation(name, userName, activationNumber, serverUrl, isValid)

    /**
     * The write order is the wire format, and readFromParcel must mirror it field for field.
     * Fields such as isPrimary, isValid and subscriptionStatus are not written and come back at
     * their defaults.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(displayName)
        dest.writeString(clientName)
        dest.writeString(url)
        dest.writeString(applicationUrl)
        // -1 marks a missing activation type so the reader stays aligned
        dest.writeInt(activationType?.ordinal ?: -1)
        dest.writeString(userName)
        dest.writeString(activationNumber)
        dest.writeString(activationId)
        dest.writeString(onlineViewUrl)
        dest.writeString(serverUrl)
        dest.writeInt(if (isOptOut) 1 else 0)
        dest.writeLong(reachableTime)
        dest.writeString(logonName)
        dest.writeString(userFullName)
        dest.writeString(profilePhotoUrl)
        dest.writeLong(accountNumber)
        // A null userInfo is written as an empty string so its slot still exists for the reader.
        dest.writeString(userInfo?.let { it.toJson().toString() } ?: "")
        dest.writeString(internalRefNumber)
    }

    /**
     * Identity is the id alone: two instances with id 5 are equal whatever their names.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as Service
        return id == other.id
    }

    /**
     * Uses the same id as equals, truncated to Int, so equal objects always share a hash.
     */
    override fun hashCode(): Int {
        return id.toInt()
    }

    enum class ActivationTypes {
        RegisteredUser, DeviceAccount
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Service?> = object : Parcelable.Creator<Service?> {
            override fun createFromParcel(source: Parcel): Service {
                return readFromParcel(source)
            }

            override fun newArray(size: Int): Array<Service?> {
                return arrayOfNulls(size)
            }
        }
        private const val DEFAULT_APPLICATION_URL = "http://www.newsportal.example/portal/"

        @JvmStatic
        fun create(accountNumber: Long, name: String, display_service_name: String?, clientName: String?, url: String?, applicationUrl: String?, userName: String?, activationNumber: String, activationType: ActivationTypes?, activationId: String, serverUrl: String?, logoname: String?, firstname: String?, lastname: String?, profilePhotoUrl: String?, internalRefNumber: String?): Service {
            return Service().apply {
                this.accountNumber = accountNumber
                this.name = name
                this.displayName = display_service_name
                this.clientName = clientName
                this.url = url
                // A null or empty value falls back to the default portal address.
                this.applicationUrl = if (applicationUrl.isNullOrEmpty()) DEFAULT_APPLICATION_URL else applicationUrl
                this.userName = userName
                this.activationNumber = activationNumber
                this.activationType = activationType
                this.activationId = activationId
                this.logonName = logoname
                // Joins first and last names and trims spaces; firstname "Ann" with no lastname
                // gives "Ann ", trimmed to "Ann", and both null give "".
                this.userFullName = "%s %s".format(firstname ?: "", lastname ?: "").trim { it <= ' ' }
                this.profilePhotoUrl = profilePhotoUrl
                // Assigned after name because its setter, like internalRefNumber's, builds the
                // preference key from name.
                this.serverUrl = serverUrl
                this.internalRefNumber = internalRefNumber
                try {
                    // Marks the service primary when its name matches the configured service name
                    // ignoring case; a failed lookup is logged and leaves it false.
                    isPrimary = ServiceLocator.getInstance().generalInfo.serviceName.equals(name, ignoreCase = true)
                } catch (ex: Exception) {
                    Timber.e(ex)
                }
            }
        }

        fun readFromParcel(source: Parcel): Service {
            return Service().apply {
                id = source.readLong()
                // Read first so that the saving setters below (serverUrl, isOptOut,
                // internalRefNumber) build their keys from it; a null string leaves name
                // uninitialized.
                source.readString()?.let { name = it }
                displayName = source.readString()
                clientName = source.readString()
                url = source.readString()
                applicationUrl = source.readString()
                // -1 restores null; any other value indexes ActivationTypes.values() in
                // declaration order.
                activationType = source.readInt().let { if (it >= 0) ActivationTypes.values()[it] else null }
                userName = source.readString()
                activationNumber = source.readString()
                source.readString()?.let { activationId = it }
                onlineViewUrl = source.readString()
                serverUrl = source.readString()
                isOptOut = source.readInt() == 1
                reachableTime = source.readLong()
                logonName = source.readString()
                userFullName = source.readString()
                profilePhotoUrl = source.readString()
                accountNumber = source.readLong()
                // Always builds a UserInfo from the stored string, including the empty string
                // written when there was none.
                userInfo = UserInfo(source.readString())
                internalRefNumber = source.readString()
            }
        }
    }
}
