/*
 * Builds a flat, publicly readable view of one campaign gift from a JSON response. The constructor
 * looks up nested objects with case-insensitive keys and copies their values into public fields:
 * the gift item, user, theme and its colors, owner, offer and claims, plus an optional video ad.
 * The newspaper is resolved only for gift type 1, and the nested VideoAd is built only when a
 * VideoAd object is present, so both fields can stay null and callers must check them.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

public class CampaignGiftItem {

    /**
     * Video advertisement settings attached to a gift; every field is set once in the constructor
     * and only read afterwards.
     */
    public static class VideoAd {
        private String mChannel;
        private String mProvider;
        private int mMinWatchingTime;

        public VideoAd(JsonObject videoAd) {
            mProvider = JsonHelper.getAsStringIgnoreCase(videoAd, "provider");
            mMinWatchingTime = JsonHelper.getAsIntIgnoreCase(videoAd, "minWatchingTime");
            // The channel comes from a provider-specific parameter: parameters.channel for the
            // first provider string and parameters.videoId for the second. Any other provider
            // leaves mChannel null.
            if (mProvider.equals("SpotX")) {
                mChannel = JsonHelper.getAsStringIgnoreCase(videoAd, "parameters.channel");
            } else if (mProvider.equals("YouTube")) {
                mChannel = JsonHelper.getAsStringIgnoreCase(videoAd, "parameters.videoId");
            }
        }

        public String getProvider() {
            return mProvider;
        }

        public int getMinWatchingTime() {
            return mMinWatchingTime;
        }

        public String getChannel() {
            return mChannel;
        }
    }

    public String mCampaignId;
    public int mStatus;
    public boolean mClaimed;
    public boolean mCanShare;
    public boolean mCanManage;
    public boolean mFollowing;
    public String mProfileId;

    public String mBackgroundUrl;
    public String mBackgroundColor;
    public int mTextColor;
    public String mButtonsColor;
    public String mOfferLogoImageId;
    public String mOfferText;
    public String mOfferMotto;
    public NewspaperInfo mNewspaper;
    public int mThumbnailWidth;
    public int mThumbnailHeight;

    public String mNickName;
    public String mAvatarUrl;

    public int mCountRemaining;
    public int mGiftType;

    public VideoAd mVideoAd;

    public CampaignGiftItem(JsonObject campaignGiftItem) {
        mCampaignId = JsonHelper.getAsStringIgnoreCase(campaignGiftItem, "CampaignId");

        JsonObject giftItem = JsonHelper.getAsObjectIgnoreCase(campaignGiftItem, "GiftItem");
        JsonObject user = JsonHelper.getAsObjectIgnoreCase(campaignGiftItem, "User");
        JsonObject theme = JsonHelper.getAsObjectIgnoreCase(campaignGiftItem, "Theme");
        // Colors is looked up inside Theme, not at the top level, so the text, background and
        // button colors all come from Theme.Colors.
        JsonObject colors = JsonHelper.getAsObjectIgnoreCase(theme, "Colors");
        JsonObject owner = JsonHelper.getAsObjectIgnoreCase(campaignGiftItem, "Owner");
        JsonObject offer = JsonHelper.getAsObjectIgnoreCase(campaignGiftItem, "Offer");

        mStatus = JsonHelper.getAsIntIgnoreCase(campaignGiftItem, "Status");

        mClaimed = JsonHelper.getAsBooleanIgnoreCase(user, "Claimed");
        mCanShare = JsonHelper.getAsBooleanIgnoreCase(user, "CanShare");
        mCanManage = JsonHelper.getAsBooleanIgnoreCase(user, "CanManage");
        mFollowing = JsonHelper.getAsBooleanIgnoreCase(user, "Following");

        mProfileId = JsonHelper.getAsStringIgnoreCase(owner, "ProfileId");

        // mBackgroundUrl stores the value found under the Cover.FileId key as it is; no URL is
        // assembled here.
        mBackgroundUrl = JsonHelper.getAsStringIgnoreCase(theme, "Cover.FileId");
        mBackgroundColor = JsonHelper.getAsStringIgnoreCase(colors, "Background");
        String textColor = JsonHelper.getAsStringIgnoreCase(colors, "Text");
        // Only the text color is converted to an int; the background and button colors stay
        // strings. An empty value falls back to Color.BLACK. A non-empty value must be in a form
        // Color.parseColor accepts, for example "#FF0000", which becomes opaque red 0xFFFF0000.
        mTextColor =  TextUtils.isEmpty(textColor) ? Color.BLACK : Color.parseColor(textColor);
        mButtonsColor = JsonHelper.getAsStringIgnoreCase(colors, "Buttons");
        mOfferText = JsonHelper.getAsStringIgnoreCase(offer, "Text").trim();
        mOfferMotto = JsonHelper.getAsStringIgnoreCase(offer, "Motto").trim();
        mOfferLogoImageId = JsonHelper.getAsStringIgnoreCase(offer, "logoImageId").trim();

        // The thumbnail size is taken from the gift item's FirstPage object.
        JsonObject firstPage = JsonHelper.getAsObjectIgnoreCase(giftItem, "FirstPage");
        mThumbnailWidth = JsonHelper.getAsIntIgnoreCase(firstPage, "Width");
        mThumbnailHeight = JsonHelper.getAsIntIgnoreCase(firstPage, "Height");

        mNickName = JsonHelper.getAsStringIgnoreCase(owner, "Nickname");
        mAvatarUrl = JsonHelper.getAsStringIgnoreCase(owner, "PhotoUrl");

        // The remaining claim count sits in a separate top-level Claims object, not inside User or
        // GiftItem.
        JsonObject claims = JsonHelper.getAsObjectIgnoreCase(campaignGiftItem, "Claims");
        mCountRemaining = JsonHelper.getAsIntIgnoreCase(claims, "Remaining");

        mGiftType = JsonHelper.getAsIntIgnoreCase(giftItem, "GiftType");
        // Only gift type 1 maps to a newspaper, which is parsed from the IssueKey string; for any
        // other type mNewspaper stays null.
        if (1 == mGiftType) { // Newspaper Type
            mNewspaper = NewspaperInfo.fromIssue(JsonHelper.getAsStringIgnoreCase(giftItem, "IssueKey"));
        }

        // mVideoAd is created only when the VideoAd entry is a JSON object; otherwise it stays
        // null, and the gift has no video ad.
        JsonObject videoAd = JsonHelper.getAsObjectIgnoreCase(campaignGiftItem, "VideoAd");
        if (videoAd != null && videoAd.isJsonObject()) {
            mVideoAd = new VideoAd(videoAd);
        }

    }
}
