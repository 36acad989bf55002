/*
 * Holds mutable social-profile fields for a user, with a helper that composes fullName from
 * separate name parts.
 */
package com.evsanor.pressreader.android.core

data class UserSocialProfile(var logonName: String? = null,
                             var fullName: String? = null,
                             var profilePhotoUrl: String? = null,
                             var userName: String? = null,
                             var userRegisteredCountry: String? = null) {
    /**
     * Nulls become empty strings, so (null, "B") gives "B" after the trim, and both null give "".
     */
    fun setFullName(first: String?, last: String?) {
        fullName = String.format("%s %s", first.orEmpty(), last.orEmpty())
                .trim { it <= ' ' }
    }
}
