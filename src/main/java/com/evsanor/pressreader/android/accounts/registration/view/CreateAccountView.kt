/*
 * A LinearLayout inflates the account-creation form, shows either a plain agreement text or a
 * consent checkbox that gates the sign-up button, depending on the OEM configuration, and forwards
 * sign-in and sign-up clicks to a listener. In update mode the header, email, password, button and
 * agreement views are hidden. Outside update mode, the promo and news-digest boxes are pre-checked
 * when the primary service's subscription status reports the US, fetching that status
 * asynchronously if the country is not yet known. saveViewValues and validate delegate to helpers
 * over the same four field ids.
 */
package com.evsanor.pressreader.android.accounts.registration.view

import android.app.Activity
import android.content.Context
import android.text.Html
import android.text.Spannable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.evsanor.pressreader.android.accounts.R
import com.evsanor.pressreader.android.accounts.payment.view.BaseAccountView
import com.evsanor.pressreader.android.accounts.registration.model.RegistrationFieldViewData
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.net.SubscriptionService
import com.evsanor.pressreader.android.core.utils.LicenseLinkMovementMethod
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.toGone
import com.evsanor.pressreader.android.extenstions.toVisible
import com.evsanor.pressreader.android.view.URLSpanNoUnderline

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.Locale

class CreateAccountView : LinearLayout, BaseAccountView {

    /**
     * Holds the pending subscription-status request so onDetachedFromWindow can drop it and its
     * callback no longer touches this view.
     */
    private val subscription = CompositeDisposable()

