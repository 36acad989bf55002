/*
 * Holds the billing field id tables and helpers for the registration form: a sorted country list,
 * parsing of "name;iso" values, and reading field definitions from a raw XML resource.
 * sBillingInfoFieldList is built from the extended billing ids when the class loads and is what
 * AccountUpdateData uses for its billing checks. readConfig parses the resource through
 * getLocalConfigNodes and stores one RegistrationFieldData per item element, keyed by the resolved
 * layout id.
 */
package com.evsanor.pressreader.android.registration;

import android.text.TextUtils;
import android.util.SparseArray;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.catalog.Country;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.utils.misc.Extensions;

import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import timber.log.Timber;

public class RegistrationUtils {
    public static int[] sBillingInfoFields = new int[]{
            R.id.payment_credit_card_holder,
            R.id.payment_credit_card_number,
            R.id.payment_credit_cvv,
            R.id.payment_credit_card_expire_year,
            R.id.payment_credit_card_expire_month,

            R.id.payment_credit_card_street,
            R.id.payment_credit_card_city,
            R.id.payment_credit_card_state,
            R.id.payment_credit_card_zip,
            R.id.payment_credit_card_country
    };

    /**
     * Address-only subset sent when card data is unchanged; it includes user_credit_card_country,
     * which sBillingInfoFields lacks.
     */
    public static int[] sBillingInfoAddressFields = new int[]{
            R.id.payment_credit_card_street,
            R.id.payment_credit_card_city,
            R.id.payment_credit_card_state,
            R.id.payment_credit_card_zip,
            R.id.payment_credit_card_country,
            R.id.user_credit_card_country
    };

    public static List<Integer> sBillingInfoFieldList = new ArrayList<>();

    static {
        for (int field : RegistrationUtils.getBillingInfoFieldsExtended()) {
            sBillingInfoFieldList.add(field);
        }
    }

    public static int [] getBillingInfoFieldsExtended() {
        // Returns a new array on each call: the ten base ids plus three more, 13 in all.
        // payment_credit_card_country is in the base list too, so it appears twice, which does not
        // change the result of membership checks.
        int[] fields = new int[sBillingInfoFields.length + 3];
        System.arraycopy(sBillingInfoFields, 0, fields, 0, sBillingInfoFields.length);

        fields[sBillingInfoFields.length] = R.id.payment_credit_card_type;
        fields[sBillingInfoFields.length + 1] = R.id.payment_credit_card_country;
        fields[sBillingInfoFields.length + 2] = R.id.user_credit_card_country;

        return fields;
    }

    public static boolean isBillingInfoField(int fieldId) {
        return Extensions.oneOf(fieldId, getBillingInfoFieldsExtended());
    }

    public static List<Country> getCountryList() {
        String[] isoCountries = Locale.getISOCountries();
        List<Country> countryList = new ArrayList<Country>(isoCountries.length);
        for (String country : isoCountries) {
            // Each ISO 3166 two-letter code fills both string arguments, with -1 as the first
            // argument.
            countryList.add(new Country(-1, country, country));
        }
        final Collator collator = Collator.getInstance();
        // SECONDARY strength compares base letters and accents but ignores case differences.
        collator.setStrength(Collator.SECONDARY);
        Collections.sort(countryList, (countryOne, countryTwo) -> collator.compare(countryOne.getName(), countryTwo.getName()));

        return countryList;
    }

    public static String extractCountryIso(String countryValue) {
        // "Canada;CA" yields "CA"; an empty value or one without ";" is returned unchanged.
        return !TextUtils.isEmpty(countryValue) && countryValue.contains(";") ? countryValue.split(";")[1] : countryValue;
    }

    public static String extractCountryName(String countryValue) {
        return !TextUtils.isEmpty(countryValue) && countryValue.contains(";") ? countryValue.split(";")[0] : countryValue;
    }

    public static void readConfig(SparseArray<RegistrationFieldData> dataList, int configResId) {

        // Zero means no config resource, and the list is left untouched.
        if (configResId == 0) {
            return;
        }

        try {
            NodeList nList = getLocalConfigNodes(configResId);

            int len = nList.getLength();
            for (int i = 0; i < len; i++) {
                Element node = (Element) nList.item(i);

                String layoutId = node.getAttribute("layout_id");
                int layoutIdInt = Extensions.getResourceId(ServiceLocator.getInstance().getContext(), "id", layoutId);
                // An item whose layout id resolves to the same value replaces the earlier entry.
                dataList.put(layoutIdInt, new RegistrationFieldData(node));
            }

        } catch (Exception e) {
            // Any failure stops the loop; items added before it stay in dataList.
            Timber.tag("RegistrationActivity").w("no extra registration config");
            Timber.e(e);
        }
    }

    public static NodeList getLocalConfigNodes(int configResId) throws ParserConfigurationException, SAXException, IOException {

        InputStream inputStream = ServiceLocator.getInstance().getContext().getResources().openRawResource(configResId);

        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
        Document configDoc = docBuilder.parse(inputStream);
        // normalize merges adjacent text nodes; getElementsByTagName then returns every item
        // element in document order, at any depth.
        configDoc.getDocumentElement().normalize();

        return configDoc.getElementsByTagName("item");
    }

}
