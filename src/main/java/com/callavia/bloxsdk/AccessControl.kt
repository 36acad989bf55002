package com.callavia.bloxsdk

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.JsonObject
import com.callavia.bloxsdk.Constants.BLOXSDK
import com.callavia.bloxsdk.Model.Editorial.Asset.BLOXAsset.AccessType
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Keeps the loaded rules, meters and the cached user access ids in memory. Meter counts, reset
 * stamps and meter-unlocked assets are persisted in SharedPreferences.
 */
object AccessControl {

    private const val BLOX_ACCESS_CONTROL_PREFS = "BLOX_ACCESS_CONTROL_PREFS"
    private const val FREE_ASSETS = "FREE_ASSETS"
    private const val IS_METER_DAYS = "IS_METER_DAYS"

    private lateinit var appContext: Context
    private lateinit var prefs: SharedPreferences

    private var rulesListener: RulesListener? = null

    private val rules = ArrayList<Rule>()
    private val meters = ArrayList<Meter>()
    private val userAccess = HashSet<String>()
    private var authToken: String = ""
    private var meterDaysCount = 0

    const val ACCESS_CONTROL_EXCEPTION_EMPTY_API_KEY: Int = -1
    const val ACCESS_CONTROL_EXCEPTION_NO_RULES: Int = -2
    const val ACCESS_CONTROL_EXCEPTION_NETWORK = -3
    const val ACCESS_CONTROL_EXCEPTION_PARSING = -4


    /**
     * Load access control rules
     *
     */
    fun init(context: Context)
    {
        init(context, null)
    }

    /**
     * Load access control rules
     *
     */
    fun init(context: Context, listener: RulesListener?) {

        appContext = context.applicationContext
        // Each init replaces the stored listener. The updateRules path installs a one-shot
        // listener, so an earlier caller's listener stops receiving rule callbacks.
        rulesListener = listener
        prefs = context.getSharedPreferences(BLOX_ACCESS_CONTROL_PREFS, Context.MODE_PRIVATE)
        BLOXAppMan.getAccessControlRules()
    }

    /**
     * Check caller subscriptions for access verification
     *
     * @param methodId      Subscription ID provided by APPMAN
     * @return              true if user is subscribed
     */
    private fun hasAuthorization(methodId: String): Boolean {
        return userAccess.contains(methodId)
    }

    /**
     * Called to verify asset access to an user.
     *
     * <p>
     *     Get authorization for an user checking if the user is subscribed to methods
     *     in Access Control Rules, for the provided asset.
     * </p>
     *
     * @param asset     Asset BLOX Asset implementation
     * @param token     User Auth Token
     * @return        Result with authorization result if success, exception otherwise
     *
     */
    suspend fun verifyAsset(asset: BLOXAsset, token: String): Result {
        // check asset type ( FREE )
        if (asset.typeAccess == AccessType.FREE) {
            // Free assets skip every rule, even when rules have not been loaded.
            return Result(true)
        }
        // check if asset was already unlocked by a meter
        if (isFreeAsset(asset.idAccess)) {
            return Result(true)
        }

        // check if rules were loaded
        if (rules.isEmpty()) {
            // The exception constructor sets access to true. Unloaded rules therefore grant access
            // and report the error rather than blocking.
            return Result(
                AccessControlException(ACCESS_CONTROL_EXCEPTION_NO_RULES,
                    appContext.getString(R.string.rules_not_loaded))
            )
        }

        var userException: AccessControlException? = null
        // cleans access control user cache if empty login
        if (token.isEmpty()) {
            authToken = ""
            userAccess.clear()
        }
        else if (token != authToken) {
            authToken = token
            BLOXAppMan.getAccessControlUserServices(token)
            val user = BLOXAppMan.getAccessControlUser(token)
            if (user != null) {
                userException = setUserAccess(user)
            } else {
                userException = AccessControlException(
                    ACCESS_CONTROL_EXCEPTION_NETWORK, // -3
                    "Error receiving user authorizations")
            }
        }

        rules.forEach { rule ->
            val result = verifyRule(asset, rule, token)// Check each rule
            if (result != null) {
                if (result.message == null) {
                    result.message = ""
                }
                // A failed user fetch is attached to the deciding rule's result without changing
                // the access decision.
                if (userException != null) {
                    result.exception = userException
                }
                return result
            }
        }

        // When no rule applies, access is granted.
        val result = Result(true) // No rule applied, access received
        result.exception = userException
        return result
    }

