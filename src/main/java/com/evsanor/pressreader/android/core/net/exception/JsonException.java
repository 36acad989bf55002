/*
 * Builds an exception from an HTTP error body. The message starts as a localized generic network
 * error. If the body looks like a JSON object, its "Message" or "message" field replaces that text
 * and its "resourceKey" is kept. A few known keys, and one known message value, are then swapped
 * for localized strings. The Context comes from ServiceLocator, so that locator must be ready
 * before any instance is built.
 */
package com.evsanor.pressreader.android.core.net.exception;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import timber.log.Timber;

public class JsonException extends Exception {

    /**
     * Falls back to the generic network-error string whenever the body cannot supply a message.
     */
    private String mMessage;
    private String mResourceKey;
    private int mResponseCode;

    public JsonException(String source, int responseCode) {

        Context context = ServiceLocator.getInstance().getContext();
        mResponseCode = responseCode;
        mMessage = context.getString(R.string.error_network_error);

        // Only bodies whose first character is '{' are parsed, so a body with leading whitespace,
        // a JSON array or plain text keeps the generic message.
        if (source != null && source.startsWith("{")) {
            try {
                JsonElement j = new JsonParser().parse(source);
                if (j.isJsonObject()) {
                    // "Message" is checked before "message", so if both fields are present the
                    // capitalized one wins.
                    if (j.getAsJsonObject().has("Message")) {
                        mMessage = j.getAsJsonObject().get("Message").getAsString();
                    } else if (j.getAsJsonObject().has("message")) {
                        mMessage = j.getAsJsonObject().get("message").getAsString();
                    }

                    JsonObject jsonObject = j.getAsJsonObject();
                    mResourceKey = JsonHelper.getAsString(jsonObject, "resourceKey");
                    // Runs after the message is extracted, so a mapped resource key overrides the
                    // server's own text.
                    mapServerErrorMessage(jsonObject, context);

                }
            } catch (Exception e) {
                // Any parse or type failure, such as a non-string "Message", is only logged.
                // Fields already assigned keep their values.
                Timber.tag("JsonException").e(e);
            }
        }
    }

    /**
     * Maps exact resourceKey matches to localized strings. Unmatched or null keys leave the server
     * text as it is.
     */
    private void mapServerErrorMessage(JsonObject error, Context context) {
        if (error.has("resourceKey") && !error.get("resourceKey").isJsonNull()) {
            if (error.get("resourceKey").getAsString().equals("Accounting.Validators.NicknameUniqueValidator.ErrorMessage")) {
                mMessage = context.getString(R.string.error_nickname_exists);
            } else if (error.get("resourceKey").getAsString().equals("Accounting.Validators.LogonEmailUniqueValidator.ErrorMessage")) {
                mMessage = context.getString(R.string.error_email_exists);
            } else if (error.get("resourceKey").getAsString().equals("Accounting.Validators.LogonEmailValid.ErrorMessage")) {
                mMessage = context.getString(R.string.error_invalid_email);
            }
        }

        // Compared after the key mapping, so this only applies when no mapped key replaced the raw
        // server message.
        if ("IssuesIsInArchive".equals(mMessage)) {
            mMessage = context.getString(R.string.error_issue_is_archive);
        }
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    /**
     * Returns whatever JsonHelper produced for "resourceKey", and stays unset when the body was
     * not parsed.
     */
    public String getErrorKey() {
        return mResourceKey;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
