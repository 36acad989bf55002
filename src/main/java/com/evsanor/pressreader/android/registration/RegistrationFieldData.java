/*
 * Describes one registration form field, built from an XML item element or by subclasses through
 * construct. The element's attribute names are resolved to resource ids, and construct stores them
 * with the field's required flag, XML entry name and value, dependency and billing flag.
 * getBillingFields then copies the billing fields' values into an AccountUpdateData.
 */
package com.evsanor.pressreader.android.registration;

import android.util.SparseArray;

import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.utils.misc.Extensions;

import org.w3c.dom.Element;

import timber.log.Timber;

public class RegistrationFieldData {
    public int mId;
    public String mLayoutIdString;
    public int mErrorCode;
    public boolean mNotEmpty;
    public String mXmlEntryName;
    public String mXmlEntryValue;
    /**
     * Set when construct received a non-null initial value.
     */
    protected boolean mIsForceSet;
    public int mDependsOnId;
    public boolean mIsBillingInfoField;

    protected RegistrationFieldData() {
    }

    public RegistrationFieldData(Element node) {
        String layoutId = node.getAttribute("layout_id");
        String dependsOn = node.getAttribute("depends_on");
        // Boolean.parseBoolean is true only for "true" in any letter case, so a missing or other
        // value makes the field required.
        boolean optional = Boolean.parseBoolean(node.getAttribute("optional"));
        String errorCode = node.getAttribute("error_str");
        String xmlId = node.getAttribute("xml_id");
        String defaultValue = node.getAttribute("default_value");
        boolean isBillingField = Boolean.parseBoolean(node.getAttribute("billing_info"));

        // Each attribute name is looked up as an id or string resource through the context from
        // ServiceLocator.
        int layoutIdInt = Extensions.getResourceId(ServiceLocator.getInstance().getContext(), "id", layoutId);
        int errorCodeInt = Extensions.getResourceId(ServiceLocator.getInstance().getContext(), "string", errorCode);
        int dependsOnId = Extensions.getResourceId(ServiceLocator.getInstance().getContext(), "id", dependsOn);

        // An explicit billing_info attribute wins; without it the field counts as billing when its
        // layout id is in the extended billing list.
        construct(layoutIdInt, layoutId, errorCodeInt, !optional, xmlId, defaultValue, dependsOnId, node.hasAttribute("billing_info") ? isBillingField : RegistrationUtils.isBillingInfoField(layoutIdInt));
    }

    protected void construct(int id, String layoutIdString, int errorCode, boolean notEmpty, String xmlEntryName, String xmlEntryValue, int dependsOnId, boolean isBillingInfoField) {
        mId = id;
        mLayoutIdString = layoutIdString;
        mErrorCode = errorCode;
        mNotEmpty = notEmpty;
        mXmlEntryName = xmlEntryName;
        if (xmlEntryValue != null) {
            mXmlEntryValue = xmlEntryValue;
            mIsForceSet = true;
        }
        mDependsOnId = dependsOnId;
        mIsBillingInfoField = isBillingInfoField;
        // A required field without an error string is still built; the gap is only logged.
        if (notEmpty && errorCode == 0) {
            String errMsg = "Unknown error code for " + xmlEntryName;
            Timber.tag("RegistrationFieldData").e(errMsg);
        }
    }

    public int getId() {
        return mId;
    }

    public boolean isPaymentField() {
        // Matches any layout id name containing "payment", e.g. payment_credit_cvv.
        return mLayoutIdString.contains("payment");
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public boolean isNotEmpty() {
        return mNotEmpty;
    }

    public String getXmlEntryName() {
        return mXmlEntryName;
    }

    public void setXmlEntryValue(String value) {
        mXmlEntryValue = value;
    }

    public String getXmlEntryValue() {
        return mXmlEntryValue;
    }

    public boolean isForceSet() {
        return mIsForceSet;
    }

    public int getDependsOnId() {
        return mDependsOnId;
    }

    public boolean isIsBillingInfoField() {
        return mIsBillingInfoField;
    }

    public static void getBillingFields(SparseArray<RegistrationFieldData> fields, AccountUpdateData data) {
        // SparseArray iterates in ascending key order, and each billing field overwrites any entry
        // with the same id in data.
        for (int i = 0; i < fields.size(); i++) {
            RegistrationFieldData field = fields.valueAt(i);
            if (field.isIsBillingInfoField())
                data.add(field.getId(), field.getXmlEntryName(), field.getXmlEntryValue());
        }
    }
}
