/*
 * Shows a gifted-issue campaign screen. It loads the campaign named by the id argument, styles the
 * screen from it, and plays a video ad through a player chosen by the campaign's video settings.
 * When the ad has run long enough and the user presses the button, or when the ad fails, it
 * allocates the gift and opens the newspaper. mGiftItem is set in showCampaign and read by every
 * later callback. disposable holds the load first and the allocation later. isRunning stops a
 * second allocation. onDestroyView disposes the load, network and player work.
 */
package com.evsanor.pressreader.android.campaigns;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evsanor.pressreader.android.BaseActivity;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.campaigns.providers.VideoProvider;
import com.evsanor.pressreader.android.campaigns.providers.VideoProviderFactory;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.graphics.glide.transformation.TopCropTransformation;
import com.evsanor.pressreader.android.core.net.GiftService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.fragment.BaseFragment;
import com.evsanor.pressreader.android.mylibrary.OpenNewspaperHelper;
import com.evsanor.pressreader.android.mylibrary.OrderHelperBuilder;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.reading.nativeflow.model.CampaignGiftItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfig;
import com.evsanor.pressreader.android.view.rx.RxProgressDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class CampaignFragment extends BaseFragment
        implements VideoProvider.VideoProviderListener {

    /**
     * Argument key whose value is passed as the campaign id to GiftService.promoBlock.
     */
    public static final String EXTRA_ID = "id";

    private View mProgress;
    private TextView mOfferText1;
    private TextView mOfferText2;
    private TextView mDisclaimerText;

    private ImageView mCustomLogo;
    private ImageView mImageBackground;

    private View mCustomShadow;
    private Disposable disposable;
    private Disposable network;
    private CampaignGiftItem mGiftItem;
    private Button mOpenButton;

    private View view;

    /**
     * Set when allocation starts and cleared only by handleError. It keeps onComplete from
     * allocating twice, for example when the button is pressed and then the ad reports an error.
     * It is volatile so that a write made on one thread is seen on the others.
     */
    private volatile boolean isRunning = false;
    private VideoProvider videoProvider;

    /**
     * Collects the download-URL config subscriptions made in showCampaign.
     */
    private CompositeDisposable subscription = new CompositeDisposable();

    public static CampaignFragment newInstance(Bundle arguments) {
        CampaignFragment fragment = new CampaignFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_gifted_issue_campaign, container, false);
        // The empty listener makes the root view clickable, so touches on it are consumed rather
        // than passed through.
        view.setOnClickListener(v -> {
        });

        mProgress = view.findViewById(R.id.progress);
        mCustomLogo = view.findViewById(R.id.customLogo);
        mOpenButton = view.findViewById(R.id.open_button);
        mOpenButton.setOnClickListener(view -> onComplete());
        // The button starts disabled and half transparent; onTimeUpdate enables it once the ad has
        // been watched long enough.
        mOpenButton.setEnabled(false);
        mOpenButton.setAlpha(0.5f);
        mCustomShadow = view.findViewById(R.id.customShadow);
        mImageBackground = view.findViewById(R.id.imageBackground);
        mOfferText1 = view.findViewById(R.id.userCustom1);
        mOfferText2 = view.findViewById(R.id.userCustom2);
        mDisclaimerText = view.findViewById(R.id.disclaimer);

        // Reloads when connectivity returns, but only while no campaign has been shown, so a load
        // that already succeeded is not repeated.
        network = NetworkConnectionManager.subscribe(networkAvailable -> {
            if (networkAvailable && mGiftItem == null) {
                loadData();
            }
        });

        // The first load runs whatever the network state is; a failure leads to showCampaignError.
        loadData();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Disposes the load or allocation, the network watch and the video player; the
        // subscription composite is cleared so it can be reused if the view is recreated.
        OpenNewspaperHelper.clear();
        subscription.clear();

        if (disposable != null) {
            disposable.dispose();
        }

        if (network != null) {
            network.dispose();
        }

        if (videoProvider != null) {
            videoProvider.release();
        }

        super.onDestroyView();
    }

    private void loadData() {
        mProgress.setVisibility(View.VISIBLE);
        // Replaces disposable, so onDestroyView disposes only the latest request. Results and
        // errors arrive on the main thread.
        disposable = GiftService.promoBlock(getArgs().getString(EXTRA_ID))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCampaign, e -> showCampaignError());
    }

    private void showCampaign(final CampaignGiftItem item) {
        ServiceLocator.getInstance().getAnalyticsTracker().PR_GiftedIssueAdget(item.mCampaignId);

        mGiftItem = item;
        // With no player for the campaign's provider, onError runs at once, which skips the ad and
        // goes straight to allocation.
        videoProvider = VideoProviderFactory.get(mGiftItem.mVideoAd.getProvider());
        if (videoProvider != null) {
            // Posted to the view's queue, so the player is set up on the UI thread after this
            // method has finished.
            view.post(() -> videoProvider.initView((ViewGroup) view.findViewById(R.id.adContainer), mGiftItem, CampaignFragment.this));
        } else {
            onError();
        }

        subscription.add(SmartFlowConfig.getInstance().observeOn(AndroidSchedulers.mainThread()).subscribe(config -> {
            // A relative logo id gets the config download URL put in front of it, while one
            // starting with http is kept as is. The item is updated in place, so a later emission
            // does not add the prefix twice.
            if (!mGiftItem.mOfferLogoImageId.startsWith("http")) {
                mGiftItem.mOfferLogoImageId = config.getDownloadUrl() + mGiftItem.mOfferLogoImageId;
            }
            Glide.with(mCustomLogo).load(mGiftItem.mOfferLogoImageId).into(mCustomLogo);
        }));

        // Example: "#80336699" parses to 0x80336699, and the OR gives 0xFF336699, fully opaque. An
        // empty value gives black.
        int backgroundColor = TextUtils.isEmpty(item.mBackgroundColor) ? Color.BLACK
                : (Color.parseColor(item.mBackgroundColor) | 0xFF000000); // force full opacity

        view.setBackgroundColor(backgroundColor);
        // The shadow fades from the same colour with zero alpha to the opaque colour; for example,
        // 0x00336699 at the top becomes 0xFF336699 at the bottom.
        mCustomShadow.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{backgroundColor & 0x00FFFFFF, backgroundColor}));

        // A campaign with no background URL hides the image view; otherwise the image is resolved
        // against the config download URL in the same way as the logo.
        if (TextUtils.isEmpty(item.mBackgroundUrl)) {
            mImageBackground.setVisibility(View.GONE);
        } else {
            mImageBackground.setVisibility(View.VISIBLE);
            subscription.add(SmartFlowConfig.getInstance().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(config -> {
                        if (!item.mBackgroundUrl.startsWith("http")) {
                            item.mBackgroundUrl = config.getDownloadUrl() + item.mBackgroundUrl;
                        }
                        Glide.with(ServiceLocator.getInstance().getContext())
                                .load(item.mBackgroundUrl)
                                .apply(RequestOptions.bitmapTransform(new TopCropTransformation()))
                                .into(mImageBackground);
                    }));
        }

        mOfferText1.setTextColor(item.mTextColor);
        mOfferText2.setTextColor(item.mTextColor);
        mDisclaimerText.setTextColor(item.mTextColor);

        mOfferText1.setText(item.mOfferText);
        if (!TextUtils.isEmpty(item.mOfferMotto)) {
            mOfferText2.setText(item.mOfferMotto);
        } else {
            // The motto line is removed from the layout when it is empty, instead of showing blank
            // text.
            mOfferText2.setVisibility(View.GONE);
        }

        // The open button is visible only when mStatus is 40.
        mOpenButton.setVisibility(item.mStatus != 40 ? View.GONE : View.VISIBLE);
        mOpenButton.setBackgroundColor(TextUtils.isEmpty(item.mButtonsColor)
                ? getResources().getColor(R.color.pressreader_main_green)
                : Color.parseColor(item.mButtonsColor));

        // The closing dialog appears when the status is not 40 or nothing remains to claim. For
        // example, status 40 with a remaining count of 0 shows the dialog even though the button
        // stays visible.
        if (getActivity() != null && (item.mStatus != 40 || item.mCountRemaining == 0)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.campaign_all_issues_claimed)
                    .setMessage(R.string.campaign_all_issues_claimed_description)
                    .setPositiveButton(R.string.close, (dialog, which) -> {
                        dialog.cancel();
                        finish();
                    });

            ServiceLocator serviceLocator = ServiceLocator.getInstance();

            // The hotspot map button is added only when that feature flag is on.
            if (serviceLocator.getAppConfiguration().getFeatures().isHotspotsEnable()) {
                builder.setNegativeButton(R.string.hotspots, (dialog, which) -> {
                    serviceLocator.getNavigationController()
                            .openHotspotMap(getMainRouter(), "");
                    dialog.cancel();
                    finish();
                });
            }

            builder.show();
        }
    }

    private void showCampaignError() {
        mProgress.setVisibility(View.GONE);
        // Progress is hidden first, and no dialog is built once the fragment has left its
        // activity.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // When offline, the dialog offers the system wireless settings; otherwise it shows a
        // generic error with a route to settings. Every close path also finishes the screen.
        if (!NetworkConnectionManager.isNetworkAvailable()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.error_no_internet_connection)
                    .setMessage(R.string.error_no_internet_connection_description)
                    .setPositiveButton(R.string.close, (dialog, which) -> {
                        dialog.cancel();
                        finish();
                    })
                    .setNegativeButton(R.string.main_settings, (dialog, which) ->
                            getActivity().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS))
                    ).show();
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.unexpected_error)
                    .setMessage(R.string.unexpected_error_description)
                    .setPositiveButton(R.string.close, (dialog, which) -> {
                        dialog.cancel();
                        finish();
                    })
                    .setNegativeButton(R.string.contact_us, (dialog, which) -> {
                        ServiceLocator.getInstance().getNavigationController()
                                .openSettings(getMainRouter(), null, false);

                        dialog.cancel();
                        finish();
                    })
                    .show();
        }
    }

    @Override
    public void onError() {
        // Reached from the video player or when no player exists. It hides progress, shows a
        // toast, and then goes straight to allocation, so a failed ad does not block the gift.
        mProgress.post(() -> mProgress.setVisibility(View.GONE));
        Toast.makeText(getActivity(), R.string.error_connection, Toast.LENGTH_SHORT).show();
        onComplete();
    }

    @Override
    public void onComplete() {
        // A second press, or an error after a press, is ignored while an allocation is running or
        // has succeeded.
        if (isRunning) {
            return;
        }

        // This records the campaign's minimum watching time, not the time actually watched.
        ServiceLocator.getInstance().getAnalyticsTracker()
                .PR_GiftedIssueVideoPlayed(mGiftItem.mVideoAd.getMinWatchingTime(), mGiftItem.mCampaignId);

        isRunning = true;

        // Replaces the load subscription in disposable. A progress dialog wraps the request, and
        // on success the newspaper is opened.
        disposable = GiftService.allocateGift(mGiftItem.mCampaignId, mGiftItem.mNewspaper.cid)
                .compose(new RxProgressDialog<>(getActivity()))
                .subscribe(this::processOpenNewspaper, this::handleError);
    }

    private void processOpenNewspaper() {
        // Opens the gifted newspaper with the wait-for-ready and long-payment-flow options,
        // passing finish as the completion callback.
        OpenNewspaperHelper.openNewspaper((BaseActivity) NavigationController.getActivity(getActivity()),
                new OrderHelperBuilder.Options(mGiftItem.mNewspaper).setWaitForReady(true).setLongPaymentFlow(true),
                this::finish, mGiftItem.mCampaignId);
    }

    private void handleError(Throwable throwable) {
        // Clearing the guard lets the user press the button again after a failed allocation.
        isRunning = false;
        Toast.makeText(getActivity(), R.string.error_connection, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTimeUpdate(int watchedPercents) {
        // Example: with a minimum of 30 and 12 reported, watchLeft is 18 and the button shows 18.
        // At 30 or more it switches to start reading.
        int watchLeft = mGiftItem.mVideoAd.getMinWatchingTime() - watchedPercents;

        // Once the button is enabled, later updates are ignored, so its text stays on start
        // reading.
        if (!mOpenButton.isEnabled()) {
            if (watchLeft > 0) {
                // Button changes are posted, so they run on the UI thread whatever thread reports
                // the progress.
                mOpenButton.post(() -> mOpenButton.setText(getString(R.string.gift_start_in, watchLeft)));
            } else {
                mOpenButton.post(() -> {
                    mOpenButton.setText(R.string.gift_start_reading);
                    mOpenButton.setEnabled(true);
                    mOpenButton.setAlpha(1f);
                });
            }
        }
    }

    @Override
    public void onAdStart() {
        // The spinner stays up until the ad actually starts.
        mProgress.post(() -> mProgress.setVisibility(View.GONE));
    }
}
