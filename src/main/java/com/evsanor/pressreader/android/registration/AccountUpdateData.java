/*
 * Collects the form fields to send in an account update as a map from field id to key/value pair,
 * and turns it into the list to submit. Callers fill it with add or addAll, can drop billing
 * fields or ask which kind of update it holds, then read getUpdateData; every billing check works
 * on the id lists from RegistrationUtils.
 */
package com.evsanor.pressreader.android.registration;

import android.util.Pair;

import com.evsanor.pressreader.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountUpdateData {

    private Map<Integer, Pair<String, String>> mUpdateIds = new HashMap<>();

    public void add(int id, String key, String value) {
        mUpdateIds.put(id, Pair.create(key, value));
    }

    /**
     * ids and data are matched by position, and an id already present is overwritten.
     */
    public void addAll(List<Integer> ids, List<Pair<String, String>> data) {
        int index = 0;
        for (Integer id : ids) {
            mUpdateIds.put(id, data.get(index));
            index++;
        }
    }

    public List<Pair<String, String>> getUpdateData() {
        // Card number and CVV both still hold masked values, so only the address fields that are
        // present are sent, after the only-address flag, in sBillingInfoAddressFields order.
        if (isBillingInfoUpdate() && isBillingAddressUpdate()) {
            // in case when billing address only should be updated
            List<Pair<String, String>> values = new ArrayList<Pair<String, String>>() {{
                add(Pair.create("only-address", "1"));
            }};

            for (int id : RegistrationUtils.sBillingInfoAddressFields) {
                Pair<String, String> pair = mUpdateIds.get(id);

                if (pair != null)
                    values.add(pair);
            }

            return values;
        }

        if (isMaskedValue(R.id.payment_credit_card_number)) {
            Pair<String, String> pair = mUpdateIds.get(R.id.payment_credit_card_number);

            // The change is written back into the map, e.g. "1234********5678" becomes
            // "1234-####-####-5678"; the returned list then follows HashMap order.
            mUpdateIds.put(R.id.payment_credit_card_number,
                    new Pair<>(pair.first, pair.second.replace("********", "-####-####-")));
        }

        return new ArrayList<>(mUpdateIds.values());
    }

    public boolean isBillingInfoUpdate() {
        for (int id : mUpdateIds.keySet()) {
            if (RegistrationUtils.sBillingInfoFieldList.contains(id)) {
                return true;
            }
        }

        return false;
    }

    public boolean onlyBillingInfoUpdate() {
        for (int id : mUpdateIds.keySet()) {
            if (!RegistrationUtils.sBillingInfoFieldList.contains(id)) {
                return false;
            }
        }
        // An empty map gives false even though no key failed the check.
        return mUpdateIds.size() > 0;
    }

    public void removeBillingInfo() {
        for (int id : RegistrationUtils.getBillingInfoFieldsExtended()) {
            mUpdateIds.remove(id);
        }
    }

    public boolean hasDataToUpdate() {
        return mUpdateIds.size() > 0;
    }

    public boolean isBillingAddressUpdate() {
        return isMaskedValue(R.id.payment_credit_cvv)
                && isMaskedValue(R.id.payment_credit_card_number);
    }

    private boolean isMaskedValue(int fieldId) {
        Pair<String, String> pair = mUpdateIds.get(fieldId);
        return pair != null && pair.second.contains("*");
    }
}
