/*
 * Binds a row of six contact icons laid out in a LinearLayout and exposes each one as a typed
 * ImageView field. inflate creates the views and hands the root to bind, which resolves the six
 * ids in declaration order. Only when all six are present does it call the private constructor, so
 * no field is ever null. The first absent id ends the lookup and is reported in a
 * NullPointerException.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

/**
 * A view binding for the layout file social_networks.xml.
 * Description:
 * A class to bind the social networks view using a view binding.
 */
public final class SocialNetworksBinding implements ViewBinding {
    /**
     * Returned by getRoot. The cast in bind requires the layout root to be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView communicateEmail;

    @NonNull
    public final ImageView communicateFacebook;

    @NonNull
    public final ImageView communicateGoogle;

    @NonNull
    public final ImageView communicatePhone;

    @NonNull
    public final ImageView communicateTwitter;

    @NonNull
    public final ImageView communicateWeb;

    /**
     * Only bind calls this, after confirming each of the six views is non-null.
     */
    private SocialNetworksBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView communicateEmail, @NonNull ImageView communicateFacebook,
            @NonNull ImageView communicateGoogle, @NonNull ImageView communicatePhone,
            @NonNull ImageView communicateTwitter, @NonNull ImageView communicateWeb) {
        this.rootView = rootView;
        this.communicateEmail = communicateEmail;
        this.communicateFacebook = communicateFacebook;
        this.communicateGoogle = communicateGoogle;
        this.communicatePhone = communicatePhone;
        this.communicateTwitter = communicateTwitter;
        this.communicateWeb = communicateWeb;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SocialNetworksBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the row unparented, and the caller adds it to a container later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SocialNetworksBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the call returns the row itself. addView attaches it on
        // request, and that path needs parent to be non-null.
        View root = inflater.inflate(R.layout.social_networks, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SocialNetworksBinding bind(@NonNull View rootView) {
        // Kept in step with each lookup so the failure path can name the view that broke the
        // chain.
        int id;
        missingId: {
            id = R.id.communicate_email;
            // findChildViewById looks only beneath rootView and returns null, not an exception,
            // when the id is absent.
            ImageView communicateEmail = ViewBindings.findChildViewById(rootView, id);
            if (communicateEmail == null) {
                break missingId;
            }

            id = R.id.communicate_facebook;
            ImageView communicateFacebook = ViewBindings.findChildViewById(rootView, id);
            if (communicateFacebook == null) {
                break missingId;
            }

            id = R.id.communicate_google;
            ImageView communicateGoogle = ViewBindings.findChildViewById(rootView, id);
            if (communicateGoogle == null) {
                break missingId;
            }

            id = R.id.communicate_phone;
            ImageView communicatePhone = ViewBindings.findChildViewById(rootView, id);
            if (communicatePhone == null) {
                break missingId;
            }

            id = R.id.communicate_twitter;
            ImageView communicateTwitter = ViewBindings.findChildViewById(rootView, id);
            if (communicateTwitter == null) {
                break missingId;
            }

            id = R.id.communicate_web;
            ImageView communicateWeb = ViewBindings.findChildViewById(rootView, id);
            if (communicateWeb == null) {
                break missingId;
            }

            return new SocialNetworksBinding((LinearLayout) rootView, communicateEmail,
                    communicateFacebook, communicateGoogle, communicatePhone, communicateTwitter,
                    communicateWeb);
        }
        // Example: if communicate_phone is missing, the three earlier lookups pass, id stays at
        // R.id.communicate_phone, and the exception message carries that entry's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
