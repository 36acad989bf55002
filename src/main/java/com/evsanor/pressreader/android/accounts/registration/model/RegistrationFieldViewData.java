/*
 * Turns one registration form field, built from an XML element, into a string value by reading the
 * on-screen view with the field's id. readFieldValue chooses a conversion by widget type: text
 * fields, spinners, the custom EditTextSpinner, check boxes, radio groups and date pickers.
 * Country, expiry-month and confirm-password ids get special handling.
 */
package com.evsanor.pressreader.android.accounts.registration.model;

import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;
import com.evsanor.pressreader.android.core.catalog.Country;
import com.evsanor.pressreader.android.registration.RegistrationFieldData;

import org.w3c.dom.Element;

public class RegistrationFieldViewData extends RegistrationFieldData {

    public RegistrationFieldViewData(@NonNull Element fieldNodeElement) {
        super(fieldNodeElement);
    }

    /**
     * Returns null when no view has mId, when the view is none of the handled types, or when it is
     * the confirm-password field. The EditText check comes first, so any subclass of EditText
     * takes that branch.
     */
    public String readFieldValue(View rootView) {
        String fieldValue = null;
        View field = rootView.findViewById(mId);
        if (field instanceof EditText) {
            // The confirm-password text is never returned, so its value is left null.
            if (mId != R.id.user_confrim_pwd)
                fieldValue = ((EditText) field).getText().toString();
        } else if (field instanceof Spinner) {
            if (mId == R.id.user_credit_card_country || mId == R.id.payment_credit_card_country) {
                Country country = (Country) ((Spinner) field).getSelectedItem();
                // The country is encoded as name, a semicolon, then the upper-cased ISO code. For
                // example, name "Canada" with code "ca" gives "Canada;CA".
                fieldValue = country.getName() + ";" + country.getISOCode().toUpperCase();
            } else if (mId == R.id.payment_credit_card_expire_month) {
                // The selected id is zero-based, so adding one turns it into a month number. Id 0
                // gives "1" and id 11 gives "12".
                fieldValue = String.valueOf((int) ((Spinner) field).getSelectedItemId() + 1);
            } else {
                fieldValue = ((Spinner) field).getSelectedItem().toString();
            }
        } else if (field instanceof EditTextSpinner) {
            if (mId == R.id.user_credit_card_country || mId == R.id.payment_credit_card_country) {
                Country country = (Country) ((EditTextSpinner) field).getSelectedItem();
                fieldValue = country.getName() + ";" + country.getISOCode().toUpperCase();
            } else if (mId == R.id.payment_credit_card_expire_month) {
                // Here the selected position is used instead of the item id, with the same
                // plus-one shift.
                fieldValue = String.valueOf(((EditTextSpinner) field).getSelectedItemPosition() + 1);
            } else {
                fieldValue = ((EditTextSpinner) field).getSelectedItem().toString();
            }
        } else if (field instanceof CheckBox) {
            // Check boxes are encoded as "1" for checked and "0" otherwise.
            fieldValue = ((CheckBox) field).isChecked() ? "1" : "0";
        } else if (field instanceof RadioGroup) {
            RadioGroup radioGroup = (RadioGroup) field;
            // The value comes from the tag of the checked button, which is looked up from the root
            // view.
            View radioButton = rootView.findViewById(radioGroup.getCheckedRadioButtonId());
            fieldValue = (String) radioButton.getTag();
        } else if (field instanceof DatePicker) {
            DatePicker datePicker = (DatePicker) field;
            // DatePicker months are zero-based, so one is added. No zero padding is applied, so
            // month index 2 and day 5 give "Y-3-5" for year Y.
            fieldValue = String.format("%s-%s-%s", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        }
        return fieldValue;
    }
}