    /**
     * JvmOverloads produces the one-, two- and three-argument constructors used by code and XML
     * inflation; all of them end in initView.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
            super(context, attrs, defStyle) {
        initView(context, attrs)
    }

    /**
     * With no primary constructor, property initializers run after super and before the
     * constructor body, so appConfiguration is already set when initView reads it.
     */
    private val appConfiguration: AppConfiguration = ServiceLocator.getInstance().appConfiguration
    private var emailPromoContainer: View? = null

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Stays false for views built in code without attributes.
        var updateMode = false
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.CreateAccountView)
            updateMode = a.getBoolean(R.styleable.CreateAccountView_update_mode, false)
            a.recycle()
        }
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.create_account_view, this)

        signUpButton = findViewById(R.id.create_account_process_button)
        userAgreeText = findViewById(R.id.user_agree_text)
        userAgreeText2 = findViewById(R.id.user_agree_text2)
        cookiePolicy = findViewById(R.id.cb_cookie_policy)
        // When confirmation is required, sign-up starts disabled and follows the checkbox state
        // both ways: checking enables it, unchecking disables it again.
        if (appConfiguration.oemParams.isTermsAndConditionsConfirmRequired) {
            userAgreeText.toGone()
            userAgreeText2.toVisible()
            cookiePolicy.toVisible()
            userAgreeText2.movementMethod = LicenseLinkMovementMethod.getInstance(context)
            userAgreeText2.text = Html.fromHtml(getString(R.string.registration_agree_text))
            cookiePolicy.movementMethod = LicenseLinkMovementMethod.getInstance(context)
            cookiePolicy.text = Html.fromHtml(getString(R.string.registration_agree_text2))
            signUpButton.isEnabled = false
            cookiePolicy.setOnCheckedChangeListener { _, isChecked -> signUpButton.isEnabled = isChecked }
        } else {
            userAgreeText.toVisible()
            userAgreeText2.toGone()
            cookiePolicy.toGone()
            userAgreeText.movementMethod = LicenseLinkMovementMethod.getInstance(context)
            val sequence = Html.fromHtml(getString(R.string.registration_agree_text))

            userAgreeText.text = URLSpanNoUnderline.format(sequence as Spannable)
        }

        val toSignIn = findViewById<View>(R.id.back_to_sign_in)
        // The lambdas read listener at click time, so setListener may come after construction;
        // until then clicks do nothing.
        toSignIn.setOnClickListener { listener?.onAuthorize() }

        userEmailPromo = findViewById(R.id.user_email_promo)
        // Builds a two-line label: the title, a line break, then the description inside a font tag
        // carrying the secondary text colour value; the description string is itself a format with
        // the app name substituted.
        val promoHtml = String.format(
                Locale.US,
                "%s<br/><font color=\"%s\">%s</font>",
                getString(R.string.offers_and_promotions),
                resources.getColor(android.R.color.secondary_text_dark),
                String.format(resources.getString(R.string.offers_and_promotions_description), resources.getString(R.string.app_name))
        )

        userEmailPromo.text = Html.fromHtml(promoHtml)

        userEmailNewsDigest = findViewById(R.id.user_email_newsdigest)
        val newsDigestHtml = String.format(
                Locale.US,
                "%s<br/><font color=\"%s\">%s</font>",
                getString(R.string.news_digest),
                resources.getColor(android.R.color.secondary_text_dark),
                getString(R.string.news_digest_description)
        )
        userEmailNewsDigest.text = Html.fromHtml(newsDigestHtml)

        signUpButton.setOnClickListener { listener?.onDone() }
        emailPromoContainer = findViewById(R.id.email_promo_container)
        // Removes padding from main_frame_view when the layout has it; otherwise shows the promo
        // container and removes padding from main_frame instead.
        if (updateMode) {
            findViewById<View>(R.id.new_user_header).toGone()
            findViewById<View>(R.id.user_email).toGone()
            findViewById<View>(R.id.user_pwd).toGone()
            signUpButton.toGone()

            userAgreeText.toGone()
            val mainFrameView = findViewById<View>(R.id.main_frame_view)
            if (mainFrameView != null) {
                mainFrameView.setPadding(0, 0, 0, 0)
            } else {
                emailPromoContainer?.toVisible()
                findViewById<View>(R.id.main_frame).setPadding(0, 0, 0, 0)
            }
        }

        val primaryService = ServiceLocator.getInstance().serviceManager.primaryService
        // Skipped entirely in update mode or when no primary service exists, leaving both promo
        // boxes unchecked.
        if (!updateMode && primaryService != null) {
            // Country unknown: the async result is observed on the main thread and passed to
            // initCasl once it arrives.
            if (primaryService.subscriptionStatus?.currentCountry == null) {
                val maybe = SubscriptionService.getSubscriptionStatusAsync(primaryService).observeOn(AndroidSchedulers.mainThread())
                subscription.add(maybe.subscribe { userSubscriptionStatus -> initCasl(userSubscriptionStatus.currentCountry) })
            }
            // Always runs synchronously as well; a null status yields "", which never matches, so
            // only a known "US" country pre-checks the boxes here.
            initCasl(if (primaryService.subscriptionStatus != null) primaryService.subscriptionStatus?.currentCountry else "");
        }
    }

    /**
     * Only ever checks the boxes and never unchecks them; null or any code other than "US" leaves
     * their current state.
     */
    private fun initCasl(countryIso: String?) {
        if ("US" == countryIso) {
            userEmailPromo.isChecked = true
            userEmailNewsDigest.isChecked = true
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes the pending request but keeps the container usable for later additions.
        subscription.clear()
    }

    /**
     * Reads the text of the email, password, first-name and last-name views into the mapping
     * through RegistrationViewUtils.
     */
    override fun saveViewValues(registrationFieldsMapping: SparseArray<RegistrationFieldViewData>) {
        RegistrationViewUtils.readTextValues(registrationFieldsMapping, this,
                R.id.user_email,
                R.id.user_pwd,
                R.id.user_first_name,
                R.id.user_last_name)
    }

    /**
     * Returns whatever the analyser decides for the same four field ids and mapping.
     */
    override fun validate(activity: Activity,
                          registrationFieldsMapping: SparseArray<RegistrationFieldViewData>,
                          viewAnalyser: RegistrationViewAnalyser): Boolean {
        return viewAnalyser.validate(activity, this,
                intArrayOf(R.id.user_email,
                        R.id.user_pwd,
                        R.id.user_first_name,
                        R.id.user_last_name),
                registrationFieldsMapping)
    }

    private lateinit var signUpButton: Button
    private lateinit var userAgreeText: TextView
    private lateinit var userAgreeText2: TextView
    private lateinit var userEmailPromo: CheckBox
    private lateinit var userEmailNewsDigest: CheckBox
    private lateinit var cookiePolicy: CheckBox
    /**
     * Null until setListener is called.
     */
    private var listener: CreateAccountViewListener? = null

    interface CreateAccountViewListener {
        fun onAuthorize()
        fun onDone()
    }

    /**
     * Resolves strings through the ServiceLocator's context rather than the view's own context.
     */
    private fun getString(id: Int): String {
        val context: Context = ServiceLocator.getInstance().context
        return context.getString(id)
    }

    fun setListener(listener: CreateAccountViewListener) {
        this.listener = listener
    }
}
