/*
 * Runs the trial offer started from a banner. tryTrial sends a missing or device-only account to
 * registration; otherwise it asks the trial service whether the account is eligible. It then
 * fetches the user profile, the subscription list for the returned promo code and the
 * unlimited-subscription flag together, and picks a dialog from those four results. RxBus sign-in
 * and billing events re-run the same check. All Rx work shares one CompositeDisposable that
 * clear() empties, and dialogs call clear() when they close. Callbacks from onCanceled, onStarted
 * and onPurchasePremium run from dialog buttons, and any exception they throw is logged, not
 * rethrown.
 */
package com.evsanor.pressreader.android.banners;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.events.BillingInfoUpdatedEvent;
import com.evsanor.pressreader.android.core.events.ManualSignInEvent;
import com.evsanor.pressreader.android.core.events.TrialEligibilityStatusChangedEvent;
import com.evsanor.pressreader.android.core.net.SubscriptionService;
import com.evsanor.pressreader.android.core.net.TrialEligibilityService;
import com.evsanor.pressreader.android.core.net.repository.SubscriptionsRepository;
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.utils.misc.Quadruplet;
import com.evsanor.pressreader.android.view.rx.RxProgressDialog;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class TrialBannerController {
    @Inject
    SubscriptionsRepository mSubscriptionsRepository;
    @Inject
    UserProfileRepository mUserRepository;

    private final Activity mActivity;
    /**
     * Holds both the constructor's RxBus listeners and every eligibility request;
     * CompositeDisposable.clear() disposes them all but leaves the container usable for later
     * additions.
     */
    private CompositeDisposable mSubscriptions = new CompositeDisposable();
    private NavigationController mNavigationController;
    /**
     * The three callbacks are optional: null means the matching button only closes its dialog.
     * They are read when a button is pressed, so setting them after tryTrial still takes effect.
     */
    private Action mStartedCallback;
    private Action mPurchasePremiumCallback;
    private Action mCancelCallback;

    @Inject
    TrialEligibilityService mTrialService;

    /**
     * Injection runs before the listeners are registered, so an event arriving later finds
     * mTrialService and both repositories already set.
     */
    public TrialBannerController(Activity context) {
        ServiceLocator.getInstance().getServiceComponent().inject(this);
        mActivity = context;
        mNavigationController = ServiceLocator.getInstance().getNavigationController();

        // A manual sign-in starts a silent check, and only when the event's service is the primary
        // one and belongs to a registered user; a null service or any other sign-in is ignored.
        this.mSubscriptions.add(RxBus.getDefault().observerFor(ManualSignInEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event.getService() != null && event.getService().isPrimary() && event.getService().isRegisteredUser()) {
                        checkBillingInfo(true);
                    }
                }));

        // A billing update starts a non-silent check, so an eligible account with a promo
        // subscription gets the confirmation dialog.
        this.mSubscriptions.add(RxBus.getDefault().observerFor(BillingInfoUpdatedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> checkBillingInfo(false)));
    }

    /**
     * Looked up on every call rather than cached, so it follows changes to the primary service; it
     * can be null, which tryTrial checks for.
     */
    public static Service getService() {
        return ServiceLocator.getInstance().getServiceManager().getPrimaryService();
    }

    public Context getThemedContext() {
        return new ContextThemeWrapper(mActivity, R.style.Theme_Pressreader);
    }

    /**
     * Eligibility is fetched first because its promoCode is needed for the subscription-list
     * request. The four sources are then zipped into a Quadruplet of profile, eligibility,
     * subscriptions and unlimited flag. Network work runs on the io scheduler and results arrive
     * on the main thread, with a progress dialog shown while the request is pending. An error from
     * any source ends in showErrorMessage.
     */
    private void checkBillingInfo(boolean silent) {
        Service service = getService();
        mSubscriptions.add(mTrialService.eligible()
                .flatMap(eligibility -> Single.zip(
                        mUserRepository.getUserSocialProfileFlat(service, true, true),
                        Single.just(eligibility),
                        mSubscriptionsRepository.getSubscriptionList(service, eligibility.promoCode),
                        SubscriptionService.isUnlimitedSubscription(service),
                        Quadruplet::new
                ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new RxProgressDialog<>(getThemedContext()))
                .subscribe(response -> {
                    SparseArray baseProfile = response.getFirst();
                    TrialEligibilityResponse eligibility = response.getSecond();
                    List<Subscription> subscriptions = response.getThird();

                    // Example: subscriptions [A popular, B with promo campaign] and eligible=false
                    // go to the not-eligible dialog with B. Subscriptions [A popular] and
                    // eligible=true also go there, because no promo subscription exists, and A is
                    // passed. Only a promo subscription plus eligible=true leads to confirmTrial,
                    // and only when the check is not silent.
                    Subscription subscription = pickPromoSubscription(subscriptions);
                    if (subscription != null && eligibility.eligible) {
                        if(!silent) {
                            confirmTrial(subscription, response.getSecond());
                        }
                    } else {
                        // The primary service is looked up again here instead of reusing the
                        // service captured when the check began.
                        accountNotEligible(response.getFourth(),
                                (subscription != null ? subscription : pickPopularSubscription(subscriptions)),
                                ServiceLocator.getInstance().getServiceManager().getPrimaryService(),
                                eligibility
                        );
                    }
                }, e -> {
                    showErrorMessage();
                }));
    }

    /**
     * Returns the first subscription in list order that has a non-null promo campaign, or null for
     * an empty list or when none has one.
     */
    private Subscription pickPromoSubscription(List<Subscription> subscriptions) {
        for (Subscription subscription : subscriptions) {
            if(subscription.getPromoCampaign() != null) {
                return subscription;
            }
        }
        return null;
    }

    /**
     * Returns the first subscription marked popular, or null; the caller may pass that null on.
     */
    private Subscription pickPopularSubscription(List<Subscription> subscriptions) {
        for (Subscription subscription : subscriptions) {
            if(subscription.isPopular()) {
                return subscription;
            }
        }
        return null;
    }

    /**
     * An unlimited account gets a single start-exploring button that runs only the cancel
     * callback. Any other account gets yes/no, where yes runs the purchase callback and then the
     * cancel callback. The subscription, service and eligibility parameters are not read here.
     */
    private void accountNotEligible(Boolean unlimited, Subscription subscription, Service service, TrialEligibilityResponse eligibility) {
        if (unlimited) {
            new AlertDialog.Builder(getThemedContext())
                    .setTitle(R.string.trial_error_eligibility_title)
                    .setMessage(R.string.trial_error_eligibility_unlimited)
                    .setNegativeButton(R.string.trial_error_eligibility_unlimited_start_exploring, (dialog, which) -> {
                        dialog.dismiss();
                        if (mCancelCallback != null) {
                            try {
                                mCancelCallback.run();
                            } catch (Exception e) {
                                Timber.e(e);
                            }
                        }
                    }).setOnDismissListener(dialog -> clear())
                    .show();
        } else {
            new AlertDialog.Builder(getThemedContext())
                    .setTitle(R.string.trial_error_eligibility_title)
                    .setMessage(R.string.trial_error_eligibility)
                    .setPositiveButton(R.string.btn_yes, (dialog, which) -> {
                        // Each callback has its own try block, so if the purchase callback fails
                        // the cancel callback still runs after the dismiss.
                        if (mPurchasePremiumCallback != null) {
                            try {
                                mPurchasePremiumCallback.run();
                            } catch (Exception e) {
                                Timber.e(e);
                            }
                        }

                        dialog.dismiss();

                        if (mCancelCallback != null) {
                            try {
                                mCancelCallback.run();
                            } catch (Exception e) {
                                Timber.e(e);
                            }
                        }
                    }).setNegativeButton(R.string.btn_no, (dialog, which) -> {
                        dialog.dismiss();
                        if (mCancelCallback != null) {
                            try {
                                mCancelCallback.run();
                            } catch (Exception e) {
                                Timber.e(e);
                            }
                        }
                    }).setOnDismissListener(dialog -> clear())
                    .show();
        }
        // Posted as soon as the dialog is shown, before the user picks a button.
        RxBus.getDefault().postEvent(new TrialEligibilityStatusChangedEvent());
    }

    /**
     * Reached for any failure in the eligibility chain; the cancel button runs the cancel
     * callback, and dismissal disposes pending work.
     */
    private void showErrorMessage() {
        new AlertDialog.Builder(getThemedContext())
                .setTitle(R.string.error_dialog_title)
                .setMessage(R.string.error_network_error)
                .setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                    dialog.dismiss();
                    if (mCancelCallback != null) {
                        try {
                            mCancelCallback.run();
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                    }
                }).setOnDismissListener(dialog -> clear())
                .show();
    }

    private void confirmTrial(Subscription subscription, TrialEligibilityResponse eligibility) {
        // The confirmation body is the localized template formatted by the chosen subscription.
        String text = subscription.getFormatterString(mActivity.getString(R.string.pressreader_7day_trial_2018_ConfirmationBody));
        new AlertDialog.Builder(getThemedContext(), R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(R.string.pressreader_7day_trial_2018_ConfirmationTitle)
                .setMessage(text)
                .setPositiveButton(R.string.pressreader_7day_trial_2018_ConfirmationOK, (dialog, which) -> {
                    dialog.dismiss();
                    // The promo code from the eligibility response goes with the chosen
                    // subscription.
                    assignSubscription(subscription, eligibility.promoCode);
                })
                .setNegativeButton(R.string.pressreader_7day_trial_2018_ConfirmationCancel, (dialog, which) -> {
                    clear();
                    dialog.dismiss();
                })
                .setOnCancelListener((dialog) -> clear())
                .show();
    }

    private void assignSubscription(Subscription subscription, String promoCode) {
    }

    private void showTrialSuccessMessage() {
        new AlertDialog.Builder(getThemedContext(), R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(R.string.pressreader_7day_trial_2018_BegunTitle)
                .setMessage(R.string.pressreader_7day_trial_2018_BegunBody)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                    dialog.dismiss();
                    // The started callback runs after OK, and dismissal then clears the shared
                    // subscriptions.
                    if (mStartedCallback != null) {
                        try {
                            mStartedCallback.run();
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                    }
                }).setOnDismissListener(dialog -> clear())
                .show();
    }

    public TrialBannerController tryTrial() {
        Service service = getService();
        // A missing service or a device-only account opens registration in the activity's dialog
        // router instead of checking eligibility; a real account gets a silent check.
        if (service == null || service.isDeviceAccount()) {
            mNavigationController.openRegistration(getDialogRouter(), null, true);
        } else {
            checkBillingInfo(true);
        }
        // Returns this so the onCanceled, onStarted and onPurchasePremium setters can be chained.
        return this;
    }

    /**
     * This also disposes the RxBus listeners added in the constructor, so sign-in and billing
     * events stop triggering checks after any dialog closes.
     */
    public void clear() {
        mSubscriptions.clear();
    }

    public TrialBannerController onCanceled(Action action) {
        // Replaces any earlier callback; passing null removes it.
        mCancelCallback = action;
        return this;
    }

    public TrialBannerController onStarted(Action action) {
        mStartedCallback = action;
        return this;
    }

    public TrialBannerController onPurchasePremium(Action action) {
        mPurchasePremiumCallback = action;
        return this;
    }

    private RouterFragment getDialogRouter() {
        return NavigationController.getDialogRouter(mActivity);
    }
}
