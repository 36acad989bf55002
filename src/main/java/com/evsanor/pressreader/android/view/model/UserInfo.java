/*
 * Holds a user's profile, notification settings and account identifiers, built from server JSON
 * objects, from a stored JSON string, from explicit values or from a parcel. The JSON builders
 * turn it back into request bodies. toJson writes the same keys the string constructor reads, so
 * those eight fields survive a round trip. Photo URL and password-change date travel only through
 * the parcel and the copy constructor. The change checks compare two instances field by field,
 * such as a saved copy against an edited one.
 */
package com.evsanor.pressreader.android.view.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import timber.log.Timber;

public class UserInfo implements Parcelable {
    /**
     * Rebuilds instances through readFromParcel, which reads fields in the exact order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        public UserInfo createFromParcel(Parcel source) {
            return UserInfo.readFromParcel(source);
        }

        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
    private String mEmail;
    private String mFirstName;
    private String mLastName;
    private String mNickname;
    private String mPhotoUrl;
    private String mUserProfileId;
    private String mLastPasswordChangeDate;
    private boolean mEnablePromotional;
    private boolean mEnableNewsDigest;
    private String mEnAccountNumber;

    /**
     * Leaves every field null or false; createFromEmail and readFromParcel fill fields directly
     * afterwards.
     */
    private UserInfo() {

    }

    /**
     * Each of the three objects is optional: a null one leaves its group of fields at null or
     * false, so a caller with only notification data gets an instance with no name or email.
     */
    public UserInfo(JsonObject userInfo, JsonObject userNotification, JsonObject accountInfo) {
        if (userInfo != null) {
            mEmail = JsonHelper.getAsString(userInfo, "email");
            mFirstName = JsonHelper.getAsString(userInfo, "firstName");
            mLastName = JsonHelper.getAsString(userInfo, "lastName");
            mNickname = JsonHelper.getAsString(userInfo, "nickname");
            mPhotoUrl = JsonHelper.getAsString(userInfo, "photoUrl");
            mLastPasswordChangeDate = JsonHelper.getAsString(userInfo, "lastPasswordChangeDate");
        }
        if (userNotification != null) {
            mEnablePromotional = JsonHelper.getAsBoolean(userNotification, "enablePromotional");
            mEnableNewsDigest = JsonHelper.getAsBoolean(userNotification, "enableNewsDigest");
        }
        if (accountInfo != null) {
            // Account keys here are capitalized, unlike the lower-case keys that the string
            // constructor and toJson use for the same two fields.
            mEnAccountNumber = JsonHelper.getAsString(accountInfo, "EnAccountNumber");
            mUserProfileId = JsonHelper.getAsString(accountInfo, "ProfileId");
        }
    }

    public UserInfo(String email, String firstName, String lastName, String nickname, boolean enablePromotional, boolean enableNewsDigest) {
        mEmail = email;
        mFirstName = firstName;
        mLastName = lastName;
        mNickname = nickname;
        mEnablePromotional = enablePromotional;
        mEnableNewsDigest = enableNewsDigest;
    }

    /**
     * Reads the format toJson produces. An empty or null string leaves everything null or false. A
     * failure while parsing or reading is only logged: fields assigned before it keep their values
     * and the rest stay null or false.
     */
    public UserInfo(String userInfo) {
        if (!TextUtils.isEmpty(userInfo)) {
            try {
                JsonObject jsonUserInfo = new JsonParser().parse(userInfo).getAsJsonObject();
                mEmail = JsonHelper.getAsString(jsonUserInfo, "email");
                mFirstName = JsonHelper.getAsString(jsonUserInfo, "firstName");
                mLastName = JsonHelper.getAsString(jsonUserInfo, "lastName");
                mNickname = JsonHelper.getAsString(jsonUserInfo, "nickname");
                mEnablePromotional = JsonHelper.getAsBoolean(jsonUserInfo, "enablePromotional");
                mEnableNewsDigest = JsonHelper.getAsBoolean(jsonUserInfo, "enableNewsDigest");
                mEnAccountNumber = JsonHelper.getAsString(jsonUserInfo, "enAccountNumber");
                mUserProfileId = JsonHelper.getAsString(jsonUserInfo, "userProfileId");
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }
        }
    }

    /**
     * Copies every field.
     */
    public UserInfo(UserInfo userInfo) {
        this.mEmail = userInfo.mEmail;
        this.mFirstName = userInfo.mFirstName;
        this.mLastName = userInfo.mLastName;
        this.mNickname = userInfo.mNickname;
        this.mPhotoUrl = userInfo.mPhotoUrl;
        this.mLastPasswordChangeDate = userInfo.mLastPasswordChangeDate;
        this.mEnablePromotional = userInfo.mEnablePromotional;
        this.mEnableNewsDigest = userInfo.mEnableNewsDigest;
        this.mEnAccountNumber = userInfo.mEnAccountNumber;
        this.mUserProfileId = userInfo.mUserProfileId;
    }

