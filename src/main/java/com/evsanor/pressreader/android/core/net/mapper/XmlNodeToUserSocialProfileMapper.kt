/*
 * Builds a UserSocialProfile from the account-status element's attributes. It joins the first and
 * last name into a full name and copies the user name, logon name, photo URL and registered
 * country as they are.
 */
package com.evsanor.pressreader.android.core.net.mapper

import com.evsanor.pressreader.android.core.UserSocialProfile
import com.evsanor.pressreader.android.utils.xml.XmlNode

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class XmlNodeToUserSocialProfileMapper @Inject constructor() : UserSocialProfileMapper<UserSocialProfile> {
    override fun map(xmlNode: XmlNode): UserSocialProfile {
        val userSocialProfile = UserSocialProfile()
        // Every field comes from this one element; no other part of the reply is read.
        val node = xmlNode.getChild("account-status")
        userSocialProfile.setFullName(
                node.attributes["first-name"],
                node.attributes["last-name"])
        userSocialProfile.userName = node.attributes["user-name"]
        userSocialProfile.logonName = node.attributes["logon-name"]
        userSocialProfile.profilePhotoUrl = node.attributes["profile-photo-url"]
        userSocialProfile.userRegisteredCountry = node.attributes["user-registered-country"]
        return userSocialProfile
    }

}
