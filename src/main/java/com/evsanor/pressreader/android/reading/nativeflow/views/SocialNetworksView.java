/*
 * Shows one contact button per channel: profile pages, a website, an email address and a phone
 * number. Each setter hides its button when the value is empty; otherwise it shows the button and
 * sets a click listener that starts an activity with an Intent built from that value. If the
 * activity cannot start, the error is logged and not thrown. Only the constructor with attributes
 * exists, so the view is meant to be inflated from XML.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evsanor.pressreader.android.R;

import timber.log.Timber;

public class SocialNetworksView extends LinearLayout {

    private final View mFacebookView;
    private final View mTwitterView;
    private final View mGoogleView;
    private final View mWebView;
    private final View mEmailView;
    private final View mPhoneView;

    public SocialNetworksView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View contentView = LayoutInflater.from(context).inflate(R.layout.social_networks, this);

        mFacebookView = contentView.findViewById(R.id.communicate_facebook);
        mTwitterView = contentView.findViewById(R.id.communicate_twitter);
        mGoogleView = contentView.findViewById(R.id.communicate_google);
        mWebView = contentView.findViewById(R.id.communicate_web);
        mEmailView = contentView.findViewById(R.id.communicate_email);
        mPhoneView = contentView.findViewById(R.id.communicate_phone);
    }

    /**
     * A null uri hides targetView with GONE; otherwise a click opens uri with ACTION_VIEW, and any
     * exception from startActivity, such as no app handling the Intent, is caught and logged with
     * Timber.
     */
    private void openViewByURI(View targetView, final Uri uri) {
        if (uri != null) {
            targetView.setVisibility(View.VISIBLE);
            targetView.setOnClickListener(v -> {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(uri);
                try {
                    getContext().startActivity(i);
                } catch (Exception e) {
                    Timber.e(e);
                }
            });
        } else {
            targetView.setVisibility(View.GONE);
        }
    }

    public void facebook(String profile_id) {
        // A null or empty id gives a null Uri, which hides the button; otherwise the id is put
        // into the profile URL.
        Uri data = TextUtils.isEmpty(profile_id) ? null : Uri.parse(String.format("https://www.facebook.com/%s", profile_id));
        openViewByURI(mFacebookView, data);
    }

    public void google(String profile_id) {
        Uri data = TextUtils.isEmpty(profile_id) ? null : Uri.parse(String.format("https://plus.google.com/%s", profile_id));
        openViewByURI(mGoogleView, data);
    }

    public void twitter(String profile_id) {
        Uri data = TextUtils.isEmpty(profile_id) ? null : Uri.parse(String.format("https://twitter.com/intent/user?user_id=%s", profile_id));
        openViewByURI(mTwitterView, data);
    }

    public void web(String url) {
        Uri data;
        if (TextUtils.isEmpty(url)) {
            data = null;
        } else {
            if (!url.toLowerCase().startsWith("http")) {
                url = "http://" + url;
            }
            data = Uri.parse(url);
        }
        openViewByURI(mWebView, data);
    }

    public void email(String email_address) {
        if (!TextUtils.isEmpty(email_address)) {
            mEmailView.setVisibility(View.VISIBLE);
            mEmailView.setOnClickListener(v -> {
                Intent emailIntent = new Intent();
                // The address goes in as a one-item EXTRA_EMAIL array, and the message/rfc822 type
                // lets apps that handle mail messages take the Intent.
                emailIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email_address});
                emailIntent.setType("message/rfc822");
                try {
                    getContext().startActivity(emailIntent);
                } catch (Exception e) {
                    Timber.e(e);
                }
            });
        } else {
            mEmailView.setVisibility(View.GONE);
        }
    }

    public void phone(String phone_number) {
        if (TextUtils.isEmpty(phone_number)) {
            mPhoneView.setVisibility(View.GONE);
        } else {
            mPhoneView.setVisibility(View.VISIBLE);
            mPhoneView.setOnClickListener(v -> {
                // ACTION_DIAL opens the dialer with the number filled in without placing the call;
                // Uri.fromParts builds the tel URI from the raw number.
                Intent callIntent = new Intent(Intent.ACTION_DIAL,
                        Uri.fromParts("tel", phone_number, null));
                try {
                    getContext().startActivity(callIntent);
                } catch (Exception e) {
                    Timber.e(e);
                }
            });
        }
    }
}
