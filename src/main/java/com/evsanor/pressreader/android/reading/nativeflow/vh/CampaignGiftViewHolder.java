/*
 * Shows a campaign gift card in the reading flow and handles claiming, opening and sharing the
 * gifted newspaper. bind picks a default or custom layout depending on whether a background image
 * URL is present, then applies colours, texts, button visibility, the avatar and the issue
 * thumbnail from the CampaignGiftItem. Clicks on the open button, thumbnail and share buttons
 * start Rx calls to GiftService; their results are observed on the main thread and collected in
 * mSubscriptions. bind and clean both clear mSubscriptions and the progress dialog, so callbacks
 * from an earlier binding cannot reach a recycled view.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.graphics.LoadIssueThumbnailParams;
import com.evsanor.pressreader.android.core.graphics.glide.PRLibraryGlideModule;
import com.evsanor.pressreader.android.core.graphics.glide.transformation.TopCropTransformation;
import com.evsanor.pressreader.android.core.net.GiftService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.CampaignGiftBlock;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener;
import com.evsanor.pressreader.android.reading.nativeflow.model.CampaignGiftItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfig;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;
import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView;
import com.evsanor.pressreader.android.view.AvatarView;

import ep.odyssey.PdfDocumentController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class CampaignGiftViewHolder extends FlowItemViewHolder<CampaignGiftBlock> {
    /**
     * Set in bind and nulled in clean; orderAndOpen checks it for null, but onOpenClick calls
     * requestAuthorization on it directly.
     */
    public FlowListener mFlowListener;
    /**
     * Holds every pending background, gift, newspaper and link request; clear() disposes them but
     * leaves the container usable for the next binding.
     */
    private final CompositeDisposable mSubscriptions = new CompositeDisposable();
    private Service mService;
    private CampaignGiftItem mData;
    /**
     * URL last sent to Glide for mImageBackground, or null when none is loaded; bind compares
     * against it to skip reloading the same image.
     */
    private String mBackgroundUrl;

    /**
     * At most one progress dialog per holder; set by initProgressDialog and reset to null on
     * dismiss or cancel.
     */
    protected volatile Dialog mProgressDialog;

    private final View mContainerView;
    private final View mDefaultLayout;
    private final View mCustomLayout;
    private final ImageView mImageBackground;
    private final Button mOpenButton;
    private final NewspaperThumbnailView mThumbnailView;
    private final TextView mThumbnailTitle;
    private final AvatarView mAvatarDefault;
    private final AvatarView mAvatarCustom;
    private final TextView mUserDefault;
    private final TextView mUserDescriptionDefault;
    private final TextView mUserCustom;
    private final TextView mUserDescriptionCustom;
    private final View mCustomShadow;
    private final View mShareParent;
    private final Button mShareButton;
    private final TextView mShareDescription;
    private final Button mShareButtonNotClaimed;
    private final TextView mText;

    public CampaignGiftViewHolder(View v) {
        super(v);

        mContainerView = v.findViewById(R.id.gift_container);
        mDefaultLayout = v.findViewById(R.id.defaultLayout);
        mCustomLayout = v.findViewById(R.id.customLayout);
        mImageBackground = v.findViewById(R.id.imageBackground);
        mOpenButton = v.findViewById(R.id.open_button);
        mThumbnailView = v.findViewById(R.id.thumbnail);
        mThumbnailTitle = v.findViewById(R.id.thumbnailTitle);
        mAvatarDefault = v.findViewById(R.id.avatarDefault);
        mAvatarCustom = v.findViewById(R.id.avatarCustom);
        mUserDefault = v.findViewById(R.id.user);
        mUserDescriptionDefault = v.findViewById(R.id.userDescription);
        mUserCustom = v.findViewById(R.id.userCustom);
        mUserDescriptionCustom = v.findViewById(R.id.userDescriptionCustom);
        mCustomShadow = v.findViewById(R.id.customShadow);
        mShareParent = v.findViewById(R.id.share_parent);
        mShareButton = v.findViewById(R.id.share_button);
        mShareDescription = v.findViewById(R.id.share_description);
        mShareButtonNotClaimed = v.findViewById(R.id.share_button_not_claimed);
        mText = v.findViewById(R.id.text);

        // The thumbnail and the open button share one listener, so tapping either one claims or
        // opens the issue in the same way.
        final View.OnClickListener openListener = view -> onOpenClick();

        mThumbnailView.setOnClickListener(openListener);
        mOpenButton.setOnClickListener(openListener);
        // Both share buttons fetch the same direct link; only one of them is visible at a time,
        // chosen by the claimed flag in bind.
        mShareButton.setOnClickListener(view -> onShareClick());
        mShareButtonNotClaimed.setOnClickListener(view -> onShareClick());
    }

    public static CampaignGiftViewHolder create(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.campaign_issue_gift, parent, false);
        return new CampaignGiftViewHolder(v);
    }

    @Override
    public void clean() {
        // Releases the listener, avatar images, dialog, pending requests, background load and
        // thumbnail. mBackgroundUrl is reset so the next bind reloads its background even when the
        // URL is the same.
        mFlowListener = null;

        mAvatarDefault.clear();
        mAvatarCustom.clear();

        dismissProgressDialog();

        mSubscriptions.clear();

        PRLibraryGlideModule.clear(itemView.getContext(), mImageBackground);
        mBackgroundUrl = null;
        mThumbnailView.cleanup();
    }

    @Override
    public void bind(Service service,
                     CampaignGiftBlock block,
                     FlowListener flowListener,
                     PdfDocumentController pdfDocumentController,
                     ArticlePreviewLayoutManager layoutManager,
                     FlowMode flowMode) {

        // Clears requests and the dialog left over from the previous item before any view is
        // changed, so stale callbacks cannot overwrite this item's views.
        mService = service;
        mData = block.getData();

        mSubscriptions.clear();

        dismissProgressDialog();

        mFlowListener = flowListener;

        boolean useDefaultViewForThumbnail = TextUtils.isEmpty(mData.mBackgroundUrl);
        mDefaultLayout.setVisibility(useDefaultViewForThumbnail ? View.VISIBLE : View.GONE);
        mCustomLayout.setVisibility(!useDefaultViewForThumbnail ? View.VISIBLE : View.GONE);

        // Only the avatar in the visible layout is loaded; the hidden one is cleared so it does
        // not keep an image from an earlier item.
        AvatarView visibleAvatar = useDefaultViewForThumbnail ? mAvatarDefault : mAvatarCustom;
        if (useDefaultViewForThumbnail) {
            mAvatarCustom.clear();
        } else {
            mAvatarDefault.clear();
        }

        int backgroundColor = Color.WHITE;
        if (!TextUtils.isEmpty(mData.mBackgroundColor)) {
            // OR-ing with 0xFF000000 forces full opacity, so "#80336699" becomes opaque
            // 0xFF336699; an empty colour keeps white.
            backgroundColor = 0xFF000000 | Color.parseColor(mData.mBackgroundColor);
        }
        mContainerView.setBackgroundColor(backgroundColor);
        // The shadow fades from the background colour with its alpha cleared (fully transparent)
        // at the top to the opaque colour at the bottom, blending the custom image into the card.
        mCustomShadow.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x00FFFFFF & backgroundColor, backgroundColor}));

        if (TextUtils.isEmpty(mData.mBackgroundUrl)) {
            PRLibraryGlideModule.clear(itemView.getContext(), mImageBackground);
            mImageBackground.setVisibility(View.GONE);
            mBackgroundUrl = null;
        } else {
            mImageBackground.setVisibility(View.VISIBLE);

            // Skips the reload when this URL is already loaded into the background from a previous
            // bind of the same data.
            if (!mData.mBackgroundUrl.equals(mBackgroundUrl)) {
                // Waits for SmartFlowConfig to emit because a relative URL is prefixed with its
                // download URL. The prefixed URL is written back into mData, so a later bind
                // compares the full URL against mBackgroundUrl.
                mSubscriptions.add(SmartFlowConfig.getInstance()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(config -> {
                            if (!mData.mBackgroundUrl.startsWith("http")) {
                                mData.mBackgroundUrl = SmartFlowConfig.getInstance().getValue().getDownloadUrl() + mData.mBackgroundUrl;
                            }
                            mBackgroundUrl = mData.mBackgroundUrl;

                            Glide.with(ServiceLocator.getInstance().getContext())
                                    .load(mData.mBackgroundUrl)
                                    .apply(RequestOptions.bitmapTransform(new TopCropTransformation()))
                                    .into(mImageBackground);
                        }));
            }
        }

        TextView[] text = new TextView[] {
                mText,
                mUserDefault,
                mUserDescriptionDefault,
                mUserCustom,
                mUserDescriptionCustom,
                mShareDescription
        };

        for (TextView t : text) {
            // One text colour from the item is applied to the offer text, both user name and motto
            // pairs, and the share description.
            t.setTextColor(mData.mTextColor);
        }

        mText.setText(mData.mOfferText);

        TextView[] userDescriptions = new TextView[] {
                mUserDescriptionDefault,
                mUserDescriptionCustom
        };

        for (TextView t : userDescriptions) {
            t.setText(mData.mOfferMotto);
            // The motto views collapse when the motto is empty, so no blank line is left under the
            // user name.
            t.setVisibility(TextUtils.isEmpty(mData.mOfferMotto) ? View.GONE : View.VISIBLE);
        }

        // The two share controls are mutually exclusive: the share row appears after claiming, the
        // standalone share button before it; neither shows when sharing is not allowed.
        mShareParent.setVisibility(mData.mCanShare && mData.mClaimed ? View.VISIBLE : View.GONE);
        mShareButtonNotClaimed.setVisibility(mData.mCanShare && !mData.mClaimed ? View.VISIBLE : View.GONE);
        // The open button shows only when the status equals 40, the user cannot manage the
        // campaign and the gift is not yet claimed.
        mOpenButton.setVisibility(mData.mStatus == 40 && !mData.mCanManage && !mData.mClaimed ? View.VISIBLE : View.GONE);

        Button[] buttons = new Button[] {
                mShareButton,
                mOpenButton
        };

        for (Button b : buttons) {
            // The share and open buttons use the item's button colour, or the app's main green
            // resource when the colour is empty.
            b.setBackgroundColor(TextUtils.isEmpty(mData.mButtonsColor) ?
                    itemView.getContext().getResources().getColor(R.color.pressreader_main_green) :
                    Color.parseColor(mData.mButtonsColor));
        }

        // With copies left (status 40, not claimed) the count is bolded through HTML, e.g. 5
        // becomes "<b>5</b>" inside the copies_left string; otherwise the title reads as an open
        // action.
        if (mData.mCountRemaining > 0 && mData.mStatus == 40 && !mData.mClaimed) {
            mThumbnailTitle.setText(
                    Html.fromHtml(ServiceLocator.getInstance().getContext().getString(R.string.copies_left,
                            "<b>" + mData.mCountRemaining + "</b>")));

        } else {
            mThumbnailTitle.setText(R.string.menu_issue_open);
        }

        mUserDefault.setText(mData.mNickName);
        mUserCustom.setText(mData.mNickName);

        visibleAvatar.load(mData.mNickName, mData.mAvatarUrl);

        // A thumbnail is built only for gift type 1 with a newspaper; any other item has its
        // thumbnail cleaned up so no previous issue stays visible.
        if (mData.mGiftType == 1 && mData.mNewspaper != null) {
            LoadIssueThumbnailParams loadThumbnailParams = new LoadIssueThumbnailParams(mData.mNewspaper) {
                @Override
                public RequestBuilder createRequest(View v) {
                    // Ignores the given view and builds the request from the holder's item view
                    // through the two-argument overload.
                    return createRequest(itemView, 80);
                }
            };

            loadThumbnailParams.width = layoutManager.maxWidth;

            int width = layoutManager.maxWidth;
            int height = layoutManager.maxHeight / 2;

            if (mData.mThumbnailHeight > 0 && mData.mThumbnailWidth > 0) {
                // Height follows the thumbnail's aspect ratio at full width but is capped at half
                // the maximum height. For example, with maxWidth 1000 and maxHeight 1600, a
                // 600×400 thumbnail gives min(800, 666) = 666.
                height = Math.min(height, (int) (1f * mData.mThumbnailHeight * width / mData.mThumbnailWidth));
            }

            mThumbnailView.buildItem(width, height, loadThumbnailParams);
            mThumbnailView.requestLayout();

        } else {
            mThumbnailView.cleanup();
        }
    }

    private void onOpenClick() {
        dismissProgressDialog();

        // An unclaimed gift is first allocated on the server. A device account cannot claim, so
        // authorization is requested instead. An already claimed gift opens straight away.
        if (!mData.mClaimed) {
            if (mService.isDeviceAccount()) {
                mFlowListener.requestAuthorization();

            } else {
                initProgressDialog();

                mSubscriptions.add(GiftService.allocateGift(mData.mCampaignId, mData.mNewspaper.cid)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                            // Marks the gift claimed locally before the UI updates, so a later tap
                            // or rebind of the same data opens it directly.
                            mData.mClaimed = true;

                            // Fetches the newspaper only to replace the offer text with a
                            // congratulation naming its title. It runs separately, so opening does
                            // not wait for it.
                            mSubscriptions.add(ServiceLocator.getInstance().getNewspaperProvider().getNewspaperObs(mData.mNewspaper.cid)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(result -> {
                                        Newspaper newspaper = result.getValue();
                                        if (newspaper != null) {
                                            String offerText = ServiceLocator.getInstance().getContext().getString(R.string.gift_congratulation, newspaper.getTitle());
                                            mData.mOfferText = offerText;
                                            mText.setText(offerText);
                                        }
                                    }));

                            mOpenButton.setVisibility(View.GONE);
                            mThumbnailTitle.setText(R.string.menu_issue_open);
                            dismissProgressDialog();
                            orderAndOpen();
                        }, e -> {
                            dismissProgressDialog();

                            Activity activity = NavigationController.getActivity(itemView.getContext());
                            if (activity != null) {
                                String message = e.getMessage();
                                // A null error message becomes an empty string so the alert can
                                // still be built and shown.
                                if (message == null) {
                                    message = "";
                                }

                                ServiceLocator.getInstance().getUserNotification()
                                        .createAlertDialog(activity,
                                                ServiceLocator.getInstance().getContext().getString(R.string.error_dialog_title),
                                                message)
                                        .show();
                            }
                        }));
            }

        } else {
            orderAndOpen();
        }
    }

    private void orderAndOpen() {
        // Opening silently does nothing if the holder was cleaned (listener null) or the item has
        // no newspaper.
        if (mFlowListener != null && mData.mNewspaper != null) {
            mFlowListener.openNewspaper(mData.mNewspaper, true);
        }
    }

    private void onShareClick() {
        // Shows a progress dialog while the campaign's direct link is fetched. On success the link
        // is shared with an empty title and the share is tracked; on failure the error's localized
        // message is shown in a toast.
        initProgressDialog();

        mSubscriptions.add(GiftService.getDirectLink(mData.mCampaignId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(link -> {
                    dismissProgressDialog();

                    ServiceLocator.getInstance()
                            .getSharingRepository()
                            .share(NavigationController.getActivity(itemView.getContext()), "", link);

                    ServiceLocator.getInstance().getAnalyticsTracker()
                            .PR_Shared(AnalyticsTracker.SharedContent.Campaign, mData.mCampaignId);
                }, e -> {
                    dismissProgressDialog();
                    Toast.makeText(NavigationController.getActivity(itemView.getContext()),
                            e.getLocalizedMessage(),
                            Toast.LENGTH_LONG).show();
                }));
    }

    private void initProgressDialog() {
        // Repeated taps reuse the dialog already on screen rather than stacking new ones.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }

        mProgressDialog = ServiceLocator.getInstance().getUserNotification()
                .showProgressDialog(itemView.getContext(),
                        "",
                        ServiceLocator.getInstance().getContext().getResources().getString(R.string.dlg_processing),
                        true,
                        true,
                        null);
        mProgressDialog.setCanceledOnTouchOutside(true);
        // A dialog cancelled by the user clears the field, so a later call to initProgressDialog
        // creates a fresh one.
        mProgressDialog.setOnCancelListener(dialog -> mProgressDialog = null);
    }

    private void dismissProgressDialog() {
        // Safe to call repeatedly: it dismisses only a dialog that is showing and always drops the
        // reference.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            mProgressDialog = null;
        }
    }
}
