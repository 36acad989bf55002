/*
 * Contract for account form views. Each view checks its input and copies it into registration
 * field data, and both steps use the same id-keyed `SparseArray` mapping.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.app.Activity
import android.util.SparseArray
import com.evsanor.pressreader.android.accounts.registration.model.RegistrationFieldViewData
import com.evsanor.pressreader.android.accounts.registration.view.RegistrationViewAnalyser

interface BaseAccountView {
    fun validate(
        activity: Activity,
        registrationFieldsMapping: SparseArray<RegistrationFieldViewData>,
        viewAnalyser: RegistrationViewAnalyser
    ): Boolean
    fun saveViewValues(registrationFieldsMapping: SparseArray<RegistrationFieldViewData>)
}