    /**
     * Called using an asset to verify asset access to an user.
     *
     * <p>
     *     Get authorization for an user checking if the user is subscribed to methods
     *     in Access Control Rules, for the provided asset.
     * </p>
     *
     * @param asset                 Asset BLOX Asset implementation
     * @param token                 User Auth Token
     * @param updateRules           Reload the rules before verifying
     * @param updateSubscriptions   Reload the user authorizations before verifying
     * @param listener              Result of the request
     *
     */
    fun verifyAsset(asset: BLOXAsset,
                    token: String,
                    updateRules: Boolean,
                    updateSubscriptions: Boolean,
                    listener: ResultListener) {

        if (updateSubscriptions) {
            AccessControl.authToken = ""
        }
        if (updateRules) {
            init(appContext, object : RulesListener {
                override fun onSuccess(message: String) {
                    // verifyAsset runs on Dispatchers.IO, and the listener is called from that IO
                    // thread, not the main thread.
                    MainScope().launch(Dispatchers.IO) {
                        val result = verifyAsset(asset, token)
                        listener.onResult(result.access, result.message ?: "", result.offerMessage, result.ruleMessage, result.exception)
                    }
                }
                override fun onFailure(exception: AccessControlException) {
                    // If the rules fail to load, the caller is told access is granted, with the
                    // exception attached.
                    listener.onResult(true, "", "", "", exception)
                    Log.e("Error", exception.message)
                }
            })
        }
        else {
            MainScope().launch(Dispatchers.IO) {
                val result = verifyAsset(asset, token)
                listener.onResult(result.access, result.message ?: "", result.offerMessage, result.ruleMessage, result.exception)
            }
        }
    }

