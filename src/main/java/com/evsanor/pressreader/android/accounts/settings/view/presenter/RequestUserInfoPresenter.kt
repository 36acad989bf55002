/*
 * Replaces the base presenter's save-error handling with an alert dialog that has an OK button,
 * titled with the generic error title and showing the exception's message. When the server reports
 * the logon email uniqueness error, the title and message switch to email-in-use texts and a
 * forgot-password button is added. That button opens authorization. closeScreen is never invoked
 * here, so the screen stays open after the dialog.
 */
package com.evsanor.pressreader.android.accounts.settings.view.presenter

import androidx.appcompat.app.AlertDialog

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.accounts.settings.view.presenter.contracts.UserInfoView
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.exception.JsonException
import com.evsanor.pressreader.android.di.ServiceLocator

class RequestUserInfoPresenter(service: Service?, infoView: UserInfoView) :
        UserInfoPresenter(service, infoView) {

    override fun handleSaveError(throwable: Throwable, closeScreen: () -> Unit) {
        var title = ServiceLocator.getInstance().context.getString(R.string.error_dialog_title)
        var message: String? = throwable.message
        val builder = AlertDialog.Builder(view.context)
                .setPositiveButton(R.string.btn_ok) { dialog, _ -> dialog.dismiss() }
        // Matching is on the exact error key string, so other JsonExceptions keep the raw message.
        if (throwable is JsonException
                && throwable.errorKey == "Accounting.Validators.LogonEmailUniqueValidator.ErrorMessage") {
            message = ServiceLocator.getInstance().context.getString(R.string.error_email_exists_restore_password)
            title = ServiceLocator.getInstance().context.getString(R.string.error_email_in_use)
            builder.setNegativeButton(R.string.forgot_password) { _, _ ->
                ServiceLocator.getInstance().navigationController.openAuthorization(view.context)
            }
        }
        builder.setTitle(title).setMessage(message).show()
    }
}