    /**
     * Only the email is set; every other getter returns null or false.
     */
    public static UserInfo createFromEmail(String email) {
        UserInfo ui = new UserInfo();
        ui.mEmail = email;
        return ui;
    }

    /**
     * Carries the notification flags alone, kept separate from the name fields in getUserInfoJson.
     */
    public JsonObject getUserNotificationJson() {
        return new JsonHelper.JsonBuilder()
                .add("enablePromotional", mEnablePromotional)
                .add("enableNewsDigest", mEnableNewsDigest)
                .build();
    }

    public JsonObject getUserInfoJson() {
        return new JsonHelper.JsonBuilder()
                .add("firstName", mFirstName)
                .add("lastName", mLastName)
                .add("nickname", mNickname)
                .build();
    }

    /**
     * Omits photo URL and last password change date, so an instance rebuilt from this JSON through
     * the string constructor lacks them.
     */
    public JsonObject toJson() {
        return new JsonHelper.JsonBuilder()
                .add("firstName", mFirstName)
                .add("lastName", mLastName)
                .add("nickname", mNickname)
                .add("email", mEmail)
                .add("enablePromotional", mEnablePromotional)
                .add("enableNewsDigest", mEnableNewsDigest)
                .add("enAccountNumber", mEnAccountNumber)
                .add("userProfileId", mUserProfileId)
                .build();
    }

    public JsonObject getEmailJson() {
        return new JsonHelper.JsonBuilder()
                .add("email", mEmail)
                .build();
    }

    public String getEmail() {
        return mEmail;
    }

    /**
     * Compares only the two notification flags and returns true when either differs, e.g. news
     * digest on here and off in the argument.
     */
    public boolean isUserNotificationChanged(UserInfo userInfo) {
        return userInfo.mEnableNewsDigest != mEnableNewsDigest || userInfo.mEnablePromotional != mEnablePromotional;
    }

    /**
     * Calls equals on this instance's email, so it must be non-null here; a null email in the
     * argument simply counts as changed.
     */
    public boolean isEmailChanged(UserInfo userInfo) {
        return !mEmail.equals(userInfo.mEmail);
    }

    /**
     * All three name fields of this instance must be non-null; returns true as soon as any one
     * differs from the argument's.
     */
    public boolean isInfoChanged(UserInfo userInfo) {
        return !mFirstName.equals(userInfo.mFirstName) || !mLastName.equals(userInfo.mLastName) || !mNickname.equals(userInfo.mNickname);
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public String getDisplayName() {
        // Joins first and last name with one space; a null part is written out as the text null,
        // whereas getNotEmptyDisplayName returns null in that case.
        return mFirstName + " " + mLastName;
    }

    public String getNotEmptyDisplayName() {
        if (mFirstName != null && mLastName != null)
            return mFirstName + " " + mLastName;
        else
            return null;
    }

    public String getLastPasswordChangeDate() {
        return mLastPasswordChangeDate;
    }

    public boolean isEnablePromotional() {
        return mEnablePromotional;
    }

    public boolean isEnableNewsDigest() {
        return mEnableNewsDigest;
    }

    public String getEnAccountNumber() {
        return mEnAccountNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mEmail);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mNickname);
        dest.writeString(mPhotoUrl);
        dest.writeString(mLastPasswordChangeDate);
        dest.writeInt(mEnablePromotional ? 1 : 0);
        dest.writeInt(mEnableNewsDigest ? 1 : 0);
        dest.writeString(mEnAccountNumber);
        dest.writeString(mUserProfileId);
    }

    public static UserInfo readFromParcel(Parcel in) {
        UserInfo ui = new UserInfo();
        ui.mEmail = in.readString();
        ui.mFirstName = in.readString();
        ui.mLastName = in.readString();
        ui.mNickname = in.readString();
        ui.mPhotoUrl = in.readString();
        ui.mLastPasswordChangeDate = in.readString();
        // Any int other than 1 reads back as false.
        ui.mEnablePromotional = in.readInt() == 1;
        ui.mEnableNewsDigest = in.readInt() == 1;
        ui.mEnAccountNumber = in.readString();
        ui.mUserProfileId = in.readString();
        return ui;
    }

    public String getUserProfileId() {
        return mUserProfileId;
    }
}
