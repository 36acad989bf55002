/*
 * Represents the hotzone state reported for the device, built either from a State constant or from
 * SAX XML attributes. The attribute constructor maps a numeric sponsorship code onto the State
 * values and copies the hotzone id, name, category, message, country, notification flag and
 * expiry. Equality and hashing use only status, notificationEnabled and id, treating null and
 * empty ids alike.
 */
package com.evsanor.pressreader.android.core.hotzone.model;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.xml.sax.Attributes;

import timber.log.Timber;

public class Status {

    /**
     * Source-only lint annotation that limits int arguments to the listed constants. No constant
     * has the value 3.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NOT_AVAILABLE, ACTIVE, DISABLED, BUSY, VALIDATION_REQUIRED})
    public @interface State {
    }

    public static final int NOT_AVAILABLE = 0;
    public static final int ACTIVE = 1;
    public static final int DISABLED = 2;
    public static final int BUSY = 4;
    public static final int VALIDATION_REQUIRED = 5;

    public int status;
    public String id;
    public String currentCountry;
    public String title;
    public String category;
    public String welcomeMessage;
    public boolean notificationEnabled = true;
    public long radiantExpiration;
    public boolean isForUiHandle = false;

    public Status(@State int state) {
        this.status = state;
    }

    public Status(Attributes attrs) {
        // Integer.parseInt throws NumberFormatException when the attribute is missing or not
        // numeric. Codes 2 and 3 both become BUSY, and 4 becomes DISABLED, whose value is 2. An
        // unlisted code leaves status at its default of 0, which is NOT_AVAILABLE.
        switch (Integer.parseInt(attrs.getValue("sponsorship"))) {
            case 0:
                status = NOT_AVAILABLE;
                break;
            case 1:
                status = ACTIVE;
                break;
            case 2:
            case 3:
                status = BUSY;
                break;
            case 4:
                status = DISABLED;
                break;
            case 5:
                status = VALIDATION_REQUIRED;
                break;
        }

        currentCountry = attrs.getValue("current-country");
        title = attrs.getValue("hotzone-name");
        category = attrs.getValue("hotzone-industry");
        welcomeMessage = attrs.getValue("hotzone-message");
        id = attrs.getValue("hotzone-id");
        // Notifications stay enabled unless the attribute is exactly 0, so a missing attribute
        // also means enabled.
        notificationEnabled = !"0".equals(attrs.getValue("notification-enabled"));

        // A malformed expiry is logged and leaves radiantExpiration at 0.
        try {
            String rexpiration = attrs.getValue("radiant-expiration");
            if (rexpiration != null) {
                radiantExpiration = Long.parseLong(rexpiration);
            }
        } catch (Exception e) {
            Timber.e(e);
        }

        // A missing or empty hotzone id is stored as 0.
        if (TextUtils.isEmpty(id)) {
            id = "0";
        }
    }

    public boolean isActive() {
        return status == ACTIVE;
    }

    public boolean isValidationRequired() {
        return status == VALIDATION_REQUIRED;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Status status1 = (Status) o;

        if (status != status1.status) return false;
        if (notificationEnabled != status1.notificationEnabled) return false;
        // Null and empty ids compare equal here, which matches hashCode, since both hash as an
        // empty string.
        return (TextUtils.isEmpty(id) ? "" : id).equals((TextUtils.isEmpty(status1.id) ? "" : status1.id));

    }

    @Override
    public int hashCode() {
        int result = (TextUtils.isEmpty(id) ? "" : id).hashCode();
        result = 31 * result + status;
        result = 31 * result + (notificationEnabled ? 1 : 0);
        return result;
    }
}
