/*
 * Shows a dialog asking the user to allow the POST_NOTIFICATIONS permission. Dependencies are
 * injected in onAttach, the view is built in onCreateView with LinearViewBuilder, and
 * onViewCreated marks the prompt as not to be shown again. Allow starts the system permission
 * request and leaves the dialog open; the permission result callback then dismisses it. "Maybe
 * later" dismisses at once. Every dismissal, from either path, sends an empty "permissions"
 * fragment result through routerFragment so the host can carry on.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.setFragmentResult
import com.evsanor.pressreader.android.accounts.R
import com.evsanor.pressreader.android.accounts.di.AccountsComponent
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.fragment.BaseDialogFragment
import com.evsanor.pressreader.android.permissions.PermissionHelperWrapper
import com.evsanor.pressreader.android.view.LinearViewBuilder
import javax.inject.Inject

class PushNotificationsFragment : BaseDialogFragment() {

    /**
     * Set by injection in onAttach, which runs before onCreateView reads appConfiguration.
     */
    @Inject
    lateinit var permissionHelper: PermissionHelperWrapper
    @Inject
    lateinit var userSettings: UserSettings
    @Inject
    lateinit var appConfiguration: AppConfiguration


    override fun onAttach(context: Context) {
        super.onAttach(context)
        AccountsComponent.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the view exists, so leaving the dialog without choosing still counts as shown.
        userSettings.doNotShowRequestNotifications()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Text color follows the app mode, on-secondary for smart edition and on-primary
        // otherwise.
        val textColor = if (appConfiguration.appMode.isSmartEdition)
            ContextCompat.getColor(requireContext(), R.color.colorOnSecondary)
        else
            ContextCompat.getColor(requireContext(), R.color.colorOnPrimary)
        return LinearViewBuilder(requireContext())
            .addImage(
                R.drawable.background_push_notifications_request
            )
            .addTitle(
                R.string.push_notifications_request_title,
                textColor = textColor
            )
            .addText(
                R.string.push_notifications_request_description,
                leftMargin = GlobalConfiguration.getDimensionSize(16).toInt(), rightMargin = GlobalConfiguration.getDimensionSize(16).toInt(),
                textColor = textColor
            )
            .addButton(
                R.string.push_notifications_request_allow,
                viewId = ViewCompat.generateViewId(),
                listener =  {
                    permissionHelper.askPermission(requireActivity(), Manifest.permission.POST_NOTIFICATIONS)
                }
            )
            .addTextButton(
                R.string.maybe_later,
                listener =  {
                    this.dismiss()
                },
                viewId = ViewCompat.generateViewId(),
            )
            .build()
            .apply {
                // Keeps the dialog at least the authorization dialog height even when the content
                // is short.
                minimumHeight =
                    this.resources.getDimensionPixelSize(R.dimen.authorization_dialog_min_height)
                // Replaces the builder's layout params so the column fills the dialog in both
                // directions.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                background = ContextCompat.getDrawable(this.context, R.drawable.banner_bg)
                // Vertical centering keeps the content in the middle of the filled area.
                gravity = Gravity.CENTER_VERTICAL
            }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // grantResults is not inspected, so a grant or a denial both just close the dialog.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        this.dismiss()
    }

    override fun dismiss() {
        super.dismiss()
        // When routerFragment is null, no result is sent; the empty bundle tells listeners only
        // that the dialog closed, not whether permission was granted.
        routerFragment?.setFragmentResult(
            "permissions",
            bundleOf()
        )
    }

    companion object {
        /**
         * No arguments are needed; all state comes from injection.
         */
        fun newInstance() = PushNotificationsFragment()
    }
}
