/*
 * Shows a dialog asking the user to allow geofencing. Its image, title, description and two
 * buttons are built in code with LinearViewBuilder and placed into the binding's flContent
 * container. Continue asks HotzoneController to request fencing with the geofencing permission
 * request code, then closes the dialog. Cancel only closes it. The prompt is marked as not to be
 * shown again as soon as the fragment attaches, whichever button is later pressed.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.evsanor.pressreader.android.accounts.R
import com.evsanor.pressreader.android.accounts.databinding.FragmentGeofencingPermissionBinding
import com.evsanor.pressreader.android.accounts.di.AccountsComponent
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.fragment.BaseDialogBindingFragment
import com.evsanor.pressreader.android.permissions.PermissionHelper
import com.evsanor.pressreader.android.view.LinearViewBuilder
import javax.inject.Inject

class GeofencingPermissionFragment:
    BaseDialogBindingFragment<FragmentGeofencingPermissionBinding>() {

    /**
     * Injected fields are set in onAttach, so they are unusable before attach.
     */
    @Inject
    lateinit var hotzoneController: HotzoneController

    @Inject
    lateinit var appConfiguration: AppConfiguration

    @Inject
    lateinit var userSettings: UserSettings

    override val bindingInflater: (layoutInflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) -> FragmentGeofencingPermissionBinding
        get() = FragmentGeofencingPermissionBinding::inflate

    override fun FragmentGeofencingPermissionBinding.initViews() {
        // Smart edition uses the on-secondary color for text; every other mode uses on-primary,
        // matching the dialog background each mode uses.
        val textColor = if (appConfiguration.appMode.isSmartEdition)
            ContextCompat.getColor(requireContext(), R.color.colorOnSecondary)
        else
            ContextCompat.getColor(requireContext(), R.color.colorOnPrimary)
        val layout = LinearViewBuilder(requireContext())
            .addImage(
                R.drawable.img_map_geofencing
            )
            .addTitle(
                R.string.geofencing_permissions_title,
                textColor = textColor
            )
            .addText(
                R.string.geofencing_permissions_description,
                leftMargin = GlobalConfiguration.getDimensionSize(16).toInt(), rightMargin = GlobalConfiguration.getDimensionSize(16).toInt(),
                textColor = textColor
            )
            .addButton(
                R.string.onboarding_continue,
                viewId = ViewCompat.generateViewId(),
                listener =  {
                    hotzoneController.requestFencing(activity, PermissionHelper.REQUEST_CODE_ASK_GEOFENCING_PERMISSIONS, null)
                    dismiss()
                }
            )
            .addTextButton(
                R.string.btn_cancel,
                listener =  {
                    dismiss()
                },
                viewId = ViewCompat.generateViewId(),
            )
            .build().apply {
                // Centers the built column vertically inside its parent.
                gravity = Gravity.CENTER_VERTICAL
            }
        flContent.addView(layout)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection has to come before the next line, which reads userSettings.
        AccountsComponent.component.inject(this)
        // Recorded on attach, so even dismissing without a choice counts as having shown the
        // prompt.
        userSettings.doNotShowRequestGeofencing()
    }

    companion object {
        fun newInstance(): GeofencingPermissionFragment {
            return GeofencingPermissionFragment()
        }
    }
}
