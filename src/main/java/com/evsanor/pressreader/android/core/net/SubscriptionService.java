/*
 * Loads the user's subscription state and related account data. getSubscriptionStatus sends a
 * blocking XML request and fills a UserSubscriptionStatus from the account-status element, adding
 * one BundleStatus per bundle element as the parsing callbacks fire, then stores the result on the
 * Service and announces it on RxBus. The Rx wrappers run that blocking call on the io scheduler
 * and derive yes/no answers from the status. getLibraryProfile and getNewspapersInSubscription
 * fetch the library card profile as JSON and the cids of titles in the user's bundles as XML.
 */
package com.evsanor.pressreader.android.core.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.UserSubscriptionStatus;
import com.evsanor.pressreader.android.core.catalog.bundles.BundleStatus;
import com.evsanor.pressreader.android.core.events.UserSubscriptionLoadedEvent;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.utils.datetime.DateTimeUtilsKt;

import io.reactivex.Maybe;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class SubscriptionService {

    /**
     * Wraps the blocking load in a Single on the io scheduler; nothing runs until subscription.
     */
    public static Single<UserSubscriptionStatus> getSubscriptionStatusAsyncObs(Service service) {
        return Single.fromCallable(() -> getSubscriptionStatus(service))
                .subscribeOn(Schedulers.io());
    }

    /**
     * A null status from a failed load completes the Maybe empty instead of erroring; after
     * onSuccess, the trailing onComplete has no effect.
     */
    public static Maybe<UserSubscriptionStatus> getSubscriptionStatusAsync(Service service) {
        return Maybe.create((MaybeOnSubscribe<UserSubscriptionStatus>) emitter -> {
            UserSubscriptionStatus status = getSubscriptionStatus(service);
            if (status != null) {
                emitter.onSuccess(status);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * When no status loads, a default UserSubscriptionStatus stands in, so the answer is whatever
     * its isUnlimited reports rather than an error.
     */
    public static Single<Boolean> isUnlimitedSubscription(Service service) {
                return getSubscriptionStatusAsync(service)
        .defaultIfEmpty(new UserSubscriptionStatus())
        .toSingle()
                .map(UserSubscriptionStatus::isUnlimited);
    }

    /**
     * Without defaultIfEmpty, an empty Maybe makes toSingle signal NoSuchElementException, so this
     * check and the next two fail when the status cannot be loaded.
     */
    public static Single<Boolean> shouldCancelPurchase(Service service, String cid) {
        return getSubscriptionStatusAsync(service)
        .toSingle()
        .map(userSubscriptionStatus -> userSubscriptionStatus.isSuperiorBundlesIncluded(cid));
    }

    public static Single<Boolean> shouldCancelPurchaseBySku(Service service, String productId) {
        return getSubscriptionStatusAsync(service)
        .toSingle()
        .map(userSubscriptionStatus -> userSubscriptionStatus.isSuperiorBundlesIncludedBySku(productId));
    }

    public static Single<Boolean> isBundlePurchased(Service service, String cid) {
        return getSubscriptionStatusAsync(service)
        .toSingle()
        .map(userSubscriptionStatus -> userSubscriptionStatus.isBundlePurchased(cid));
    }

    /**
     * Listeners must be attached before sendRequest, because parsing and the callbacks happen
     * during that call; any throwable along the way is logged and null is returned, skipping both
     * the store on the service and the event.
     */
    public static UserSubscriptionStatus getSubscriptionStatus(Service service) {
        final UserSubscriptionStatus subscriptionStatus = new UserSubscriptionStatus();
        HttpRequestHelper req = new HttpRequestHelper("get-subscription-status");
        try {
            req.getResponseElement().getChild("account-status").setStartElementListener(atts -> {

                subscriptionStatus.setSubscriptionPlan(atts.getValue("subscription-plan"));
                subscriptionStatus.setSubscriptionPlanId(atts.getValue("subscription-id"));
                // Each numeric or date field sits in its own try, so one bad attribute leaves only
                // that field at its default while the rest still load.
                try {
                    subscriptionStatus.setSubscriptionStatus(Integer.parseInt(atts.getValue("subscription-status")));
                } catch (Exception e) {
                    Timber.e(e);
                }
                // Credits and balance-in-issues share one try: a non-numeric
                // remaining-free-credits value, e.g. "n/a", also skips setBalanceInIssues.
                try {
                    subscriptionStatus.setRemainingCredits(Integer.parseInt(atts.getValue("remaining-free-credits")));
                    subscriptionStatus.setBalanceInIssues("1".equals(atts.getValue("balance-in-issues")));
                } catch (Exception e) {
                    Timber.e(e);
                }
                // These flags are true only for the exact string "1"; an absent attribute reads as
                // false.
                subscriptionStatus.setTrial("1".equals(atts.getValue("trial")));
                subscriptionStatus.setFree("1".equals(atts.getValue("is-free")));
                try {
                    String dateStr = atts.getValue("expiration-date");
                    if (!TextUtils.isEmpty(dateStr))
                        subscriptionStatus.setExpirationDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dateStr));
                } catch (Throwable e) {
                    Timber.e(e);
                }
                try {
                    String mode = atts.getValue("subscription-family");
                    if (!TextUtils.isEmpty(mode)) {
                        subscriptionStatus.setSubscriptionFamily(mode);
                    } else {
                        Timber.tag("SubscriptionService").w("Empty subscription-family");
                    }
                } catch (Throwable e) {
                    Timber.tag("SubscriptionService").w(e,"Error reading subscription-family: ");
                }
                try {
                    subscriptionStatus.setRevenueSource(atts.getValue("revenue-source"));
                } catch (Throwable e) {
                    Timber.tag("SubscriptionService").w(e,"Error reading revenue-source: ");
                }
                subscriptionStatus.setUnlimited("1".equals(atts.getValue("is-unlimited-account")));
                subscriptionStatus.setBehaviourProfileId(atts.getValue("subscription-behaviour"));
                // Unlike the other flags, this one expects the literal "true".
                subscriptionStatus.setHideExpirationDate("true".equals(atts.getValue("expiration-date-hidden")));
                subscriptionStatus.setCurrentCountry(atts.getValue("current-country"));
                subscriptionStatus.setSubscriptionType(atts.getValue("subscription-type"));
                subscriptionStatus.setInitialFreeTrial("1".equals(atts.getValue("initialFreeTrial")));
                subscriptionStatus.setPremiumProductId(atts.getValue("premium-product-id"));
            });
            // Fires once per bundles/bundle element, appending a BundleStatus to the account
            // bundles in document order.
            req.getResponseElement()
                    .getChild("bundles")
                    .getChild("bundle")
                    .setStartElementListener(atts -> {
                        try {
                            String bundleImpressionsId = atts.getValue("bundle-id");
                            String id = atts.getValue("user-bundle-id");
                            // Setting either trial attribute to "1" marks the bundle as a trial.
                            boolean isTrial = "1".equals(atts.getValue("is-free-trial-bundle")) || "1".equals(atts.getValue("is-trial"));
                            String superiorBundles = atts.getValue("superior-bundles");
                            List<String> bundlesIncluded = new ArrayList<>();
                            // superior-bundles is a comma-separated list; e.g. "a,b" gives [a, b],
                            // and an absent attribute gives an empty list.
                            if (superiorBundles != null) {
                                bundlesIncluded = Arrays.asList(superiorBundles.split(","));
                            }
                            String initialBalance = atts.getValue("initial-balance");
                            String balance = atts.getValue("balance");
                            // Unlike the issue dates below, finish-date has no null check;
                            // anything this call throws lands in the catch, which skips only this
                            // bundle.
                            long finishDateUtc = DateTimeUtilsKt.parse(atts.getValue("finish-date")).getTime();
                            String productId = atts.getValue("product-id");

                            String startDate = atts.getValue("issue-start-date");
                            // The issue start and finish dates stay 0 when their attribute is
                            // absent.
                            long issueStartDateUtc = 0L;
                            if (startDate != null) {
                                issueStartDateUtc = DateTimeUtilsKt.parse(startDate).getTime();
                            }

                            String finishDate = atts.getValue("issue-finish-date");
                            long issueFinishDateUtc = 0L;
                            if (finishDate != null) {
                                issueFinishDateUtc = DateTimeUtilsKt.parse(finishDate).getTime();
                            }

                            BundleStatus b = new BundleStatus(null, isTrial, finishDateUtc,
                                    bundleImpressionsId, productId, id, issueStartDateUtc, issueFinishDateUtc, initialBalance, balance, bundlesIncluded);
                            subscriptionStatus.getAccountBundles().add(b);
                        } catch (Exception e) {
                            Timber.tag("PRRequestCache").e("Unable to process bundle info");
                        }
                    });

            req.sendRequest(service, null, 3000, 30000);

            // Stored on the service and broadcast only after the whole response has been parsed.
            service.setSubscriptionStatus(subscriptionStatus);
            RxBus.getDefault().postEvent(new UserSubscriptionLoadedEvent(service, subscriptionStatus));

            return subscriptionStatus;
        } catch (Throwable e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * A 404 is treated as an empty reply that arrives as JsonNull and becomes an empty profile;
     * any other error also yields an empty profile, so this Single never fails.
     */
    public static Single<SubscriptionService.LibraryProfile> getLibraryProfile(Service service) {
        return new JsonRequestHelper(service, "user/library/profile")
                .set404isEmpty(true)
                .get()
                .map(result -> {
                    if (result.isJsonNull()) {
                        return new LibraryProfile();
                    }

                    return new Gson().fromJson(result, SubscriptionService.LibraryProfile.class);
                })
                .onErrorReturnItem(new LibraryProfile());
    }

    public static Single<List<String>> getNewspapersInSubscription(Service service) {
        return Single.fromCallable(() -> {
            List<String> list = new ArrayList<>();
            getNewspapersInSubscription(service, list);
            return list;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Adds the text of every titles/cid element to result in document order; exceptions propagate
     * to the fromCallable Single as its error.
     */
    private static void getNewspapersInSubscription(Service service, List<String> result) throws Exception {
        HttpRequestHelper req = new HttpRequestHelper("get-user-bundles-titles");
        req.getResponseElement().getChild("titles").getChild("cid").setEndTextElementListener(result::add);
        req.sendRequest(service);
    }

    /**
     * externalId holds a site id and a bar code joined by '#'; e.g. "12#345" gives site "12" and
     * bar code "345".
     */
    public static class LibraryProfile {
        @Expose
        public String provider;
        @Expose
        public String externalId;

        public String getSiteId() {
            return externalId.split("#")[0];
        }
        public String getBarCode() {
            return externalId.split("#")[1];
        }

        /**
         * True when externalId is null or empty, as in the profiles created for empty or failed
         * replies above.
         */
        public boolean isEmpty() {
            return TextUtils.isEmpty(externalId);
        }
    }

}
