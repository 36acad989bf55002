/*
 * Builds the registration form's field set from two raw config resources, a base one and one
 * looked up by name in the app package, then fills each field from the matching child of the XML
 * reply. The name and email fields are then overwritten from the account-status attributes, and a
 * non-empty credit-card country value gets a country code appended.
 */
package com.evsanor.pressreader.android.core.net.mapper

import android.util.SparseArray

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.registration.RegistrationFieldData
import com.evsanor.pressreader.android.registration.RegistrationUtils
import com.evsanor.pressreader.android.utils.xml.XmlNode

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class XmlNodeToUserProfileSparseArray @Inject constructor() : UserSocialProfileMapper<SparseArray<RegistrationFieldData>> {
    override fun map(xmlNode: XmlNode): SparseArray<RegistrationFieldData> {
        val registrationFields: SparseArray<RegistrationFieldData> = SparseArray()
        RegistrationUtils.readConfig(registrationFields, R.raw.registration_config_base);
        // getIdentifier returns 0 if the package has no raw registration_config resource.
        RegistrationUtils.readConfig(registrationFields, ServiceLocator.getInstance().context.resources.getIdentifier("registration_config", "raw", ServiceLocator.getInstance().context.packageName))


        val length = registrationFields.size()
        for (i in 0 until length) {
            val regData = registrationFields.valueAt(i)
            val node = xmlNode.getChild(regData.mXmlEntryName)
            // A field with no matching child keeps the value it got from the config.
            if (node != null) {
                regData.mXmlEntryValue = node.value
            }
        }

        val node = xmlNode.getChild("account-status")

        val firstNameField = registrationFields.get(R.id.user_first_name)
        // node!! throws if the reply has no account-status element; these three assignments
        // overwrite whatever the loop above read for these fields.
        firstNameField?.mXmlEntryValue = node!!.attributes["first-name"]

        val lastNameField = registrationFields.get(R.id.user_last_name)
        lastNameField?.mXmlEntryValue = node!!.attributes["last-name"]

        val emailField = registrationFields.get(R.id.user_email)
        emailField?.mXmlEntryValue = node!!.attributes["user-name"]

        val personalCountryNode = xmlNode.getChild("personal-country-code")
        val personalCountry: String? = personalCountryNode?.value

        val innerCountryNode = xmlNode.getChild("country-code")
        val countryCode: String? = innerCountryNode?.value

        val creditCardCountry = registrationFields.get(R.id.user_credit_card_country);
        if (creditCardCountry != null) {
            val value = creditCardCountry.xmlEntryValue
            if (value != null && value.isNotEmpty()) {
                // For example, "CA" with country-code "US" becomes "CA;US". With an empty
                // country-code the personal country code is used instead, and if that is also
                // absent the text "null" is appended.
                creditCardCountry.xmlEntryValue = StringBuilder()
                        .append(creditCardCountry.xmlEntryValue)
                        .append(';')
                        .append(
                                if (countryCode != null && countryCode.isNotEmpty()) {
                                    countryCode
                                } else {
                                    personalCountry
                                }
                        )
                        .toString()
            }
        }

        return registrationFields
    }

}
