/*
 * Validates and prepares the input of registration and payment forms held in an Android view tree.
 * The validate overloads walk a list of field views and look each one up by view id in a
 * SparseArray of field descriptors. They then run the checks that apply: required text, email
 * format, password confirmation, card expiry against the current date, and card number against the
 * type chosen in a spinner. Each failing check shows its message on the field or in a dialog and
 * makes the boolean result false, while passing checks clear earlier errors. Other helpers fill
 * the expiry and country pickers, which may be plain Spinners or EditTextSpinners, and gather
 * non-empty field values into AccountUpdateData.
 */
package com.evsanor.pressreader.android.accounts.registration.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.pressreader.android.accounts.R;
import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.pressreader.android.accounts.registration.model.RegistrationFieldViewData;
import com.evsanor.pressreader.android.core.catalog.Country;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.registration.AccountUpdateData;
import com.evsanor.pressreader.android.registration.RegistrationFieldData;
import com.evsanor.pressreader.android.registration.RegistrationUtils;
import com.evsanor.pressreader.android.utils.misc.Extensions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

public class RegistrationViewAnalyser {

	private static final String PATTERN_EMAIL = "[a-zA-Z0-9+._%\\-+]{1,256}" +
	        "@" +
	        "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + 
	        "(" +
	        "\\." +
	        "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
	        ")+";
	
    /** Visa: starts with 4, length 13 or 16 **/
    private static final String CC_PATTERN_VISA = "^4[0-9#*]{12}(?:[0-9]{3})?$";

    /** MasterCard: starts with 51-55, length 16 **/
    private static final String CC_PATTERN_MASTER = "^5[1-5][0-9#*]{14}$";

    /** American Express: starts with 34 or 37, length 15 **/
    private static final String CC_PATTERN_AMERICAN_EXPRESS = "^3[47][0-9#*]{13}$";

    /** Diners Club: starts with 300-305 or 36 or 38, length 14 **/
    private static final String CC_PATTERN_DINERS_CLUB = "^3(?:0[0-5]|[68][0-9#*])[0-9#*]{11}$";

    /** Discover: starts with 6011 or 65, length 16 **/
    private static final String CC_PATTERN_DISCOVER = "^6(?:011|5[0-9]{2})[0-9#*]{12}$";

    /** JCB: starts with 2131 or 1800 (length 15) or 35 (length 16) **/
    private static final String CC_PATTERN_JCB = "^(?:2131|1800|35\\d{3})[0-9#*]{11}$";
	
	
	/**
	 * Resolves each id under rootView and drops any that are not found, so an id absent from the
	 * current layout is skipped rather than failing. The ids keep their given order, which matters
	 * because the list overload checks some fields only after others have been seen.
	 */
	public boolean validate(Activity activity, View rootView, int[] viewIdList, SparseArray<RegistrationFieldViewData> viewFieldValues) {
		ArrayList<View> viewList = new ArrayList<>();
		for (int viewId : viewIdList) {
			View view = rootView.findViewById(viewId);
			if (view != null) {
				viewList.add(view);
			}
		}
		return validate(activity, rootView, viewList, viewFieldValues);
	}

