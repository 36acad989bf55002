/*
 * Holds one social account linked to the user. Every field is marked @Expose, so Gson includes
 * them when it is set to serialise only exposed fields.
 */
package com.evsanor.pressreader.android.socialSignIn;

import com.google.gson.annotations.Expose;

public class LinkedSocialProfile {

    @Expose
    public String associatedSubscriptionBehaviourProfileName;

    @Expose
    public AuthenticationType authType;

    @Expose
    public String displayName;

    @Expose
    public String provider;

    public enum AuthenticationType {
        Authentication,
        Sharing
    }
}
