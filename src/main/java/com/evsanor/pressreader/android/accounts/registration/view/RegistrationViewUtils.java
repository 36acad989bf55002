/*
 * Static helpers that move form values between views and a SparseArray of field descriptors keyed
 * by view id. readTextValues and readCheckBoxValue copy what the user entered into the
 * descriptors. fillAccountChangedValues compares those descriptors with the current account model
 * and adds the changed values to AccountUpdateData. readConfig builds descriptors from local XML
 * configuration, and checkMaskedValue keeps masked card fields out of change detection.
 */
package com.evsanor.pressreader.android.accounts.registration.view;

import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.pressreader.android.accounts.registration.model.RegistrationFieldViewData;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.registration.AccountUpdateData;
import com.evsanor.pressreader.android.registration.RegistrationFieldData;
import com.evsanor.pressreader.android.registration.RegistrationUtils;
import com.evsanor.pressreader.android.utils.misc.Extensions;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import timber.log.Timber;

public class RegistrationViewUtils {

    /**
     * Each id must have an entry in targetMap; the view's text is stored as that entry's value.
     */
    public static void readTextValues(SparseArray<RegistrationFieldViewData> targetMap,
            View rootView, int ...ids) {
        for (int id : ids) {
            targetMap.get(id).setXmlEntryValue(RegistrationViewUtils.getTextValue(rootView, id));
        }
    }
    
    /**
     * Unwraps a LabeledEditTextLayout to its inner text view; any other view is cast directly to
     * TextView.
     */
    public static String getTextValue(View rootView, int id) {
        TextView fieldView;
        View rootFieldView = rootView.findViewById(id);
        if (rootFieldView instanceof LabeledEditTextLayout) {
            fieldView = ((LabeledEditTextLayout)rootFieldView).getTextView();
        }
        else {
            fieldView = (TextView) rootFieldView;
        }
        return fieldView.getText().toString();
    }
    
    public static void readCheckBoxValue(SparseArray<RegistrationFieldViewData> targetMap,
            View rootView, int id) {
        targetMap.get(id).setXmlEntryValue(
            RegistrationViewUtils.getCheckBoxValue(rootView, id));
    }
    
    /**
     * A checked box becomes "1" and an unchecked one "0".
     */
    public static String getCheckBoxValue(View rootView, int id) {
        return ((CheckBox) rootView.findViewById(id)).isChecked() ? "1" : "0";
    }

    public static boolean fillAccountChangedValues(SparseArray<RegistrationFieldViewData> currentModel,
            SparseArray<RegistrationFieldViewData> registrationFieldValues,
            AccountUpdateData accountUpdateData, int[] viewIds) {
        return fillAccountChangedValues(currentModel,
                registrationFieldValues, accountUpdateData, viewIds, false);
    }

    /**
     * A field counts as changed when its new value is not null, differs from the current one and
     * is not masked. Ids missing from either array are skipped. With usePair false, each changed
     * field is added on its own. With usePair true, every compared field is collected and the
     * whole set is added only if at least one field changed. Example: for ids A and B with only B
     * changed, the first mode adds just B and the second adds both. The return value tells whether
     * anything changed.
     */
    public static boolean fillAccountChangedValues(SparseArray<RegistrationFieldViewData> currentModel,
            SparseArray<RegistrationFieldViewData> registrationFieldValues,
            AccountUpdateData accountUpdateData, int[] viewIds, boolean usePair) {
        List<Pair<String, String>> urlArgs = new ArrayList<>(viewIds.length);
        List<Integer> urlArgsValueIds = new ArrayList<>();
        boolean isValueChangedAny = false;
        for (int id : viewIds) {
            RegistrationFieldData nextField = registrationFieldValues.get(id);
            RegistrationFieldData currentField = currentModel.get(id);
            if (currentField == null || nextField == null) {
                continue;
            }
            boolean hasChangedValue = nextField.getXmlEntryValue() != null && !nextField.getXmlEntryValue().equals(currentField.getXmlEntryValue())
                    && !checkMaskedValue(id, nextField.getXmlEntryValue());
            if (usePair) {
                urlArgs.add(new Pair<>(currentField.getXmlEntryName(), nextField.getXmlEntryValue()));
                urlArgsValueIds.add(id);
                if (hasChangedValue) {
                    isValueChangedAny = true;
                }
            }
            else if (hasChangedValue) {
                accountUpdateData.add(currentField.getId(), currentField.getXmlEntryName(), nextField.getXmlEntryValue());
                isValueChangedAny = true;
            }
        }
        if (isValueChangedAny && usePair) {
            accountUpdateData.addAll(urlArgsValueIds, urlArgs);
        }
        return isValueChangedAny;
    }

    /**
     * A card number or CVV containing '*' is the masked form shown back to the user, such as
     * "************1234", so it is not treated as a new value.
     */
    public static boolean checkMaskedValue(int id, String value) {
        return ((id == R.id.payment_credit_card_number
                || id == R.id.payment_credit_cvv) && value.contains("*"));
    }    

    /**
     * A configId of 0 means there is no extra configuration. Each XML element's layout_id
     * attribute is resolved to an id resource and used as the key, so a later element with the
     * same layout_id replaces an earlier one. Any exception stops the loop and is only logged, and
     * entries put before it stay in addData.
     */
    public static void readConfig(SparseArray<RegistrationFieldViewData> addData, int configId) {
        if (configId == 0) {
            return;
        }
        try {
            NodeList fieldsXMLList = RegistrationUtils.getLocalConfigNodes(configId);
            for (int i = 0, len = fieldsXMLList.getLength(); i < len; i++) {
                Element fieldXML = (Element)fieldsXMLList.item(i);
                int layoutId = Extensions.getResourceId(
                        ServiceLocator.getInstance().getContext(),
                        "id",
                        fieldXML.getAttribute("layout_id"));
                addData.put(layoutId, new RegistrationFieldViewData(fieldXML));
            }
        }
        catch (Exception e) {
            Timber.tag("RegistrationActivity").w("no extra registration config");
            Timber.e(e);
        }
    }
}