    /**
     * Checks every view in order and keeps going after a failure, so all invalid fields get their
     * errors set; the result is true only if no check failed. Views whose id has no entry in
     * viewFieldValues are ignored. The email, password and card type views are remembered as the
     * loop reaches them, so cross-field checks run only once the views they need have appeared
     * earlier in viewList.
     */
    public boolean validate(Activity activity, View rootView, ArrayList<View> viewList, SparseArray<RegistrationFieldViewData> viewFieldValues) {
        boolean result = true;
        EditText userEmailView = null;
        EditText passwordView = null;
        EditText passwordConfirmView = null;
        String creditCardType = null;
        for (View view : viewList) {
            int id = view.getId();
            RegistrationFieldData field = viewFieldValues.get(id);
            if (field == null) {
                continue;
            }
            if (id == R.id.user_pwd) {
                passwordView = (EditText)rootView.findViewById(R.id.user_pwd);
            }
            else if (id == R.id.user_confrim_pwd) {
                passwordConfirmView = (EditText)rootView.findViewById(R.id.user_confrim_pwd);
            }
            else if (id == R.id.user_email) {
                userEmailView = (EditText) rootView.findViewById(R.id.user_email);
            }
            else if (id == R.id.payment_credit_card_type) {
                // The selected item is read as the card type label, which
                // creditCardNumberValidation compares with its brand names when the card number
                // view is reached later.
                creditCardType = (String) ((Spinner)rootView.findViewById(R.id.payment_credit_card_type)).getSelectedItem();
            }
            else if (id == R.id.payment_credit_card_expire_month) {
                // Expiry is checked when the month view is reached; the year is read from the year
                // view even if that view is not in viewList.
                int year;
                View yearView = rootView.findViewById(R.id.payment_credit_card_expire_year);
                if (yearView instanceof Spinner) {
                    // The selected year label is parsed as an int, so it must be a plain number
                    // string.
                    year = Integer.parseInt(((Spinner)yearView).getSelectedItem().toString());
                }
                else {
                    year = Integer.parseInt(((EditTextSpinner)yearView).getSelectedItem().toString());
                }
                int month;
                View monthView = rootView.findViewById(R.id.payment_credit_card_expire_month);
                if (monthView instanceof Spinner) {
                    // The month is taken as a zero-based position, which lines up with
                    // Calendar.MONTH: position 0 holds "01", January.
                    month = (int)((Spinner)monthView).getSelectedItemId();
                }
                else {
                    month = ((EditTextSpinner)monthView).getSelectedItemPosition();
                }
                Calendar c = Calendar.getInstance();
                View errorLabelView = rootView.findViewById(R.id.invalid_expiration_date_error_label);
                // Expired means an earlier year, or the same year with a month before the current
                // one, so the current month still passes. Example: in April (MONTH 3) of the
                // selected year, choosing "03" (position 2) gives 3 > 2 and is rejected, while
                // "04" (position 3) passes.
                if (c.get(Calendar.YEAR) > year || (c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) > month)) {
                    // The inline label is used when the layout has one; otherwise an alert dialog
                    // carries the same message.
                    if (errorLabelView != null) {
                        ((TextView)errorLabelView).setText(R.string.error_expiration_date);
                    }
                    else {
                        ServiceLocator.getInstance().getUserNotification().createAlertDialog(
                                activity,
                                ServiceLocator.getInstance().getContext().getString(R.string.error_dialog_title),
                                ServiceLocator.getInstance().getContext().getString(R.string.error_expiration_date))
                                .show();
                    }
                    result = false;
                }
                else {
                    // Clearing the label removes a message left by an earlier failed attempt.
                    if (errorLabelView != null) {
                        ((TextView)errorLabelView).setText(null);
                    }
                }
            }
            
            // Runs for every field, including the ones handled above, so the required check
            // applies on top of any field-specific check.
            int resid = field.getErrorCode();
            if (field.isNotEmpty()) {
                if (!validateEditTextNotEmpty(activity, rootView, id, resid)) {
                    result = false;
                }
            }
            // Once the email view has been seen, this check runs again on each later loop pass,
            // each time with the same text and outcome.
            if (userEmailView != null) {
                if (!Pattern.matches(PATTERN_EMAIL, userEmailView.getText().toString())) {
                    userEmailView.requestFocus();
                    setErrorMessage(userEmailView, activity.getString(R.string.error_invalid_email));
                    result = false;
                }
                else {
                    setErrorMessage(userEmailView, null);
                }
            }
            // Runs only after both password views have been reached in viewList.
            if (passwordView != null && passwordConfirmView != null) {
                if (!validatePasswordMatch(activity, passwordView, passwordConfirmView)) {
                    result = false;
                }
            }
            // The card number is checked only when its view comes after the type spinner in
            // viewList, since creditCardType is still null before that.
            if (id == R.id.payment_credit_card_number && creditCardType != null) {
                EditText creditCardNumberView = ((EditText)rootView.findViewById(R.id.payment_credit_card_number));
                if (!creditCardNumberValidation(creditCardType, creditCardNumberView.getText().toString())) {
                    rootView.findViewById(R.id.payment_credit_card_number).requestFocus();
                    setErrorMessage(creditCardNumberView, activity.getString(R.string.error_credit_card_number_not_match));
                    result = false;
                }
                else {
                    setErrorMessage(creditCardNumberView, null);
                }
            }
        }
        return result;
    }

    /**
     * Copies each entry under the same key into an array typed by the base field type. The field
     * objects themselves are put in, not duplicates, so changes to a field show in both arrays.
     */
    public SparseArray<RegistrationFieldData> convertViewModelToModel(SparseArray<RegistrationFieldViewData> registrationFieldValues) {
        SparseArray<RegistrationFieldData> result = new SparseArray<>(registrationFieldValues.size()); 
        for (int i = 0; i < registrationFieldValues.size(); i++) {
            int key = registrationFieldValues.keyAt(i);
            result.put(key, registrationFieldValues.get(key));
        }
        return result;
    }
    
    /**
     * Shows the message where the field's layout displays errors: on a wrapping TextInputLayout,
     * on a LabeledEditTextLayout two levels up, or on the EditText itself. Passing null clears the
     * error in each case.
     */
    public void setErrorMessage(EditText edit, String errorMessage) {
        ViewParent parent = edit.getParent();
        if (parent instanceof TextInputLayout) {
            ((TextInputLayout)edit.getParent()).setErrorEnabled(true);
            ((TextInputLayout)edit.getParent()).setError(errorMessage);
        }
        else if (parent.getParent() != null && parent.getParent() instanceof LabeledEditTextLayout) {
            ((LabeledEditTextLayout) parent.getParent()).setError(errorMessage);
        }
        else {
            edit.setError(errorMessage);
        }
    }

    /**
     * The id may name an EditText or a LabeledEditTextLayout that wraps one. A field that is not
     * VISIBLE always passes, so hidden required fields do not block the form. An errorResId of 0
     * selects the generic required-field message.
     */
    private boolean validateEditTextNotEmpty(Activity activity, View rootView, int id, int errorResId) {
        View fieldView = rootView.findViewById(id);
        EditText edit;
        if (fieldView instanceof EditText) {
            edit = (EditText) fieldView;
        }
        else {
            edit = ((LabeledEditTextLayout)fieldView).getTextView();
        }
        String value = edit.getText().toString();
        if (edit.getVisibility() == View.VISIBLE && TextUtils.isEmpty(value)) {
            edit.requestFocus();
            String errorMessage = null;
            if (errorResId == 0) {
                errorMessage = activity.getString(R.string.error_empty_required);
            }
            else {
                errorMessage = activity.getString(errorResId);
            }
            setErrorMessage(edit, errorMessage);
            return false;
        }
        setErrorMessage(edit, null);
        return true;
    }
    
    /**
     * Compares the exact strings, case and whitespace included. The error is shown only on the
     * confirmation field, and cleared there when the two strings match.
     */
    private boolean validatePasswordMatch(Activity activity, EditText passwordEdit, EditText passwordConfirmEdit) {
        String pass = passwordEdit.getText().toString();
        String passConfirm = passwordConfirmEdit.getText().toString();
        if (!pass.equals(passConfirm)) {
            passwordConfirmEdit.requestFocus();
            setErrorMessage(passwordConfirmEdit, activity.getString(R.string.error_passwords_not_match));
            return false;
        }
        setErrorMessage(passwordConfirmEdit, null);
        return true;
    }
 
    /**
     * Returns the first brand whose pattern matches the whole number, or null if none does; the
     * labels are the same strings creditCardNumberValidation expects. The patterns accept '#' and
     * '*' in place of digits in most positions, so a masked number such as "4***********1234" is
     * still recognized as Visa.
     */
    public String matchCreditCardNumber(String creditCardNumber) {
        if (Pattern.matches(CC_PATTERN_VISA, creditCardNumber)) {
            return "Visa";
        }
        if (Pattern.matches(CC_PATTERN_MASTER, creditCardNumber)) {
            return "MasterCard";
        }
        if (Pattern.matches(CC_PATTERN_AMERICAN_EXPRESS, creditCardNumber)) {
            return "Amex";
        }
        if (Pattern.matches(CC_PATTERN_DINERS_CLUB, creditCardNumber)) {
            return "Diners Club";
        }
        if (Pattern.matches(CC_PATTERN_DISCOVER, creditCardNumber)) {
            return "Discover";
        }
        if (Pattern.matches(CC_PATTERN_JCB, creditCardNumber)) {
            return "JCB";
        }
        return null;
    }
    
    /**
     * A type label that names none of the six brands returns true, so only those brands are
     * checked against a number shape.
     */
    private boolean creditCardNumberValidation(String creditCardType, String creditCardNumber) {
        if ("Visa".equals(creditCardType)) {
            return Pattern.matches(CC_PATTERN_VISA, creditCardNumber);
        }
        if ("MasterCard".equals(creditCardType)) {
            return Pattern.matches(CC_PATTERN_MASTER, creditCardNumber);
        }
        if ("Amex".equals(creditCardType)) {
            return Pattern.matches(CC_PATTERN_AMERICAN_EXPRESS, creditCardNumber);
        }
        if ("Diners Club".equals(creditCardType)) {
            return Pattern.matches(CC_PATTERN_DINERS_CLUB, creditCardNumber);
        }
        if ("Discover".equals(creditCardType)) {
            return Pattern.matches(CC_PATTERN_DISCOVER, creditCardNumber);
        }
        if ("JCB".equals(creditCardType)) {
            return Pattern.matches(CC_PATTERN_JCB, creditCardNumber);
        }
        return true;
    }

    /**
     * Passes -1 for year and month as "no preset"; a year of -1 never matches the list, so the
     * first year is selected.
     */
    public void initDateSpinners(Activity activity, View rootView) {
        initDateSpinners(activity, rootView, -1, -1);
    }
    
    /**
     * Fills the expiry pickers with years from the current one through 29 years later and months
     * "01" to "12". initYear selects its index if it lies in that 30-year range, else index 0.
     * initMonth is one-based and becomes a position by subtracting 1, so 7 selects "07". The
     * view's runtime type decides between the Spinner and EditTextSpinner paths.
     */
    public void initDateSpinners(Activity activity, View rootView, int initYear, int initMonth) {
        List<Integer> yearList = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int selectedYearIndex = 0;
        for (int yearIndex = year, index = 0; yearIndex < year + 30; yearIndex++, index++) {
            yearList.add(yearIndex);
            if (yearIndex == initYear) {
                // For example, in current year Y an initYear of Y+2 gives selectedYearIndex 2.
                selectedYearIndex = index;
            }
        }
        List<String> monthlList = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            // Two-digit zero padding keeps the labels uniform, so 1 becomes "01".
            monthlList.add(String.format("%02d", i));
        }
        View yearSpinner = rootView.findViewById(R.id.payment_credit_card_expire_year);
        if (yearSpinner instanceof Spinner) {
            Spinner spinner = (Spinner) yearSpinner;
            ArrayAdapter<Integer> adapterYear = new ArrayAdapter<>(activity,
                    android.R.layout.simple_spinner_item, yearList);
            adapterYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapterYear);
            spinner.setSelection(selectedYearIndex);
        }
        else {
            EditTextSpinner spinner = (EditTextSpinner) yearSpinner;
            spinner.setItems(yearList);
            spinner.setSelection(selectedYearIndex);
        }
        View monthSpinner = rootView.findViewById(R.id.payment_credit_card_expire_month);
        if (monthSpinner instanceof Spinner) {
            Spinner spinner = (Spinner) monthSpinner;            
            ArrayAdapter<String> adapterMonth = new ArrayAdapter<>(activity,
                    android.R.layout.simple_spinner_item, monthlList);
            adapterMonth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapterMonth);
            spinner.setSelection(initMonth - 1);
        }
        else {
            EditTextSpinner spinner = (EditTextSpinner) monthSpinner;
            spinner.setItems(monthlList);
            spinner.setSelection(initMonth - 1);
        }
    }
    
    /**
     * Does nothing if the view is missing, or if it is a Spinner that already has an adapter, so
     * repeated calls keep the existing list and selection. A Spinner gets the spinner item layout
     * plus a dropdown layout. Any other view is treated as an EditTextSpinner and gets a simple
     * list item layout.
     */
    public void initCountrySpinner(Activity activity, View rootView, int layoutFieldId) {
        View spinner = rootView.findViewById(layoutFieldId);
        if (spinner == null) {
            return;
        }
        boolean isSpinner = spinner instanceof Spinner;
        if (isSpinner) {
            Spinner countrySpinner = (Spinner) rootView.findViewById(layoutFieldId);
            if (countrySpinner.getAdapter() != null) {
                return;
            }
        }
        
        final List<Country> countryList = RegistrationUtils.getCountryList();
        ArrayAdapter<Country> adapter = new ArrayAdapter<Country> (activity,
                isSpinner ? android.R.layout.simple_spinner_item : android.R.layout.simple_list_item_1, countryList) {
            
            @Override
            public Country getItem(int position) {
                // Items are read straight from the captured country list by position.
                return countryList.get(position);
            }
            
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The text is replaced with the country name, and long names are cut with an
                // ellipsis at the end.
                View view = super.getView(position, convertView, parent);
                TextView text = (TextView) view.findViewById(android.R.id.text1);
                text.setText(getItem(position).getName());
                text.setEllipsize(TextUtils.TruncateAt.END);
                return view;
            }
            
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // The dropdown rows get the same name text and end ellipsis as the closed view.
                View view = super.getDropDownView(position, convertView, parent);
                TextView text = (TextView) view.findViewById(android.R.id.text1);
                text.setText(getItem(position).getName());
                text.setEllipsize(TextUtils.TruncateAt.END);
                return view;
            }
        };
        
        if (isSpinner) {
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            ((Spinner)spinner).setAdapter(adapter);
        }
        else {
            ((EditTextSpinner)spinner).setAdapter(adapter, countryList);
        }
    }

    /**
     * Adds every field whose value is neither null nor empty, with its id and entry name, so
     * fields left blank are not sent. Entries are added in ascending key order, the order
     * SparseArray keeps.
     */
    public AccountUpdateData extractAllUpdateData(SparseArray<RegistrationFieldViewData> viewFieldValues) {
        AccountUpdateData accountUpdateData = new AccountUpdateData();
        for (int i = 0; i < viewFieldValues.size(); i++) {
            RegistrationFieldData field = viewFieldValues.valueAt(i);
            if (!Extensions.isNullOrEmpty(field.getXmlEntryValue())) {
                accountUpdateData.add(field.getId(), field.getXmlEntryName(), field.getXmlEntryValue());
            }
        }
        return accountUpdateData;
    }

}
