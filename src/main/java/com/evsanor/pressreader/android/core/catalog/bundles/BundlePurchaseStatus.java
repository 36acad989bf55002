/*
 * Base type for the result of a bundle purchase. Subclasses supply the status text and price, and
 * this class stores the optional challenge URL and pending order id that callers set after the
 * request.
 */
package com.evsanor.pressreader.android.core.catalog.bundles;

public abstract class BundlePurchaseStatus {
    public static final String CANNOT_CREATE_SUBSCRIPTION = "cannot create subscription";
    public static final String CREDIT_CARD_REQUIRED = "credit card required";
    public static final String BUNDLE_ALREADY_APPLIED = "promocode not applied:";

    public static final String STATUS = "status";

    protected String mStatus;

    protected String mChallengeUrl;
    protected String mPendingOrderId;

    public abstract String getStatus();
    public abstract float getPrice();

    public void setStatus(String status) {
        this.mStatus = status;
    }
    
    /**
     * Success is a case-insensitive substring test. For example, "OK: done" is lowercased to "ok:
     * done", which contains "ok:", so it counts as success.
     */
    public boolean isSuccess() {
        return getStatus().toLowerCase().contains("ok:");
    }

    public void setChallengeUrl(String challengeUrl) {
        this.mChallengeUrl = challengeUrl;
    }

    public String getChallengeUrl() {
        return this.mChallengeUrl;
    }

    public void setPendingOrderId(String pendingOrderId) {
        this.mPendingOrderId = pendingOrderId;
    }

    public String getPendingOrderId() {
        return this.mPendingOrderId;
    }
}