    /**
     * Called using string parameters to verify asset access to an user.
     *
     * <p>
     *     Get access for an user checking if the user is subscribed to methods
     *     in Access Control Rules, for the provided asset.
     * </p>
     *
     * @param token                 User Auth Token
     * @param assetType             Asset type
     * @param flags                 Asset flags
     * @param keywords              Asset keywords
     * @param assetURL              Asset URL
     * @param startTime             Asset start time
     * @param id                    Asset id
     * @param access                Asset access type
     * @param updateRules           Reload the rules before verifying
     * @param updateSubscriptions   Reload the user authorizations before verifying
     * @param listener              Result of the request
     *
     */
    fun verifyAsset(
        token: String,
        assetType: String,
        flags: List<String>,
        keywords: List<String>,
        assetURL: String,
        startTime: String,
        id: String,
        access: String,
        updateRules: Boolean,
        updateSubscriptions: Boolean,
        listener: ResultListener) {
        // An empty or unparsable startTime falls back to the current time. starttime criteria then
        // treat the asset as just published.
        var date: Date= Date()
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault())
            date = sdf.parse(startTime) ?: Date()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        verifyAsset(
            object : BLOXAsset {
                override val idAccess: String get() = id
                override val assetTypeAccess: String get() = assetType
                override val flagsAccess: List<String> get() = flags
                override val keywordsAccess: List<String> get() = keywords
                override val urlAccess: String get() = assetURL
                override val dateAccess: Date get() = date
                override val typeAccess: AccessType
                    get() = try {
                        // Evaluated on every read; an unrecognised access string maps to DEFAULT.
                        AccessType.valueOf(access.uppercase())
                    } catch (error: Exception) {
                        AccessType.DEFAULT
                    }
            }, token, updateRules, updateSubscriptions, listener)
    }

    /**
     * Called to verify a Rule.
     *
     * @param bloxAsset     Asset BLOX Asset implementation
     * @param rule          Rule to verify
     * @param userToken     User Auth Token
     *
     * @return        Result of the rule, or null if its criteria don't apply
     *
     */
    private fun verifyRule(bloxAsset: BLOXAsset,
                           rule: Rule,
                           userToken: String
    ): Result? {
        // default to false if no methods
        var result = Result(false)

        // Criteria are ANDed: any criterion that is false after negation makes the whole rule not
        // apply (null). A rule with no enabled criteria always applies.
        rule.criteria.forEach { criteria ->
            val approvedResult = verifyCriteria(bloxAsset, criteria, userToken)
            if (criteria.negate) {
                approvedResult.access = !approvedResult.access // reverse if negate
            }
            if (!approvedResult.access) {
                return null // Criteria doesn't apply
            }
            if (!approvedResult.message.isNullOrEmpty()) {
                result.message = approvedResult.message // get message from metercheck
            }
        }

        // Methods are ORed: once one grants access the rest are skipped. Unknown method types
        // leave the result unchanged, and with no methods the rule denies.
        rule.methods.forEach { method ->
            if (!result.access)  {
                when (method.type) {
                    "user" -> {
                        result = Result(userToken.isNotEmpty())
                    }
                    "meter" -> {
                        val meterId = method.id
                        meters.forEach { meter ->
                            if (meter.id.equals(meterId)) {
                                result = verifyMeter(meter, bloxAsset.idAccess, false)
                            }
                        }
                    }
                    "subscription" -> {
                        result = Result(hasAuthorization(method.id))
                    }
                    "free" -> {
                        result = Result(true) // free access to that asset type
                    }
                }
            }
        }

        // Offer and rule messages are attached only when the rule denies access.
        if (!result.access) {
            result.offerMessage = rule.offerMessage // no access, display offerMessage
            result.ruleMessage = rule.message
        }

        return result
    }

    /**
     * Called to verify a Criteria.
     *
     * @param bloxAsset     Asset BLOX Asset implementation
     * @param criteria      Criteria to verify
     * @param userToken     User Auth Token
     *
     * @return           Result with the result if is applied to a single criteria
     *
     */
    private fun verifyCriteria(bloxAsset: BLOXAsset,
                               criteria: Criteria,
                               userToken: String): Result {
        // Any exception here makes the criterion false, and so does an unknown type. Examples are
        // a missing data key, a non-numeric day count, or a dateAccess ParseException.
        try {
            when (criteria.type) {
                // starttime - Content is not visible if published less than x days ago
                "starttime" -> {
                    val days = criteria.data.get("starttime").asString
                    // Non-digits are stripped, e.g. "7 days" -> 7. The criterion applies when the
                    // asset is newer than now minus 7 days. A value with no digits throws and
                    // counts as false.
                    val daysInt = days.replace("[^0-9]".toRegex(),"").toInt()
                    val cal = Calendar.getInstance()
                    cal.add(Calendar.DAY_OF_YEAR, -(daysInt))
                    return Result(bloxAsset.dateAccess.after(cal.time))
                }
                // appman - App id specific verification to certain content
                "appman" -> {
                    val id = criteria.data.get("profile_id").asString
                    return Result(BLOXSDK.PROFILE_ID == id)
                }
                // keyword - Content is not visible to users without a certain keyword
                "keyword" -> {
                    val keywords = criteria.data.get("keyword").asJsonArray
                    for (keyword in keywords) {
                        if (bloxAsset.keywordsAccess.contains(keyword.asString)) {
                            return Result(true)
                        }
                    }
                    return Result(false)
                }
                // user - Content is not visible if user is not or is authenticated
                "user" -> {
                    val loginRequired = criteria.data.get("login_required").asString
                    // Only "1" (login required) and "0" (anonymous only) are recognised. Any other
                    // value makes the criterion false.
                    return if (loginRequired == "1") {
                        Result(userToken.isNotEmpty())
                    } else if (loginRequired == "0") {
                        Result(userToken.isEmpty())
                    } else {
                        Result(false)
                    }
                }
                // metercheck - Content is not visible if the meter threshold is met
                "metercheck" -> {
                    val meterId = criteria.data.get("meter").asString
                    meters.forEach { meter ->
                        if (meter.id.equals(meterId)) {
                            return verifyMeter(meter, bloxAsset.idAccess, true)
                        }
                    }
                    return Result(false)
                }
                // url - Content is not visible for specific urls on content
                "url" -> {
                    val urls = criteria.data.get("url").asJsonArray
                    var result = false
                    urls.forEach { url ->
                        if (isUrlMatching(bloxAsset.urlAccess, url.asString)) {
                            result = true
                        }
                    }
                    // Exclusions override matches and use a plain substring test rather than the
                    // domain prefix test. If "url_exclude" is absent, get returns null, the call
                    // throws, and the criterion is false even when a URL matched.
                    val excelUrlsd = criteria.data.get("url_exclude").asJsonArray
                    excelUrlsd.forEach { excludeUrl ->
                        if (bloxAsset.urlAccess.contains(excludeUrl.asString)) {
                            result = false
                        }
                    }
                    return Result(result)
                }
                // assetflag - Content is not visible for specific flags
                "assetflag" -> {
                    val flags = criteria.data.get("assetflag").asJsonArray
                    for (flag in flags) {
                        if (bloxAsset.flagsAccess.contains(flag.asString)) {
                            return Result(true)
                        }
                    }
                    return Result(false)
                }
                // assettype - Content is not visible for an specific type
                "assettype" -> {
                    val types = criteria.data.get("assettype").asJsonArray
                    for (type in types) {
                        if (bloxAsset.assetTypeAccess.equals(type.asString)) {
                            return Result(true)
                        }
                    }
                    return Result(false)
                }
                // urlpattern - Content is not visible for an url pattern
                "urlpattern" -> {
                    val pattern = criteria.data.get("pattern").asJsonArray
                    for (url in pattern) {
                        if (bloxAsset.urlAccess.contains(url.asString)) {
                            return Result(true)
                        }
                    }
                    return Result(false)
                }
                // asseteditortoggle - Content is not visible for an type specific
                "asseteditortoggle" -> {
                    val types = criteria.data.get("access").asJsonArray
                    for (type in types) {
                        // Matched against the AccessType enum name, ignoring case.
                        if (bloxAsset.typeAccess.name.equals(type.asString, true)) {
                            return Result(true)
                        }
                    }
                    return Result(false)
                }
            }
        } catch (error: Exception) {
            error.printStackTrace()
        }
        return Result(false)
    }

    /**
     * Called to verify a Meter.
     *
     * @param meter         Meter object
     * @param assetId       Asset id for storing if asset purchased
     * @param fromCriteria  If meter verification init from criteria ( increment if not )
     *
     * @return           Result with the result if is applied to a single meter
     *
     */
    private fun verifyMeter(meter: Meter, assetId: String, fromCriteria: Boolean): Result {
        // A meter used as a method consumes a view: the stored count is incremented and persisted
        // before the limit check. With limit 3 the fourth view reads 4 > 3 and is denied, but the
        // count still grows.
        if (!fromCriteria) {
            addMeterCount(meter.id)
        }

        var count = getMeter(meter.id)
        // A metercheck criterion only previews the current view: count+1 is compared but nothing
        // is stored. With limit 5 and 5 stored views it gives 6 > 5, so the criterion fails.
        if (fromCriteria) count ++
        return if (count > meter.meter){
            Result(false)
        } else {
            // Views granted by a meter method add the asset to the persisted free set. verifyAsset
            // then returns early for it, so re-opening the asset never consumes the meter again.
            if (assetId.isNotEmpty() && !fromCriteria) {
                addFreeAsset(assetId)
            }
            // Meter messages are keyed by the "show_at" view count. A message is returned only on
            // the view whose count equals that key.
            return if (meter.messages.containsKey(count)) {
                Result(true, meter.messages[count])
            } else {
                Result(true, "")
            }
        }
    }

    /**
     * Called to create rules and meters
     *
     * @param rulesData Rules result in JSON
     *
     */
    internal fun createRules(rulesData: JsonObject) {
        try {
            // Lists are cleared before parsing. A failure in the meters section therefore leaves
            // the new rules with partial meters and reports a parsing error. A malformed single
            // rule is skipped without failing the load.
            rules.clear()
            meters.clear()

            val jRules = rulesData.get("rules").asJsonArray
            for (rule in jRules) {
                try {
                    val jRule = rule.asJsonObject
                    val criteria = ArrayList<Criteria>()
                    val jCriteriaArray = jRule.get("criteria").asJsonArray
                    for (jCriteriaElement in jCriteriaArray) {
                        val jCriteria = jCriteriaElement.asJsonObject
                        val hash = jCriteria.get("id").asString
                        val type = jCriteria.get("driver").asString
                        val name = jCriteria.get("name").asString
                        val hasNegate = jCriteria.get("negate").asInt == 1
                        val data = jCriteria.get("data").asJsonObject
                        // Add criteria if enabled
                        val addCriteria = Criteria(hash, type, name, hasNegate, data)
                        if (jCriteria.get("enabled").asInt == 1) {
                            // Metercheck criteria go last, and verifyRule stops at the first
                            // failing criterion. So a meter message is only picked up once all
                            // other criteria have passed. Other criteria are pushed to the front,
                            // which reverses their relative order.
                            if (addCriteria.type == "metercheck") {
                                criteria.add(addCriteria) // add at end if metercheck
                            } else {
                                criteria.add(0, addCriteria) // add at beginning
                            }
                        }
                    }

                    val methods = ArrayList<Method>()
                    val jMethodsArray = jRule.get("methods").asJsonArray
                    for (jMethodElement in jMethodsArray) {
                        val jMethod = jMethodElement.asJsonObject
                        var serviceId = ""
                        if (jMethod.get("metadata") is JsonObject) {
                            val serviceInfo = jMethod.get("metadata")
                            serviceId = serviceInfo?.asJsonObject?.get("service_id")?.asString ?: ""
                        }
                        val hash = jMethod.get("id").asString
                        val name = jMethod.get("name").asString
                        val type = jMethod.get("type").asString
                        methods.add(Method(hash, name, type, serviceId))
                    }

                    var offerConfig = ""
                    if (jRule.get("offer_config") is JsonObject) {
                        offerConfig = jRule.get("offer_config").asJsonObject?.toString() ?: ""
                    }

                    var message = ""
                    if (jRule.get("message") is JsonObject) {
                        val rulesMessage = jRule.get("message").asJsonObject
                        if (!rulesMessage.has("name")) {
                            // Ensures the serialized rule message always carries a "name" key, set
                            // to null when absent.
                            rulesMessage.add("name", null)
                        }
                        message = rulesMessage.toString()
                    }

                    val name = jRule.get("name").asString
                    val hash = jRule.get("id").asString
                    val priority = jRule.get("priority").asInt
                    val addRule = Rule(name, hash, priority, criteria, methods, offerConfig, message)
                    // The rule is fully parsed before the enabled check, so a disabled rule with
                    // bad fields is skipped via the catch instead.
                    if (jRule.get("enabled").asInt == 1) {
                        rules.add(addRule)
                    }
                } catch (error: Exception) {
                    error.printStackTrace()
                }
            }
            // Rules are sorted by descending priority, e.g. 10 before 5. verifyAsset returns the
            // result of the first rule whose criteria all apply.
            rules.sortWith { o1: Rule, o2: Rule -> o2.priority - o1.priority } // inverse order

            val jMeters = rulesData.get("meters").asJsonArray
            for (meter in jMeters) {
                val jMeter = meter.asJsonObject
                val messages = HashMap<Int, String>()
                val jMessages = jMeter.get("messages").asJsonArray
                for (message in jMessages) {
                    val jMessage = message.asJsonObject
                    messages.put(jMessage.get("show_at").asInt, jMessage.get("message").asString)
                }
                val id = jMeter.get("id").asString
                val name = jMeter.get("name").asString
                val limit = jMeter.get("meter").asInt
                meters.add(Meter(id, name, limit, messages))
            }

            // If meter_lifespan is missing or malformed, the stored mode and the in-memory day
            // count are kept. Switching between day-based and monthly mode clears every meter.
            try { // handdle meter_lifespan information
                val jMeterLifeSpan = rulesData.get("meter_lifespan").asJsonObject
                var isDays = false
                if (jMeterLifeSpan.get("mode").asString == "total_days") {
                    isDays = true
                    meterDaysCount = jMeterLifeSpan.get("number_of_days").asInt
                }
                if (isDays != isMeterDays()) {
                    resetAllMeters()
                }
                setMeterDays(isDays)
            } catch (error: Exception) {
                error.printStackTrace()
            }

            // Meter resets are evaluated only when rules are (re)loaded, not on each verification.
            resetMetersIfNeeded()

            rulesListener?.onSuccess(appContext.getString(R.string.rules_received))
        } catch (error: Exception) {
            error.printStackTrace()
            returnError(AccessControlException(ACCESS_CONTROL_EXCEPTION_PARSING, error.message.toString()))
        }
    }

    /**
     * Return error from a class
     *
     * @param error Error caught when an exception occurs
     *
     */
    internal
    fun returnError(error: AccessControlException) {
        rulesListener?.onFailure(error)
    }

    private fun resetAllMeters() {
        meters.forEach { meter ->
            resetMeter(meter.id)
            setMeterResetDate(meter.id)
        }
    }

    private fun resetMetersIfNeeded() {
        meters.forEach { meter ->
            if (isMeterDays()) {
                // Days mode resets a meter once the reset stamp is older than meterDaysCount days.
                // With 30 days the threshold is 2,592,000,000 ms. A meter never stamped reads 0,
                // so it resets on the first load.
                if (System.currentTimeMillis() - getMeterResetDate(meter.id) > (meterDaysCount * 86400 * 1000L)) {
                    resetMeter(meter.id)
                    setMeterResetDate(meter.id)
                }
            } else {
                val savedDate = Date(getMeterResetDate(meter.id));
                // Calendar month mode compares month and year together, so the same month of
                // another year still resets. An unstamped meter reads as the epoch, so it resets
                // and gets stamped on the first load.
                if (!isSameMonth(savedDate, Date())) {
                    resetMeter(meter.id)
                    setMeterResetDate(meter.id)
                }
            }
        }
    }

    private fun isSameMonth(date1: Date, date2: Date): Boolean {
        val sdf = SimpleDateFormat("MMyyyy", Locale.getDefault())
        val month1: String = sdf.format(date1)
        val month2: String = sdf.format(date2)
        return month1 == month2
    }

    /**
     * Saves the access ids of the user
     *
     * @param userInfo User data received from getAccessControlUser
     *
     * @return           AccessControlException if error happened on the receive user access
     *
     */
    private fun setUserAccess(userInfo: JsonObject): AccessControlException? {
        try {
            // Cleared before parsing, so a failed or unsuccessful response leaves no access ids
            // and subscription methods deny.
            userAccess.clear()
            if (userInfo.get("success").asBoolean) {
                val elements = userInfo.get("access_ids").asJsonArray
                for (element in elements) {
                    userAccess.add(element.asString)
                }
            } else {
                return AccessControlException(ACCESS_CONTROL_EXCEPTION_PARSING, userInfo.get("msg").asString)
            }
        } catch (error: Exception) {
            error.printStackTrace()
            return AccessControlException(ACCESS_CONTROL_EXCEPTION_PARSING, error.message.toString())
        }
        return null
    }

    private fun isUrlMatching(url: String, pattern: String): Boolean {
        val domain = url.substring(0, url.indexOf("/", 8))
        return url.startsWith(domain + pattern)
    }

    private fun addMeterCount(meter: String) {
        // Meter counts and reset stamps ("<id>/reset") share the prefs file with FREE_ASSETS and
        // IS_METER_DAYS. A meter id equal to one of those keys would collide.
        prefs.edit().putInt(meter, getMeter(meter) + 1).apply()
    }

    private fun getMeter(meter: String): Int {
        return prefs.getInt(meter, 0)
    }

    private fun resetMeter(meter: String) {
        prefs.edit().putInt(meter, 0).apply()
    }

    private fun setMeterResetDate(meter: String) {
        prefs.edit().putLong(meter + "/reset", System.currentTimeMillis()).apply()
    }

    private fun getMeterResetDate(meter: String): Long {
        return prefs.getLong("$meter/reset", 0L)
    }

    private fun addFreeAsset(asset: String) {
        // The set returned by getStringSet must not be modified, so a copy is edited and written
        // back.
        val assetsSet = prefs.getStringSet(FREE_ASSETS,HashSet())?.toMutableSet()
        assetsSet?.add(asset);
        prefs.edit().putStringSet(FREE_ASSETS, assetsSet).apply()
    }

    private fun isFreeAsset(asset: String): Boolean {
        return prefs.getStringSet(FREE_ASSETS,HashSet())?.contains(asset) ?: false;
    }

    private fun isMeterDays(): Boolean {
        return prefs.getBoolean(IS_METER_DAYS, false)
    }

    private fun setMeterDays(isDays: Boolean) {
        prefs.edit().putBoolean(IS_METER_DAYS, isDays).apply()
    }

    private class Rule(val name: String,
                       val id: String,
                       val priority: Int,
                       val criteria: List<Criteria>,
                       val methods: List<Method>,
                       val offerMessage: String,
                       val message: String)

    private class Criteria(val id: String,
                           val type: String,
                           val name: String,
                           val negate: Boolean,
                           val data: JsonObject)

    private class Method(val id: String,
                         val name: String,
                         val type: String,
                         val serviceId: String?)

    private class Meter(val id: String,
                        val name: String,
                        val meter: Int,
                        val messages: HashMap<Int, String>)

    class Result {
        var offerMessage: String = ""
        var ruleMessage: String = ""
        var message: String? = ""
        var access: Boolean
        var exception: AccessControlException? = null

        /**
         * Used for error results: access stays true so failures do not lock content.
         */
        constructor(exception: AccessControlException) {
            this.exception = exception
            access = true
            message = ""
        }

        constructor(access: Boolean) {
            this.access = access
            message = ""
        }

        constructor(access: Boolean, message: String?) {
            this.message = message
            this.access = access
        }
    }

    class AccessControlException : Exception {
        val code: Int
        override val message: String

        constructor(code: Int, message: String) : super(message) {
            this.code = code
            this.message = message
        }
    }

    /**
     * Asset data used for access verification
     *
     */
    interface BLOXAsset {
        val assetTypeAccess: String
        /**
         * A ParseException thrown here is caught in verifyCriteria and makes a starttime criterion
         * false.
         */
        @get:Throws(ParseException::class)
        val dateAccess: Date
        val flagsAccess: List<String>
        val idAccess: String
        val keywordsAccess: List<String>
        val typeAccess: AccessType
        val urlAccess: String
    }

    /**
     * Callback for Access Control Rules download
     *
     * onSuccess - Called when receive access control rules successfully
     * onFailure - Called when an error happens receiving or parsing the rules
     *
     */
    interface RulesListener {
        fun onSuccess(message: String)
        fun onFailure(exception: AccessControlException)
    }

    /**
     * Callback for Asset Access Result
     *
     * onResult - Called when verification of result is completed
     *
     */
    interface ResultListener {
        fun onResult(access: Boolean, message: String, offerMessage: String, ruleMessage: String, error: AccessControlException?)
    }

}
