/*
 * Signs in through AccountsStart and opens the account details, then waits for the profile rows to
 * show the account's email and first name. Tapping the single action row opens the edit-profile
 * form on the details screen's dialog router. The form must be prefilled and titled with the
 * primary service's display name. A changed first name is saved, after which the list shows it and
 * the form has left the backstack. Every step that depends on the server or on fragment
 * transactions is polled with ReaderStart.await.
 */
package com.evsanor.pressreader.android.accounts

import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView
import com.evsanor.pressreader.android.accounts.settings.fragment.EditPersonalInfoFragment
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.oem.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J51: account details (More's Account row, signed in) list the account's profile (v1/accounts/current/profile);
 * its edit-profile row opens the form filled with the profile, whose save changes it on the server and in the list.
 */
@RunWith(RobolectricTestRunner::class)
class AccountDetailsTest {

    @Test
    fun showsTheSignedInAccountAndSavesAProfileChange() {
        val details = AccountsStart.openAccountDetails()
        val info = details.requireView().findViewById<ViewGroup>(R.id.info_container)
        // Reads the property rows afresh on each call, so the awaits below see rows that are added
        // or rebound after loading.
        fun values() = info.children.filterIsInstance<SettingsPropertyView>().map { it.value.text.toString() }.toList()
        ReaderStart.await("the profile") { AccountsStart.USER in values() }
        assertTrue(values().containsAll(listOf("Ada", AccountsStart.USER)))

        // single() fails the test if there are zero or several action rows, so the edit row must
        // be the only action.
        info.children.filterIsInstance<SettingsActionView>().single().performClick()
        val dialogs = details.dialogRouter!!
        // The form opens through the dialog router's transaction, not at once, so the test waits
        // until it tops the backstack.
        ReaderStart.await("edit profile") { dialogs.backstack.lastOrNull() is EditPersonalInfoFragment }
        val form = dialogs.backstack.last().requireView()
        val firstName = form.findViewById<EditText>(R.id.first_name)
        // The form fills from the profile after it opens, so the first name is awaited before the
        // email is compared.
        ReaderStart.await("the form filled") { firstName.text.toString() == "Ada" }
        assertEquals(AccountsStart.USER, form.findViewById<EditText>(R.id.email).text.toString())
        val service = ServiceLocator.getInstance().serviceManager.primaryService!!
        assertEquals(service.displayName, form.findViewById<TextView>(R.id.dialog_title).text.toString())

        firstName.setText("Augusta")
        form.findViewById<TextView>(R.id.edit_user_info_confirm_button).performClick()
        ReaderStart.await("the saved profile listed") { "Augusta" in values() }
        // After saving, no edit form may remain anywhere in the backstack, not just at its top.
        assertFalse(dialogs.backstack.any { it is EditPersonalInfoFragment })
    }
}
