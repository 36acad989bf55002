/*
 * Drives the payment options screen by binding the in-app products and, when a view exists, the
 * sign-in option.
 */
package com.evsanor.pressreader.android.oem.paymentoptions.fragment

import android.os.Bundle
import com.evsanor.pressreader.android.paymentflow.PaymentData
import com.evsanor.pressreader.android.paymentflow.fragment.PaymentOptionsFragment

class OemPaymentOptionsFragment : PaymentOptionsFragment() {

    override fun initProductsView(data: PaymentData) {
        bindInAppProducts()
        // The view is null before it is created or after it is destroyed, so the sign-in option is
        // skipped then.
        view?.let { bindSigninOption(it) }
    }

    companion object {
        fun newInstance(args: Bundle?): OemPaymentOptionsFragment = OemPaymentOptionsFragment().apply { arguments = args }
    }

}
