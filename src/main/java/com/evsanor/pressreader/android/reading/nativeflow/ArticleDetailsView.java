/*
 * Custom view that shows one article as a scrolling detail screen: header, a top image with
 * parallax, body blocks mixed with inline images, inline ads and video thumbnails, then comments,
 * votes, related stories, stats and a translation badge. showArticle is the entry point: it stores
 * the article, resolves the top image, then refreshArticleHeaders and refreshArticleText rebuild
 * the content while updateButtonSection picks among sign-in, paywall, progress, try-again and
 * read-more controls. Access decisions read mBundlePaywallData, which a combineLatest over user,
 * bundle and subscription subjects keeps current through LiveData observed on the host's lifecycle
 * owner. translate and getFullArticle replace or fill mArticle from network calls and rerun the
 * same refresh steps. destroy clears the Rx subscriptions, reading-map timing and image loads, and
 * host screens receive navigation and dialog requests through the Listener interface.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.annotation.SuppressLint;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.OrderHelper;
import com.evsanor.pressreader.android.core.Resource;
import com.evsanor.pressreader.android.core.ResourceKt;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.UserNotification;
import com.evsanor.pressreader.android.core.UserSubscriptionStatus;
import com.evsanor.pressreader.android.core.advertisement.AdItem;
import com.evsanor.pressreader.android.core.advertisement.AdsRepository;
import com.evsanor.pressreader.android.core.advertisement.BannerPlacement;
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker;
import com.evsanor.pressreader.android.core.analytics.readingmap.ReadingMapHelper;
import com.evsanor.pressreader.android.core.analytics.readingmap.ReadingMapService;
import com.evsanor.pressreader.android.core.analytics.readingmap.model.ArticleFrame;
import com.evsanor.pressreader.android.core.analytics.readingmap.model.ReadingMapEntity;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.BundleKt;
import com.evsanor.pressreader.android.core.catalog.bundles.BundleRepository;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.events.ServiceAdded;
import com.evsanor.pressreader.android.core.events.UserFollowedEvent;
import com.evsanor.pressreader.android.core.graphics.glide.ArticleImageLoaderFactory;
import com.evsanor.pressreader.android.core.graphics.glide.PRLibraryGlideModule;
import com.evsanor.pressreader.android.core.graphics.glide.transformation.TopCropTransformation;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.ArticleSource;
import com.evsanor.pressreader.android.core.layout.ArticleVideo;
import com.evsanor.pressreader.android.core.layout.Image;
import com.evsanor.pressreader.android.core.layout.RelatedLink;
import com.evsanor.pressreader.android.core.layout.RelatedLinkRelation;
import com.evsanor.pressreader.android.core.layout.TextBlock;
import com.evsanor.pressreader.android.core.layout.VideoPreviewImage;
import com.evsanor.pressreader.android.core.net.ArticleService;
import com.evsanor.pressreader.android.core.net.UserService;
import com.evsanor.pressreader.android.core.net.exception.IssueBuyingRequiredException;
import com.evsanor.pressreader.android.core.purchase.UserBundleProduct;
import com.evsanor.pressreader.android.core.purchase.UserBundleProductKt;
import com.evsanor.pressreader.android.core.repository.SubscriptionRepository;
import com.evsanor.pressreader.android.core.repository.UserRepository;
import com.evsanor.pressreader.android.core.resources.TranslationLanguages;
import com.evsanor.pressreader.android.core.translation.AutoTranslationType;
import com.evsanor.pressreader.android.core.translation.TranslatedPopup;
import com.evsanor.pressreader.android.core.translation.TranslationController;
import com.evsanor.pressreader.android.core.usermodel.FullUserProfile;
import com.evsanor.pressreader.android.core.usermodel.SimpleUserProfile;
import com.evsanor.pressreader.android.core.utils.ArticleImageUtils;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.vh.ArticleViewHelper;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleFontSizeManager;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleVotePresenter;
import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;
import com.evsanor.pressreader.android.reading.nativeflow.views.toolbar.coordinator.ArticleDetailsViewToolbarCoordinator;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;
import com.evsanor.pressreader.android.reading.simple.ArticleLayoutBase;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.util.ContextExtKt;
import com.evsanor.pressreader.android.utils.misc.Extensions;
import com.evsanor.pressreader.android.utils.misc.Quadruplet;
import com.evsanor.pressreader.android.utils.ui.BitmapExtensionsKt;
import com.evsanor.pressreader.android.utils.ui.ContextUtilsKt;
import com.evsanor.pressreader.android.utils.xml.HtmlUtilsKt;
import com.evsanor.pressreader.android.view.ArticleText;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.pressreader.android.view.OnMultiTouchListener;
import com.evsanor.pressreader.android.view.ParallaxOverScrollView;
import com.evsanor.pressreader.android.view.ParallaxScrollView;
import com.evsanor.pressreader.android.view.ToolbarCoordinator;
import com.evsanor.pressreader.android.view.utils.PRLinkify;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.subjects.BehaviorSubject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

import kotlin.Pair;

import timber.log.Timber;

/**
 * Builds on ArticleLayoutBase, from which it inherits mArticle, mTopImage, mImageUrl and
 * mPdfController, all used throughout without being declared here. It implements TranslatableView
 * through translate, getTranslatedLanguageIso and updateView. The nested PopupArticleDetailsView
 * changes only the inflated layout and the popup test.
 */
public class ArticleDetailsView extends ArticleLayoutBase implements TranslatableView {

    /**
     * Injected fields are filled by the inject call at the top of the constructor and stay null
     * before it; mReadingMapService is read a few lines later to build mReadingMapHelper, so the
     * inject call has to stay first.
     */
    @Inject
    ReadingMapService mReadingMapService;
    @Inject
    UserRepository mUserRepository;
    @Inject
    BundleRepository mBundleRepository;
    @Inject
    TranslationController translationController;
    @Inject
    SubscriptionRepository mSubscriptionRepository;
    @Inject
    AdvertisementFramework advertisementViewBuilder;
    @Inject
    AdsRepository mAdsRepository;

    /**
     * Callbacks to the hosting screen: navigation to other articles, sections and similar stories,
     * comment views, dismissal in either direction, context menus, dialogs and translation-badge
     * updates. The view calls most of them through mListener without a null check.
     */
    public interface Listener {
        void addCommentsView(Article article);

        void showArticle(Article article);

        void dismissDown();

        void dismissUp();

        void listen(Article article);

        void showSection(HomeFeedSection section);

        void longPress(Article article, int x, int y, View view, boolean isSection);

        void showSimilar(Article article);

        void showAddCommentView(AddCommentViewFlow commentViewFlow);

        void onFullLoaded(Article article);

        void hideAddCommentView();

        void showBookmarkDialog(Article article);

        void showProgressDialog(boolean show);

        void showTranslationBadge(Resource<Boolean> isTranslated, Article article);

        void showTranslateMenu();

        void showPageView(Article article);
    }

    /**
     * Last touch position, rewritten in onInterceptTouchEvent for every event that reaches this
     * view group; they are protected, so subclasses can read where the latest gesture happened.
     */
    protected int mLastTouchX;
    protected int mLastTouchY;
    /**
     * Deepest visible point of the content seen so far, in pixels: show() seeds it with the view
     * height and the scroll listeners in setupCoordinator raise it to height plus scrollY.
     * getReadingMapMaxScroll falls back to it only until the content has a measured height.
     */
    protected int mReadingMapMaxScroll;
    private static final ColorDrawable TINT_HARD = new ColorDrawable(0x80000000);
    /**
     * Overlay that setImageTint applies on top of the top image with SRC_OVER blending whenever
     * updateTitlesVisibility runs.
     */
    private static final ColorDrawable TINT_SOFT = new ColorDrawable(0x1A000000);
    protected final View mDetailsTint;
    @SuppressWarnings("WeakerAccess")
    protected Listener mListener;

    private final TextView mFollowButton;

    protected View mScrollView;
    protected ImageView mImage;
    private final ImageView mImageToolbarTint;
    protected TextView mTitle;
    protected TextView mTitleOnImage;
    private final TextView mHashtag;
    private final TextView mHashtagOnImage;
    protected final TextView mCopyright;
    protected TagsPanel mTagsPanel;
    protected ArticleText mText;
    protected final View mProgressBar;
    protected final View mSignInButton;
    protected final View mPaywallButton;
    protected final View mTryAgainButton;
    protected final Button mReadmoreButton;
    protected ArticleImages mArticleImages;
    protected final View mPostAuthor;
    protected final AvatarView mPostAuthorAvatar;
    protected final TextView mPostAuthorTitle;
    protected final TextView mPostAuthorDate;
    protected View mSource;
    protected TextView mSourceByline;
    protected TextView mSourceBylineDate;
    private final TextView mSourceTitle;
    protected TextView mSubTitle;
    /**
     * Width cap, computed once via getDimensionSize(630); refreshArticleText and the
     * related-stories binding use the smaller of this and getImageMaxWidth for body text, inline
     * images and cards.
     */
    private static final int MAX_WIDTH = GlobalConfiguration.getDimensionSize(630);
    protected FlowMode mMode;
    /**
     * The article exactly as passed to showArticle. translate replaces mArticle with a translated
     * copy, so this reference is what showOriginal restores and what translate compares a
     * requested language against.
     */
    protected Article mOriginalArticle;
    private final TextView mArticleTitle;
    private final TextView mArticleTitleImg;
    /**
     * Images taken from mArticle.getImages() that the body still has to place: the top image and
     * images picked for inline placement are removed from it, and what remains is handed to
     * mArticleImages for the image strip.
     */
    protected List<Image> mArticleImageList;
    private Dialog mGalleryDialog;
    private Service mService;
    private final TextView mStatsSimilar;
    private final View mStatsSimilarParent;
    private final TextView mStatsComments;
    private final View mStatsCommentsParent;
    private final View mStatsSeparator;
    private final View mStatsContainer;
    /**
     * Images placed between text blocks. Null means not chosen yet, so refreshArticleText selects
     * them on its first run and later rebuilds reuse the same choice; showArticle, showOriginal
     * and translate set it back to null to force a new selection.
     */
    protected List<Image> mInlineImages;
    protected ArticleVotePresenter mVotePresenter;
    protected RawCommentsThreadView mCommentsView;
    private final TranslationBadgeView mTranslationBadgeView;
    protected LinearLayout mArticleContent;
    private SimpleUserProfile mAuthorInfo;
    private boolean mNewspaperMode = false;
    protected String mExplicitHashtag;
    /**
     * Top image as first resolved for the article, kept so showOriginal can undo the translated
     * copy that translate builds in mTopImage.
     */
    protected Image mOriginalTopImage;

    protected final Toolbar mToolbar;
    protected final View mBottomToolbar;
    protected OrderHelper orderHelper;
    /**
     * Language the shown text is translated into, or null while the original is shown.
     * getTranslatedLanguageIso and the translated popup read it, and updateView passes it back
     * into showArticle so a rebuild translates again.
     */
    private TranslationLanguages.Translation mCurrentTranslation;
    protected View mTranslationDisclaimer;
    private final RelatedStoriesView mRelatedStoriesView;
    /**
     * Full-article loads, translations, bus subscriptions and paywall data each get their own
     * container so one kind can be cancelled alone: a new load or translation clears only its own
     * earlier request. destroy clears all four.
     */
    private final CompositeDisposable mFullArticleSubscription = new CompositeDisposable();
    private boolean mIsFullArticleLoading = false;
    private final CompositeDisposable mTranslateSubscription = new CompositeDisposable();
    private final CompositeDisposable mCompositeSubscription = new CompositeDisposable();
    private final CompositeDisposable mBundlePaywallDataDisposable = new CompositeDisposable();
    /**
     * Result of translating an article into a language, keyed by (article id, target ISO code):
     * translate stores Loaded(true) on success and Loaded(false) on failure. A cached success lets
     * the badge show the translated state at once instead of a loading state when the same pair is
     * asked for again.
     */
    private final Map<Pair<String, String>, Resource<Boolean>> mTranslationBadgeStateCache = new HashMap<>();
    /**
     * Video thumbnail views built by refreshArticleText; destroy clears their Glide loads.
     */
    protected List<ImageView> mInlineVideoImages;
    /**
     * Every inline photo and video thumbnail view in the current body, rebuilt on each
     * refreshArticleText, so the tap detector can tell whether a tap hit an image.
     */
    protected List<ImageView> mAllInlineImages;

    /**
     * Fed every touch from dispatchTouchEvent. A single tap records whether it landed on the top
     * image, an inline image or the vote area; the double-tap handler reads that flag, so a double
     * tap on one of those does nothing, while a double tap elsewhere calls dismissDown if the
     * article_close_on_double_tap resource is true.
     */
    private final OnMultiTouchListener mTouchListener = new OnMultiTouchListener() {
        boolean mImageClicked;
        final Rect mViewRect = new Rect();

        @Override
        public void onSingleTap(MotionEvent event) {
            // Reset before the checks so a hit from an earlier tap cannot block a later double tap
            // on plain text.
            mImageClicked = false;
            if (mImage != null) {
                if (checkViewClickRect(mImage, event)) {
                    return;
                }
            }
            if (mAllInlineImages != null) {
                for (ImageView image : mAllInlineImages) {
                    if (checkViewClickRect(image, event)) {
                        return;
                    }
                }
            }

            // The vote area uses the same hit test, so a tap there also counts as an image click
            // and keeps a following double tap from closing the article.
            View voteRootView = findViewById(R.id.vote_root_view);
            if (voteRootView != null) {
                checkViewClickRect(findViewById(R.id.vote_root_view), event);
            }
        }

        @Override
        public void onDoubleTap() {
            if (ArticleDetailsView.this.getContext()
                    .getResources()
                    .getBoolean(R.bool.article_close_on_double_tap) && !mImageClicked) {
                dismissDown();
            }
        }

        @Override
        public void onScale() {

        }

        // Fills the shared rect with the view's visible bounds in window coordinates and tests the
        // tap position against it, setting the flag on a hit.
        private boolean checkViewClickRect(View view, MotionEvent event) {
            view.getGlobalVisibleRect(mViewRect);
            if (mViewRect.contains((int) event.getX(), (int) event.getY())) {
                mImageClicked = true;
                return true;
            }
            return false;
        }
    };
    /**
     * Set by showArticle when a related link has the Continuation relation. updateButtonSection
     * shows the read-more button only when this is true and no sign-in, paywall, progress or
     * try-again control is showing.
     */
    private boolean mArticleHasExternalContinuation = false;
    private final AppConfiguration appConfiguration;
    private final ServiceReachability serviceReachability;
    private final UserNotification userNotification;
    private final NavigationController mNavigationController;
    private final ReadingMapHelper mReadingMapHelper;
    /**
     * Rx events are posted into these LiveData holders and handled by observers tied to the
     * lifecycle owner in the constructor, so follow-state, font and paywall changes reach the
     * views on the main thread and only while that owner is active.
     */
    private final MutableLiveData<UserFollowedEvent> userFollowedEventMutableLiveData = new MutableLiveData<>();
    private final MutableLiveData<ArticleFontSizeManager.FontSettingChangedEvent> fontSettingChangedEventMutableLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<Quadruplet<FullUserProfile, List<UserBundleProduct>, List<Bundle>, UserSubscriptionStatus>>> bundlePaywallMutableLiveData
            = new MutableLiveData<>();
    /**
     * Latest merged Resource of user profile, purchased bundle products, trial bundles and
     * subscription status. Its state drives updateButtonSection for RSS posts (loading shows
     * progress, loaded shows the paywall button, error shows try again), and its data feeds the
     * has* access checks, which return false while data is null.
     */
    @Nullable
    private Resource<Quadruplet<FullUserProfile, List<UserBundleProduct>, List<Bundle>, UserSubscriptionStatus>> mBundlePaywallData;

    /**
     * Wraps the given context in the base DayNight theme; the layout, inline image containers and
     * body text blocks are inflated or built with it so they resolve the same theme attributes
     * whatever context the host passes in.
     */
    public Context getThemedContext(Context context) {
        return new ContextThemeWrapper(context,
                R.style.Theme_Pressreader_Base_DayNight);
    }

    /**
     * Order matters: injection first, because mReadingMapHelper needs the injected service; then
     * inflation and view lookups, which the font settings, listeners and LiveData observers below
     * depend on. When a toolbar is passed, the hashtag and title views are looked up inside it;
     * with null the layout's own toolbar and views are used.
     */
    public ArticleDetailsView(Context context, AttributeSet attrs, Toolbar toolbar, View bottomToolbar, LifecycleOwner lifecycleOwner) {
        super(context, attrs);

        ServiceLocator.getInstance().getServiceComponent().inject(this);
        // Starts Uninitialized until subscribeOnBundlePaywallData delivers a merged result.
        mBundlePaywallData = new Resource.Uninitialized<>();
        appConfiguration = ServiceLocator.getInstance().getAppConfiguration();
        serviceReachability = ServiceLocator.getInstance().getServiceReachability();
        userNotification = ServiceLocator.getInstance().getUserNotification();
        mNavigationController = ServiceLocator.getInstance().getNavigationController();
        mReadingMapHelper = new ReadingMapHelper(ReadingMapEntity.createArticleEntity(), mReadingMapService);

        //noinspection ConstantConditions
        LayoutInflater.from(getThemedContext(context)).inflate(getLayoutId(), this);
        mDetailsTint = findViewById(R.id.details_tint);
        mScrollView = findViewById(R.id.scroll_container);
        mImage = findViewById(R.id.image);
        mImageToolbarTint = findViewById(R.id.image_toolbar_tint);
        mTitle = findViewById(R.id.title);
        mTitleOnImage = findViewById(R.id.title_onimage);
        mTagsPanel = findViewById(R.id.tags_panel);
        // The hashtag and the two toolbar titles live in the external toolbar when one is
        // supplied, which is why they are not taken from the inflated layout in that case.
        mHashtag = toolbar == null ? findViewById(R.id.hashtag) : toolbar.findViewById(R.id.hashtag);
        mHashtagOnImage = findViewById(R.id.hashtag_onimage);
        mCopyright = findViewById(R.id.copyright);
        mText = findViewById(R.id.text);
        mProgressBar = findViewById(R.id.progress);
        mSignInButton = findViewById(R.id.sign_in_button);
        mPaywallButton = findViewById(R.id.paywall_button);
        mTryAgainButton = findViewById(R.id.try_again_button);
        mReadmoreButton = findViewById(R.id.read_more_button);
        mArticleImages = findViewById(R.id.articleImages);

        mPostAuthor = findViewById(R.id.post_author);
        mPostAuthorAvatar = findViewById(R.id.post_author_avatar);
        mPostAuthorTitle = findViewById(R.id.post_author_title);
        mPostAuthorDate = findViewById(R.id.post_author_date);
        mSource = findViewById(R.id.source);
        mSourceByline = findViewById(R.id.source_byline);
        mSourceBylineDate = findViewById(R.id.source_byline_date);
        mSourceTitle = findViewById(R.id.source_title);
        mFollowButton = findViewById(R.id.post_author_follow);

        mSubTitle = findViewById(R.id.subTitle);
        mArticleTitle = toolbar == null ? findViewById(R.id.article_title) : toolbar.findViewById(R.id.article_title);
        mArticleTitleImg = toolbar == null ? findViewById(R.id.article_title_img) : toolbar.findViewById(R.id.article_title_img);

        mStatsSimilar = findViewById(R.id.stats_more);
        mStatsSimilarParent = findViewById(R.id.stats_more_parent);
        mStatsComments = findViewById(R.id.stats_comments);
        mStatsCommentsParent = findViewById(R.id.stats_comments_parent);
        mStatsSeparator = findViewById(R.id.stats_separ);
        mStatsContainer = findViewById(R.id.stats_container);
        mTranslationBadgeView = findViewById(R.id.article_translation_badge_view);
        ArticleFontSizeManager.INSTANCE.setAppearance(mTitle, mSubTitle, null, null);
        if (mTitleOnImage != null) {
            ArticleFontSizeManager.INSTANCE.setTitleOnImageAppearance(mTitleOnImage);
        }
        if (mSourceByline != null) {
            ArticleFontSizeManager.INSTANCE.setAuthorAppearance(mSourceByline);
        }
        if (mSourceTitle != null) {
            ArticleFontSizeManager.INSTANCE.setParatitleAppearance(mSourceTitle);
        }
        if (mCopyright != null) {
            ArticleFontSizeManager.INSTANCE.setAuthorAppearance(mCopyright);
        }
        mArticleContent = findViewById(R.id.article_content);
        // Taps in the image strip open the same full-screen gallery as a tap on the top image.
        mArticleImages.setListener(this::onImageClick);

        // Brings the remaining header views and any body children up to the current font size.
        updateFontSize();

        mToolbar = toolbar == null ? findViewById(R.id.toolbar) : toolbar;
        mBottomToolbar = bottomToolbar;

        // A popup article view gets a close icon, otherwise the theme's back-arrow attribute with
        // the listed drawable as fallback; both icons dismiss downward.
        if (ServiceLocator.getInstance().getAppConfiguration().getOemParams().isPopupArticleView()) {
            mToolbar.setNavigationIcon(R.drawable.ic_close);
        } else {
            mToolbar.setNavigationIcon(ContextUtilsKt.resolveAttributeResourceId(context, R.attr.icArrowBack, R.drawable.ic_arrow_back_black_24dp));
        }
        mToolbar.setNavigationOnClickListener(view -> dismissDown());

        // The translation disclaimer holds a "show original" link, underlined here, that calls
        // showOriginal, and an info icon that opens an alert with the translation disclaimer text.
        mTranslationDisclaimer = findViewById(R.id.translation_disclaimer);
        mRelatedStoriesView = findViewById(R.id.related_stories);
        TextView showOriginal = mTranslationDisclaimer.findViewById(R.id.tv_show_original);
        showOriginal.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        showOriginal.setOnClickListener(v -> showOriginal());
        // Sign-in leads to the authorization screen; after sign-in, a ServiceAdded event for the
        // primary service rebuilds text and buttons.
        mSignInButton.setOnClickListener(v -> getPageController().openAuthorization(getContext()));

        // Operator precedence reads this as (channel subscription needed and bundles supported) or
        // (trial needed and not active). Try again only restarts the repository loads; the
        // combineLatest already set up in subscribeOnBundlePaywallData delivers the new result.
        mTryAgainButton.setOnClickListener(view -> {
            if (needChannelSubscription() && isBundleSupported() || needAndDoesNotHaveActiveTrial()) {
                startLoadBundleDataIfNeeded();
            }
        });

        // The paywall click handler is installed once; it reads mArticle and mBundlePaywallData at
        // click time, so it always acts on the article currently shown.
        initPaywallButtonListener();

        mTranslationDisclaimer.findViewById(R.id.iv_translated_info).setOnClickListener((v) ->
                getUserNotification().createAlertDialog(getContext(), null, getContext().getString(R.string.translation_disclaimer)).show()
        );

        // Follow events for other profiles are ignored; for the displayed author the cached follow
        // flag is taken from the event and the button redrawn.
        userFollowedEventMutableLiveData.observe(lifecycleOwner, (UserFollowedEvent event) -> {
            if (mAuthorInfo != null && event.getProfileId().equals(mAuthorInfo.profileId)) {
                mAuthorInfo.isFollowedByCurrentUser = event.getFollowers().isFollowing;
                updateFollowButton();
            }
        });

        // Font changes reapply appearances to the headers and the current body children without
        // rebuilding the body.
        fontSettingChangedEventMutableLiveData.observe(lifecycleOwner, event -> updateFontSize());

        // Every merged paywall result is stored; once loaded, the body is rebuilt because
        // refreshArticleText picks demo or full text from the same access checks. The button
        // section is refreshed for every state, including loading and error.
        bundlePaywallMutableLiveData.observe(lifecycleOwner, (Resource<Quadruplet<FullUserProfile, List<UserBundleProduct>, List<Bundle>, UserSubscriptionStatus>> bundlePaywallData) -> {
            mBundlePaywallData = bundlePaywallData;
            if (ResourceKt.isLoaded(mBundlePaywallData)) {
                refreshArticleText();
            }

            updateButtonSection();
        });

        // With hyphenation disabled in the features, the toolbar title, subtitle and title break
        // only between words.
        if (ServiceLocator.getInstance().getAppConfiguration().getFeatures().getHyphenationDisabled()) {
            mArticleTitle.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
            mSubTitle.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
            mTitle.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
        }

        // Bus subscriptions made at construction; onAttachedToWindow adds follow and service
        // subscriptions of the same kind plus font-setting events, all in mCompositeSubscription,
        // which destroy clears.
        mCompositeSubscription.add(
                RxBus.getDefault()
                        .observerFor(UserFollowedEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(userFollowedEventMutableLiveData::postValue)
        );
        // A newly added primary service replaces mService and re-subscribes paywall data for the
        // current article's source; if sign-in is still required, text and buttons are rebuilt.
        // mArticle's source is read directly, so an article must already be shown when this event
        // arrives.
        mCompositeSubscription.add(
                RxBus.getDefault()
                        .observerFor(ServiceAdded.class)
                        .filter(e -> e.getService().isPrimary())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(e -> {
                            mService = e.getService();
                            subscribeOnBundlePaywallData(mArticle.mSource);
                            if (isRequestSignIn()) {
                                refreshArticleText();
                                updateButtonSection();
                            }
                        }));
    }

    /**
     * Read by updateHashTag: when the showSectionForNewspapers setting is on, section hashtags
     * appear in newspaper mode even if the general showSection setting is off.
     */
    public void setNewspaperMode(boolean b) {
        mNewspaperMode = b;
    }

    /**
     * Read-more links open in the external browser through the navigation controller.
     */
    private void openReadmoreIntent(final String url) {
        mNavigationController.launchExternalBrowser(getContext(), url);
    }

    /**
     * Used by updateHashTag only when the article has no display section; it then wins over the
     * article's first collection name.
     */
    public void setExplicitHashtag(String hashtag) {
        mExplicitHashtag = hashtag;
    }

    /**
     * Undoes a translation: restores the saved article and top image, resets the image lists so
     * inline images are chosen again from the original images, clears the current translation,
     * then reloads the top image and rebuilds headers and text. The onShowOriginal hook runs last.
     */
    protected void showOriginal() {
        mTranslationDisclaimer.setVisibility(View.GONE);
        mArticle = mOriginalArticle;
        mArticleImageList = mArticle.getImages();
        mInlineImages = null;
        mTopImage = mOriginalTopImage;
        mCurrentTranslation = null;
        loadTopImage(getImageMaxWidth());
        refreshArticleHeaders();
        refreshArticleText();
        onShowOriginal();
    }

    /**
     * Hooks for subclasses: onShowOriginal runs at the end of showOriginal and onTranslated after
     * a translated article has been displayed.
     */
    protected void onShowOriginal() {
    }

    protected void onTranslated() {
    }

    /**
     * Re-subscribes to follow and primary-service events and adds font-setting events each time
     * the view is attached; all go into mCompositeSubscription.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mCompositeSubscription.add(
                RxBus.getDefault()
                        .observerFor(UserFollowedEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(userFollowedEventMutableLiveData::postValue)
        );
        mCompositeSubscription.add(
                RxBus.getDefault()
                        .observerFor(ServiceAdded.class)
                        .filter(e -> e.getService().isPrimary())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((ServiceAdded e) -> {
                            mService = e.getService();
                            subscribeOnBundlePaywallData(mArticle.mSource);
                            if (isRequestSignIn()) {
                                refreshArticleText();
                                updateButtonSection();
                            }
                        }));
        mCompositeSubscription.add(
                RxBus.getDefault()
                        .observerFor(ArticleFontSizeManager.FontSettingChangedEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(fontSettingChangedEventMutableLiveData::postValue)
        );
    }

    /**
     * Loads the author's profile to decide the button's visibility and label, and installs a click
     * handler that sends follow or unfollow for the channel id. The local flag flips at once
     * without waiting for the server; failures are only logged, and a later UserFollowedEvent for
     * this profile overwrites the flag.
     */
    private void initFollowButton(String profileId) {
        mCompositeSubscription.add(
                UserService.getSimpleProfile(profileId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(authorInfo -> {
                            mAuthorInfo = authorInfo;
                            updateFollowButton();
                        }));
        mFollowButton.setOnClickListener(view -> {
            if (mAuthorInfo != null) {
                if (mAuthorInfo.isFollowedByCurrentUser) {
                    UserService.unfollow(mService, profileId)
                            .subscribe(followers -> {
                            }, Timber::e);
                } else {
                    UserService.follow(mService, profileId)
                            .subscribe(Functions.emptyConsumer(), Timber::e);
                }
                mAuthorInfo.isFollowedByCurrentUser = !mAuthorInfo.isFollowedByCurrentUser;

                updateFollowButton();
            }
        });
    }

    /**
     * Hidden until a profile is loaded and for the current user's own or a private profile;
     * otherwise the label and text appearance switch between the "following" and "follow" button
     * styles.
     */
    private void updateFollowButton() {
        if (mAuthorInfo == null
                || mAuthorInfo.isCurrentUser
                || mAuthorInfo.isPrivate) {
            mFollowButton.setVisibility(GONE);
        } else {
            mFollowButton.setVisibility(VISIBLE);

            if (mAuthorInfo.isFollowedByCurrentUser) {
                mFollowButton.setText(R.string.following);
                mFollowButton.setTextAppearance(mFollowButton.getContext(),
                        R.style.TextAppearance_AppCompat_Widget_Button);
            } else {
                mFollowButton.setText(R.string.follow);
                mFollowButton.setTextAppearance(mFollowButton.getContext(),
                        R.style.TextAppearance_AppCompat_Widget_Button_Borderless_Colored);
            }
        }
    }

    /**
     * Replaces any earlier combination, starts the repository loads, then combines the four
     * BehaviorSubjects with ResourceKt.merge. combineLatest emits only after each subject has a
     * value; BehaviorSubjects replay their latest value to new subscribers, so a merged Resource
     * arrives as soon as every repository has published once and again on every later change.
     * Results are posted to the LiveData observed in the constructor.
     */
    private void subscribeOnBundlePaywallData(ArticleSource source) {
        mBundlePaywallDataDisposable.clear();
        startLoadBundleDataIfNeeded();
        BehaviorSubject<Resource<FullUserProfile>> userResourceSubject = mUserRepository.obtainUserSubject(source.getChannelId());
        BehaviorSubject<Resource<List<UserBundleProduct>>> purchasedBundlesSubject = mBundleRepository.getPurchasedBundleProducts();
        BehaviorSubject<Resource<List<Bundle>>> trialBundlesSubject = mBundleRepository.getTrialBundles();
        BehaviorSubject<Resource<UserSubscriptionStatus>> subscriptionStatusResourceSubject = mSubscriptionRepository.obtainSubscription(mService);
        mBundlePaywallDataDisposable.add(Observable.combineLatest(userResourceSubject,
                purchasedBundlesSubject,
                trialBundlesSubject,
                subscriptionStatusResourceSubject,
                ResourceKt::merge)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bundlePaywallMutableLiveData::postValue));
    }

    /**
     * Asks the user repository to load the profile for the article source's channel and the bundle
     * repository to load bundles, each only if needed; mArticle's source is dereferenced directly,
     * so the article must have one.
     */
    private void startLoadBundleDataIfNeeded() {
        String channelId = mArticle.getSource().getChannelId();
        mUserRepository.loadUserIfNeeded(mService, channelId);
        mBundleRepository.loadIfNeeded();
    }

    /**
     * Called from the superclass-initialized constructor before subclass fields exist, so
     * overrides such as PopupArticleDetailsView's return a constant layout id.
     */
    protected int getLayoutId() {
        return R.layout.article_flow_layout;
    }

    /**
     * Records the touch position and clears any text selection when a new gesture starts; whether
     * to intercept is left to the superclass.
     */
    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mLastTouchX = (int) ev.getX();
        mLastTouchY = (int) ev.getY();

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mText.clearSelection();
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Reapplies font settings to the headers and to each direct body child: TextViews get the body
     * text appearance and WebViews the detail font size. Ad frames, image containers and other
     * children are left as they are.
     */
    public void updateFontSize() {
        ArticleFontSizeManager.INSTANCE.setAppearance(mTitle, mSubTitle, null, null);
        ArticleFontSizeManager.INSTANCE.setTitleOnImageAppearance(mTitleOnImage);
        ArticleFontSizeManager.INSTANCE.setAuthorAppearance(mCopyright);
        ArticleFontSizeManager.INSTANCE.setAuthorAppearance(mPostAuthorTitle);
        ArticleFontSizeManager.INSTANCE.setAuthorAppearance(mPostAuthorDate);
        if (mSourceByline != null) {
            ArticleFontSizeManager.INSTANCE.setAuthorAppearance(mSourceByline);
        }
        for (int i = 0; i < mText.getChildCount(); i++) {
            View view = mText.getChildAt(i);
            if (view instanceof TextView) {
                ArticleFontSizeManager.INSTANCE.setAppearance(null, null, null, (TextView) view);
            } else if (view instanceof WebView) {
                ((WebView) view).getSettings().setDefaultFontSize(ArticleFontSizeManager.INSTANCE.getDetailsFontSize());
            }
        }
    }

    /**
     * Jumps the scroll container to the top without animation; showArticle calls it so a reused
     * view starts at the new article's header.
     */
    @Override
    public void scrollToTop() {
        mScrollView.scrollTo(0, 0);
    }

    /**
     * Releases what this view started: Rx subscriptions, the vote presenter and comment thread,
     * reading-map timing, the image strip, video thumbnail loads and any pending order flow.
     */
    public void destroy() {
        mFullArticleSubscription.clear();
        mTranslateSubscription.clear();
        mCompositeSubscription.clear();
        mBundlePaywallDataDisposable.clear();
        if (mVotePresenter != null) {
            mVotePresenter.destroy();
        }
        if (mCommentsView != null) {
            mCommentsView.destroy();
        }
        mReadingMapHelper.finish();
        mArticleImages.clear();
        if (mInlineVideoImages != null) {
            for (ImageView image : mInlineVideoImages) {
                PRLibraryGlideModule.clear(getContext(), image);
            }
        }
        if (orderHelper != null) {
            orderHelper.clear();
        }
    }

    /**
     * A popup uses the fixed popup width dimension; otherwise the full usable screen width, e.g.
     * 1080 on a 1080-pixel-wide phone. This width sizes the top image and, capped by MAX_WIDTH,
     * the body.
     */
    protected int getImageMaxWidth() {
        if (isPopup()) {
            return (int) getContext()
                    .getResources()
                    .getDimension(R.dimen.article_popup_width);
        }
        return GlobalConfiguration.getAppUsableScreenSize(getContext()).x;
    }

    /**
     * Walks up the hierarchy until a width is known: the measured width, then a positive
     * layout-param width (MATCH_PARENT and WRAP_CONTENT are negative constants and are skipped),
     * then the parent. Returns 0 for a null view or when nothing up to the root has a size.
     */
    protected int getParentWidth(View view) {
        if (view != null) {
            if (view.getWidth() > 0) {
                return view.getWidth();
            }
            if (view.getLayoutParams() != null) {
                if (view.getLayoutParams().width > 0) {
                    return view.getLayoutParams().width;
                }
            }
            if (view.getParent() instanceof View) {
                return getParentWidth(((View) view.getParent()));
            }
        }

        return 0;
    }

    /**
     * Height of the window's visible display frame, falling back to the display's full pixel
     * height when the frame is still empty; refreshArticleText skips inline candidates that would
     * reach 90% of this height.
     */
    private int getImageMaxHeight() {
        Rect rect = new Rect();
        Window window = NavigationController.getActivity(getContext()).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.height();
        return statusBarHeight == 0 ? getResources().getDisplayMetrics().heightPixels : statusBarHeight;
    }

    /**
     * Prefers the height of the scroll container's first child once laid out, i.e. the full
     * content height; before layout it falls back to the deepest point recorded while scrolling.
     * The container is cast to ViewGroup, so it must be one.
     */
    public int getReadingMapMaxScroll() {
        int result = mReadingMapMaxScroll;
        ViewGroup scroll = (ViewGroup) mScrollView;
        View v = scroll.getChildCount() > 0 ? scroll.getChildAt(0) : null;
        if (v != null && v.getHeight() > 0) {
            result = v.getHeight();
        }
        return result;

    }

    public FlowMode getMode() {
        return mMode;
    }

    /**
     * Main entry, also used by updateView to rebuild. Translation is chosen in order: an explicit
     * translation, an auto-translation rule for the original language (text mode only), or, in
     * text mode, the article's own language when it differs from the original. With none of these,
     * a full non-preview article that needs no sign-in loads its image strip unless paywalled and
     * logs analytics; otherwise getFullArticle fetches the rest.
     */
    @Override
    public void showArticle(Article article,
                            Service service,
                            String imageUrl,
                            Image topImage,
                            FlowMode mode,
                            TranslationLanguages.Translation translation,
                            @Nullable DataProvider provider) {
        // Starts a new reading-map frame with this article as its item, including its language
        // codes and enrichments, so reading analytics are attributed to it.
        ArticleFrame articleFrame = new ArticleFrame();
        articleFrame.addItem(article.getBaseLongArticleId(), 0, 1, 1, true, article.getLanguageIso(), article.getOriginalLanguageIso(), article.getEnriches());
        mReadingMapHelper.setNewFrame(articleFrame);

        int maxWidth = getImageMaxWidth();
        mMode = mode;
        mImageUrl = imageUrl;
        mArticle = article;
        mOriginalArticle = article;
        mCurrentTranslation = translation;
        mService = service;

        scrollToTop();

        // A previous article's inline comment thread is removed and destroyed so its subscriptions
        // end before a new one may be created below.
        if (mCommentsView != null) {
            mArticleContent.removeView(mCommentsView);
            mCommentsView.destroy();
            mCommentsView = null;
        }

        mArticleImageList = mArticle.getImages();
        mInlineImages = null;
        mArticleHasExternalContinuation = false;
        // The top image has to be resolved before loadTopImage and before refreshArticleText,
        // which removes it from mArticleImageList.
        updateTopImage(article, topImage);
        loadTopImage(maxWidth);

        // For RSS posts without the byline setting, the source block is replaced by the author row
        // with avatar and follow button. Paywall data is subscribed only when channel feed
        // articles are not free.
        if (isRssPost()) {
            if (!appConfiguration.getReadingSettings().isArticleOnlineShowByLine()) {
                mSource.setVisibility(GONE);
                mPostAuthor.setVisibility(VISIBLE);
                mPostAuthorTitle.setText(article.getSource().getCreatorName());
                mPostAuthorDate.setText(article.getSource().getCreatedString());
                mPostAuthorAvatar.load(article.getSource().getCreatorName(), article.getSource().getIconUrl());
                initFollowButton(article.getSource().getChannelId());
            }
            if (appConfiguration.getReadingSettings().getChannelFeedArticleAccessMode() != AppConfiguration.ChannelFeedAccessMode.Free) {
                subscribeOnBundlePaywallData(article.getSource());
            }
        }
        // Only the first Continuation link is used; it sets the read-more label and target, and
        // updateButtonSection decides later whether the button is visible.
        for (RelatedLink link : mArticle.getRelatedLinks()) {
            if (link.getRel() == RelatedLinkRelation.Continuation) {
                mArticleHasExternalContinuation = true;
                mReadmoreButton.setText(link.getText());
                mReadmoreButton.setOnClickListener(view -> openReadmoreIntent(link.getHref()));
                break;
            }
        }

        // Articles without an issue have no vote area. Online, not in offline-available mode and
        // with votes enabled: a comment thread if commenting is on, plus the vote presenter. No
        // network but still not offline-available: votes only. Otherwise the vote area is hidden.
        if (article.getIssue() == null) {
            findViewById(R.id.vote_root_view).setVisibility(View.GONE);
        } else if (NetworkConnectionManager.isNetworkAvailable() && !serviceReachability.isOfflineAvailable() && appConfiguration.getFeatures().isVoteEnabled()) {
            if (mArticle.isCommentingEnabled()) {
                createCommentsView(service);
                mArticleContent.addView(mCommentsView);
                mCommentsView.showArticle(service, article, null);
            }
            createVotePresenter();
        } else if (!serviceReachability.isOfflineAvailable() && appConfiguration.getFeatures().isVoteEnabled()) {
            createVotePresenter();
        } else {
            findViewById(R.id.vote_root_view).setVisibility(View.GONE);
        }

        // Header and body are rebuilt after the per-article state above is set, since both read
        // mTopImage, mArticleImageList, mMode and mService.
        mScrollView.requestLayout();

        refreshArticleHeaders();
        refreshArticleText();
        updateButtonSection();

        // Looks up an auto-translation rule for the article's original language in the details
        // context; the provider may be null, as updateView passes it.
        TranslationLanguages.Translation autoTranslation = translationController.getAutoTranslationRepository()
                .getAutoTranslation(
                        mArticle.mOriginalLanguageIso,
                        AutoTranslationType.ARTICLE_DETAILS,
                        provider
                );
        boolean isOriginalLanguage = Objects.equals(mArticle.mOriginalLanguageIso, mArticle.mLanguageIso);
        if (mCurrentTranslation != null) {
            translate(mCurrentTranslation);
        } else if (autoTranslation != null && mMode == FlowMode.TextView) {
            translate(autoTranslation);
        } else if (!isOriginalLanguage && mMode == FlowMode.TextView) {
            // The translation name is the locale's display name in the device language, e.g.
            // "French" for "fr" on an English device.
            translate(new TranslationLanguages.Translation(mArticle.mLanguageIso, new Locale(mArticle.mLanguageIso).getDisplayName()));
        } else {
            // Preview articles and ones needing sign-in go through getFullArticle, which shows
            // progress and later fills in the body and images.
            if (!mArticle.isPreview() && !isRequestSignIn()) {
                if (!needShowPaywallButton())
                    mArticleImages.loadImages(mArticleImageList, mTopImage, mPdfController, maxWidth);
                ServiceLocator.getInstance().getCustomAnalytics().articleDetailed(article);
            } else {
                getFullArticle(false);
            }
        }
        // Related stories are drawn at the body width, the smaller of screen width and MAX_WIDTH;
        // taps open the story and the context-menu action reports a long press at position 0,0
        // anchored on the card.
        if (appConfiguration.getReadingSettings().getShowSimilarArticle()) {
            mRelatedStoriesView.bind(article.getRelatedArticles(), Math.min(maxWidth, MAX_WIDTH), new RelatedStoriesView.Listener() {
                @Override
                public void showArticle(Article article) {
                    mListener.showArticle(article);
                }

                @Override
                public void showContextMenu(Article article, View anchorView) {
                    mListener.longPress(article, 0, 0,
                            anchorView, false);
                }
            });
        }

        // The stats row shows when either count is nonzero with its feature on; then each half
        // hides itself, along with the separator, if its count is not positive or its feature is
        // off. Example: comments enabled with 3 comments and similar articles disabled shows the
        // row with only the comments half reading "3".
        if (appConfiguration.getFeatures().isCommentsEnabled() && mArticle.mCommentsCount != 0
                || appConfiguration.getReadingSettings().getShowSimilarArticle() && mArticle.mSimilarsCount != 0) {
            mStatsContainer.setVisibility(VISIBLE);
            mStatsSeparator.setVisibility(VISIBLE);
            mStatsSimilarParent.setVisibility(VISIBLE);
            mStatsCommentsParent.setVisibility(VISIBLE);
            if (mArticle.mSimilarsCount > 0 && appConfiguration.getReadingSettings().getShowSimilarArticle()) {
                mStatsSimilar.setText(getResources().getString(R.string.more_articles, mArticle.mSimilarsCount));
                mStatsSimilarParent.setOnClickListener(v -> {
                    mListener.showSimilar(mArticle);
                });
            } else {
                mStatsSimilar.setVisibility(GONE);
                mStatsSimilarParent.setVisibility(GONE);
                mStatsSeparator.setVisibility(GONE);
            }

            if (mArticle.mCommentsCount > 0 && appConfiguration.getFeatures().isCommentsEnabled()) {
                mStatsComments.setText(String.valueOf(mArticle.mCommentsCount));
                mStatsCommentsParent.setOnClickListener(v -> {
                    mListener.addCommentsView(mArticle);
                });
            } else {
                mStatsCommentsParent.setVisibility(GONE);
                mStatsSeparator.setVisibility(GONE);
            }
        } else {
            mStatsContainer.setVisibility(GONE);
        }
        // The badge starts uninitialized for each article; text mode uses the auto-translation
        // style. Tapping it opens the translated popup when the translation disclaimer option is
        // enabled.
        setTranslationBadge(new Resource.Uninitialized<>());
        if (getMode() == FlowMode.TextView) {
            mTranslationBadgeView.setMode(TranslationBadgeView.Mode.AUTO_TRANSLATION);
        } else {
            mTranslationBadgeView.setMode(TranslationBadgeView.Mode.DEFAULT);
        }
        mTranslationBadgeView.setOnClickListener(v -> {
            showTranslatedPopup(mTranslationBadgeView);
        });
    }

    /**
     * Draws the article content into a bitmap as wide as the content and as tall as the scroll
     * viewport; drawing starts at the content's own origin, so it captures the top of the article
     * whatever the scroll position.
     */
    public Bitmap takeContentSnapshot() {
        Bitmap bitmap = Bitmap.createBitmap(mArticleContent.getWidth(), mScrollView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mArticleContent.draw(canvas);
        return bitmap;
    }

    /**
     * Builds the inline comment thread for the given service and routes its requests to the
     * listener; hiding the post-comment view or deleting a comment also refreshes the title.
     * Horizontal padding comes from the comments margin dimension.
     */
    private void createCommentsView(Service service) {
        mCommentsView = new RawCommentsThreadView(getContext(), null, new RawCommentsThreadView.Listener() {
            @Override
            public void requestPostComment(Comment comment, int messageType) {
                mListener.showAddCommentView(mCommentsView.initAddCommentView(comment, messageType));
            }

            @Override
            public void hidePostComment() {
                mListener.hideAddCommentView();
                refreshTitle();
            }

            @Override
            public void onCommentDeleted() {
                refreshTitle();
            }

            @Override
            public void showFullCommentThread() {
                mListener.addCommentsView(mArticle);
            }

            @Override
            public void requestAuthorization() {
                ArticleDetailsView.this.requestAuthorization();
            }
        }, service);
        //noinspection SuspiciousNameCombination
        int horizontalPadding = (int) getContext().getResources()
                .getDimension(R.dimen.comments_margin_horizontal);
        mCommentsView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
    }

    /**
     * Binds vote controls for the current article to the vote area in this layout; getFullArticle
     * asks it to update after the full article arrives.
     */
    private void createVotePresenter() {
        mVotePresenter =
                new ArticleVotePresenter(mArticle,
                        findViewById(R.id.vote_root_view),
                        false);
    }

    /**
     * Without a passed top image, the layout manager picks the best image for the usable screen
     * (height minus status bar) and stores it on the article. Either way mTopImage and
     * mOriginalTopImage end up equal, so showOriginal can restore it after translate swaps in a
     * translated copy.
     */
    private void updateTopImage(Article article, Image topImage) {
        if (topImage == null) {
            Context context = getContext();
            Point screenSize = GlobalConfiguration.getAppUsableScreenSize(context);
            screenSize.y -= GlobalConfiguration.getStatusBarHeight(context);
            ArticlePreviewLayoutManager mgr = new ArticlePreviewLayoutManager(context, screenSize.x, screenSize.y);
            article.setTopImage(mgr.findBestImage(article));
        }
        if (topImage != null) {
            mTopImage = topImage;
            mOriginalTopImage = topImage;
        } else {
            mOriginalTopImage = mTopImage = article.getTopImage();
        }
    }

    /**
     * Removes the top image from the remaining images: by equality first; failing that, a
     * one-element list is cleared; otherwise the first image with the same id or the same non-null
     * region GUID is removed. Returning right after remove stops iteration over the modified list,
     * which would otherwise throw ConcurrentModificationException.
     */
    private void removeTopImageFromArticleImages(Image topImage) {
        if (mArticleImageList.contains(topImage)) {
            mArticleImageList.remove(topImage);
        } else if (mArticleImageList.size() == 1) {
            mArticleImageList.clear();
        } else {
            for (Image image : mArticleImageList) {
                if (image.getId() == topImage.getId()
                        || (image.getRegionGuid() != null && image.getRegionGuid().equals(topImage.getRegionGuid()))) {
                    mArticleImageList.remove(image);
                    return;
                }
            }
        }
    }

    /**
     * True only for RSS posts outside SmartFlow on a service that is not offline, when channel
     * access requires login and the service is a device account, or a trial is required and none
     * is active. hasActiveTrial is false while paywall data is absent, so the trial case requests
     * sign-in until data says otherwise.
     */
    private boolean isRequestSignIn() {
        boolean requiresLogin = appConfiguration.getReadingSettings().getChannelFeedArticleAccessMode() == AppConfiguration.ChannelFeedAccessMode.RequiresLogin && mService.isDeviceAccount();
        boolean requiresTrial = appConfiguration.getReadingSettings().getChannelFeedArticleAccessModeTrial() && !hasActiveTrial();
        return mMode != FlowMode.SmartFlow && isRssPost() && !mService.isOffline()
                && (requiresLogin || requiresTrial);
    }

    private void requestAuthorization() {
        getPageController().openAuthorization(getContext());
    }

    /**
     * Shows at most one of paywall, progress and try again; sign-in is decided separately. If a
     * paywall is needed, RSS posts follow the paywall data state (loading → progress, loaded →
     * paywall, error → try again) and other articles get the paywall button. Without a paywall, a
     * running full-article load shows progress. Read more needs a continuation link and none of
     * the other controls.
     */
    private void updateButtonSection() {
        boolean isRequestSignIn = isRequestSignIn();
        boolean needShowPaywallButton = needShowPaywallButton();
        // A full-article load only claims the progress slot when neither sign-in nor the paywall
        // is required.
        boolean isFullArticleLoading = !needShowPaywallButton && !isRequestSignIn && mIsFullArticleLoading;

        mSignInButton.setVisibility(isRequestSignIn ? VISIBLE : GONE);

        boolean paywallButtonIsShown = false;
        boolean progressIsShown = false;
        boolean tryAgainIsShown = false;

        if (needShowPaywallButton) {
            if (isRssPost()) {
                if (ResourceKt.isLoading(mBundlePaywallData)) {
                    progressIsShown = true;
                } else if (ResourceKt.isLoaded(mBundlePaywallData)) {
                    paywallButtonIsShown = true;
                } else if (ResourceKt.isError(mBundlePaywallData)) {
                    tryAgainIsShown = true;
                }
            } else {
                paywallButtonIsShown = true;
            }
        } else if (isFullArticleLoading) {
            progressIsShown = true;
        }
        mPaywallButton.setVisibility(paywallButtonIsShown ? VISIBLE : GONE);
        mProgressBar.setVisibility(progressIsShown ? VISIBLE : GONE);
        mTryAgainButton.setVisibility(tryAgainIsShown ? VISIBLE : GONE);
        mReadmoreButton.setVisibility(mArticleHasExternalContinuation && !paywallButtonIsShown && !progressIsShown && !tryAgainIsShown && !isRequestSignIn ? VISIBLE : GONE);
    }

    /**
     * Three routes: bundle or trial gating opens payment options with the owned publication ids
     * from the loaded profile; instant apps go to authorization; otherwise an order flow starts
     * for the article's issue. After a completed order the paywall hides and getFullArticle runs
     * with orderCompleted true, so images load even if the paywall check still holds.
     */
    private void initPaywallButtonListener() {
        mPaywallButton.setOnClickListener(v -> {
            if (needChannelSubscription() && isBundleSupported() || needAndDoesNotHaveActiveTrial()) {
                // The first quadruplet slot is the user profile; this branch reads loaded paywall
                // data without a null check.
                List<String> ownedPubIds = mBundlePaywallData.data().getFirst().getOwnedPublications();
                android.os.Bundle args = new android.os.Bundle();
                args.putStringArrayList("cids", new ArrayList<>(ownedPubIds));
                getPageController().openPaymentOptions(getDialogRouter(), args);
            } else if (appConfiguration.getAppMode().isInstantApp()) {
                requestAuthorization();
            } else {
                orderHelper = ServiceLocator.getInstance().getOrderHelper(NavigationController.getActivity(getContext()));
                String issueId = mArticle.getIssue().getId();
                orderHelper.setIssue(issueId, mService);
                orderHelper.setSkipDownload(true);

                // If the order flow switches service, later requests such as getFullArticle use
                // the new one.
                orderHelper.setOnServiceChanged(s -> mService = s);
                orderHelper.setFromArticle(true);
                orderHelper.setOrderCompleteListener((orderCompleted) -> {
                    if (orderCompleted) {
                        mPaywallButton.setVisibility(GONE);
                        getFullArticle(true);
                    }
                });

                orderHelper.setAuthorizationListener(new OrderHelper.OnAuthorizationListener() {
                    @Override
                    public void onRegister(GetIssuesResponse issue) {
                        getPageController().openRegistration(getDialogRouter(), issue, false);
                    }

                    @Override
                    public void onAuthorize(GetIssuesResponse issue) {
                        getPageController().openAuthorization(getContext(), issue);
                    }
                });

                orderHelper.confirmOrder();
            }
        });
    }

    private NavigationController getPageController() {
        return mNavigationController;
    }

    /**
     * Builds a toolbar coordinator from whether the top image has a rect and the current scroll,
     * then wires the scroll container's listener for parallax, reading-map depth and toolbar
     * coloring. mTopImage is read when this is called, so it reflects the article shown at that
     * time.
     */
    @SuppressWarnings("ConstantConditions")
    public void setupCoordinator(Toolbar toolbar) {
        ToolbarCoordinator coordinator;
        coordinator = new ArticleDetailsViewToolbarCoordinator(toolbar,
                mTopImage != null && mTopImage.getRect() != null,
                mScrollView.getScrollY(),
                new LinkedList<View>() {
                }) {
            // Each time the coordinator recolors the toolbar, the title is redrawn with or without
            // the masthead.
            @Override
            protected void onPostColorizeToolbar(boolean useLightStatusBar) {
                updateTitle(useLightStatusBar);
            }

            @Override
            protected int getMarginTop() {
                return 0;
            }

        };

        if (mScrollView instanceof ParallaxOverScrollView) {
            ParallaxOverScrollView scrollView = (ParallaxOverScrollView) mScrollView;
            scrollView.setListener(new ParallaxOverScrollView.ParallaxListener() {

                @Override
                public void onScrollChanged(final int scrollX, final int scrollY) {
                    // The top image moves down by half the scroll for a parallax effect: scrollY
                    // 400 gives a translation of 200; negative values clamp to 0.
                    mImage.setTranslationY(Math.max(0, scrollY / 2));
                    // Keeps the deepest visible point: a 1800-pixel viewport at scrollY 400
                    // records 2200 unless a larger value was seen.
                    mReadingMapMaxScroll = Math.max(mReadingMapMaxScroll, scrollView.getHeight() + scrollY);
                    // Phones only: the coordinator tracks scroll, and bottom detection needs the
                    // viewport bottom to equal the content height exactly.
                    if (!GlobalConfiguration.isTablet()) {
                        coordinator.onScrolled(scrollY, scrollX);
                        if (scrollView.getHeight() + scrollY == scrollView.getChildAt(0).getHeight()) {
                            coordinator.onBottomReached();
                        }
                    }
                }

                // Overscroll past either end dismisses the article in that direction.
                @Override
                public void overScrollDown() {
                    dismissDown();
                }

                @Override
                public void overScrollUp() {
                    dismissUp();
                }

                // Both toolbars slide with the overscroll distance; mBottomToolbar comes from the
                // constructor and is dereferenced here without a check.
                @Override
                public void onOverScrollUpdate(final float overscroll) {
                    mToolbar.setTranslationY(overscroll);
                    mBottomToolbar.setTranslationY(overscroll);
                }

            });
        } else if (mScrollView instanceof ParallaxScrollView) {
            ParallaxScrollView scrollView = (ParallaxScrollView) mScrollView;
            scrollView.setListener((int scrollX, final int scrollY) -> {
                mImage.setTranslationY(Math.max(0, scrollY / 2));
                mReadingMapMaxScroll = Math.max(mReadingMapMaxScroll, scrollView.getHeight() + scrollY);
                if (!GlobalConfiguration.isTablet()) {
                    coordinator.onScrolled(scrollY, scrollX);
                    if (scrollView.getHeight() + scrollY == scrollView.getChildAt(0).getHeight()) {
                        coordinator.onBottomReached();
                    }
                }
            });
        }
    }

    /**
     * Popup mode needs both the plain scroll container type used by the popup layout and the popup
     * article option.
     */
    protected boolean isPopup() {
        return mScrollView instanceof ParallaxScrollView
                && ServiceLocator.getInstance().getAppConfiguration().getOemParams().isPopupArticleView();
    }

    /**
     * Fills the toolbar title. For issue articles, when colorize is set, a masthead file stored in
     * the library item matching the theme (white in dark mode, color in light) is decoded and
     * shown as a drawable with empty text; otherwise a remote masthead URL at height
     * getDimensionSize(24) may be chosen. Title text falls back from issue title to article title,
     * or for sourced articles in smart-edition multi-title mode to the creator name.
     */
    protected void updateTitle(boolean colorize) {
        String title = null;
        boolean darkModeActive = ContextExtKt.isDarkMode(getContext());
        String masthead = null;
        if (mArticle != null) {
            if (mArticle.getIssue() != null) {
                if (mArticle.getIssue().getMyLibraryItem() != null && mArticle.getIssue().getMyLibraryItem().getWhiteMastHeadFile().exists() && darkModeActive) {
                    if (colorize) {
                        // A decode failure is logged and falls through to the text logic below,
                        // since the return is skipped and masthead stays null.
                        try {
                            Bitmap mastheadBitmap = BitmapFactory.decodeFile(mArticle.getIssue()
                                    .getMyLibraryItem()
                                    .getWhiteMastHeadFile().getAbsolutePath());
                            if (mArticleTitleImg != null) {
                                mArticleTitleImg.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(mArticleTitle.getResources(),
                                        mastheadBitmap), null, null, null);
                            } else {
                                mArticleTitle.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(mArticleTitle.getResources(),
                                        mastheadBitmap), null, null, null);
                            }
                            mArticleTitle.setText("");
                            return;
                        } catch (Throwable e) {
                            Timber.e(e);
                        }
                    }
                } else if (mArticle.getIssue().getMyLibraryItem() != null && mArticle.getIssue().getMyLibraryItem().getColorMastHeadFile().exists() && !darkModeActive) {
                    if (colorize) {
                        try {
                            Bitmap mastheadBitmap = BitmapFactory.decodeFile(mArticle.getIssue()
                                    .getMyLibraryItem()
                                    .getColorMastHeadFile().getAbsolutePath());
                            if (mArticleTitleImg != null) {
                                mArticleTitleImg.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(mArticleTitle.getResources(),
                                        mastheadBitmap), null, null, null);
                            } else {
                                mArticleTitle.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(mArticleTitle.getResources(),
                                        mastheadBitmap), null, null, null);
                            }
                            mArticleTitle.setText("");
                            return;
                        } catch (Throwable e) {
                            Timber.e(e);
                        }
                    }
                } else {
                    if (mArticle.getIssue().hasWhiteMasthead() && darkModeActive) {
                        masthead = mArticle.getIssue().getWhiteMasthead(GlobalConfiguration.getDimensionSize(24));
                    } else if (mArticle.getIssue().hasColorMasthead() && !darkModeActive) {
                        masthead = mArticle.getIssue().getColorMasthead(GlobalConfiguration.getDimensionSize(24));
                    }
                }
                if (mArticle.getIssue().getTitle() != null) {
                    title = mArticle.getIssue().getTitle();
                } else if (mArticle.getTitle() != null) {
                    title = mArticle.getTitle().getText();
                }
            } else if (mArticle.getTitle() != null) {
                title = mArticle.getTitle().getText();
            } else if (showSourceInToolbar()) {
                title = mArticle.getSource().getCreatorName();
            }
        }


        // The masthead drawable goes on the image title view when the toolbar has one, else on the
        // text title; the text is cleared so only the masthead shows. Preloaded-masthead mode
        // shows the app logo instead; otherwise the drawable is removed and plain text set.
        if (masthead != null && colorize) {
            //noinspection ConstantConditions
            Glide.with(mArticleTitle.getContext()).asBitmap()
                    .load(masthead)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                                    @Nullable Transition<? super Bitmap> transition) {
                            if (mArticleTitleImg != null) {
                                mArticleTitleImg.setCompoundDrawablesWithIntrinsicBounds(
                                        new BitmapDrawable(mArticleTitle.getResources(), resource),
                                        null,
                                        null,
                                        null);
                            } else {
                                mArticleTitle.setCompoundDrawablesWithIntrinsicBounds(
                                        new BitmapDrawable(mArticleTitle.getResources(), resource),
                                        null,
                                        null,
                                        null);
                            }
                            mArticleTitle.setText("");
                        }
                    });
        } else if (showPreloadedMasthead() && colorize) {
            setToolbarAppLogo();
        } else {
            if (mArticleTitleImg != null) {
                mArticleTitleImg.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                mArticleTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            mArticleTitle.setText(title);
        }
    }

    /**
     * Loads the bundled toolbar logo fitted inside the usable screen width by getDimensionSize(24)
     * height, then places it like a masthead with the title text cleared.
     */
    private void setToolbarAppLogo() {
        //noinspection ConstantConditions
        Glide.with(getContext()).asDrawable()
                .load(ContextCompat.getDrawable(getContext(), R.drawable.logo_toolbar))
                .apply(new RequestOptions().override(GlobalConfiguration.getAppUsableScreenSize(mArticleTitle.getContext()).x,
                        GlobalConfiguration.getDimensionSize(24)))
                .fitCenter()
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        if (mArticleTitleImg != null) {
                            mArticleTitleImg.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
                        } else {
                            mArticleTitle.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
                        }
                        mArticleTitle.setText(null);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Zero width means the screen size is not known yet, so the load is retried on a later message
     * loop pass. Height is width times the rect's aspect, capped at 67% of the display height:
     * 1080 wide with an 800×600 rect gives 810, while a 400×1200 rect gives 3240, capped to 1286
     * on a 1920-pixel display.
     */
    @SuppressLint("CheckResult")
    protected void loadTopImage(int maxWidth) {
        if (maxWidth == 0) {
            post(() -> loadTopImage(getImageMaxWidth()));
            return;
        }
        Display display = ((WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        if (mTopImage != null && mTopImage.getRect() != null) {
            final Image img = mTopImage;

            int ratio = (int) (maxWidth * 1.f * mTopImage.getRect().height / mTopImage.getRect().width);
            ratio = (int) Math.min(ratio, metrics.heightPixels * 0.67f);

            mImage.setVisibility(View.VISIBLE);
            mImage.getLayoutParams().height = ratio;
            mImage.requestLayout();
            mImage.setOnClickListener(v -> onImageClick(img));

            // Video previews load as bitmaps, scaled into a square of the video's larger dimension
            // (maxWidth when the video reports 0×0), stamped with a play button; tapping opens the
            // video instead of the gallery. A computed height of 0 falls back to WRAP_CONTENT.
            if (img instanceof VideoPreviewImage) {
                if (ratio == 0) {
                    mImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                Glide.with(getContext()).asBitmap()
                        .load(ArticleImageLoaderFactory.create(mPdfController, img))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                int size = Math.max(((VideoPreviewImage) img).getArticleVideo().getWidth(), ((VideoPreviewImage) img).getArticleVideo().getHeight());
                                if (size == 0) {
                                    size = maxWidth;
                                }

                                Bitmap bitmap = BitmapExtensionsKt.scaleBitmapAndKeepRatio(resource, size, size);

                                ArticleImageUtils.applyVideoPlayButton(bitmap);
                                mImage.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
                mImage.setOnClickListener(v -> onVideoClick(((VideoPreviewImage) img).getArticleVideo()));
            } else {
                Timber.i(maxWidth + " / " + img.getRect().width + " > 1" + " && " + mPdfController + " == null");
                // Integer division: only when the screen is at least twice the rect width
                // (1080/540 = 2, but 1080/600 = 1) and there is no PDF controller is a width-sized
                // version requested, with the base image as thumbnail; otherwise the base image
                // loads with a cross-fade. Both use the top-crop transformation.
                if (maxWidth / img.getRect().width > 1 && mPdfController == null) {
                    ((RequestBuilder<Drawable>) Glide.with(mImage)
                            .load(ArticleImageLoaderFactory.create(mPdfController, img, maxWidth))
                            .priority(Priority.IMMEDIATE))
                            .apply(RequestOptions.bitmapTransform(new TopCropTransformation()))
                            .thumbnail(
                                    Glide.with(mImage)
                                            .load(ArticleImageLoaderFactory.create(mPdfController, img))
                                            .apply(RequestOptions.bitmapTransform(new TopCropTransformation())))
                            .into(mImage);
                } else {
                    ((RequestBuilder<Drawable>) Glide.with(mImage)
                            .load(ArticleImageLoaderFactory.create(mPdfController, img))
                            .priority(Priority.IMMEDIATE))
                            .apply(RequestOptions.bitmapTransform(new TopCropTransformation()))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(mImage);
                }
            }
            updateCaption(img);
        } else {
            // Without a usable top image the image view is hidden, titles shown in the regular
            // position, and the caption hidden or shown for an image without a rect.
            mImage.setVisibility(View.GONE);
            updateTitlesVisibility();
            updateCaption(mTopImage);
        }
    }

    /**
     * The caption shows only for an image with a source URL and a non-empty caption; a layout
     * without a caption view skips this.
     */
    private void updateCaption(Image img) {
        TextView caption = findViewById(R.id.image_caption);
        if (caption != null) {
            if (img != null && img.getSrcUrl() != null && img.getCaption() != null && !img.getCaption().isEmpty()) {
                caption.setText(img.getCaption().getText());
                caption.setVisibility(View.VISIBLE);
            } else {
                caption.setVisibility(GONE);
            }
        }
    }

    /**
     * Applies the soft tint, hides the toolbar tint and on-image title, shows the regular title,
     * then recomputes the hashtags, whose visibility copies these titles and so has to come after
     * them, and finally stretches the parent frame.
     */
    protected void updateTitlesVisibility() {
        setImageTint(TINT_SOFT);
        mImageToolbarTint.setVisibility(View.GONE);
        mTitle.setVisibility(View.VISIBLE);
        mTitleOnImage.setVisibility(View.GONE);
        updateHashTag();

        extendParentToFillScreen();
    }

    /**
     * The parent must be a FrameLayout; its params are set to MATCH_PARENT both ways without a
     * layout request, so the change takes effect on the next layout pass.
     */
    private void extendParentToFillScreen() {
        ViewGroup.LayoutParams lp = ((FrameLayout) getParent()).getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected boolean hasTopImage() {
        return mTopImage != null;
    }

    private void setImageTint(ColorDrawable tint) {
        mImage.setColorFilter(new PorterDuffColorFilter(tint.getColor(), PorterDuff.Mode.SRC_OVER));
    }

    /**
     * Every touch reaches the tap detector before normal dispatch; the detector's result does not
     * affect dispatch.
     */
    @SuppressWarnings("unused")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mTouchListener.onTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Rebuilds the body in mText. In paywall or sign-in mode only the first demo block is shown,
     * optionally limited to a configured line count. Otherwise inline images are picked once, the
     * annotation added, then for each text block a view by role, any inline banner ads for that
     * position and possibly an inline image; video thumbnails go last. An IOException is logged,
     * leaving whatever was added so far.
     */
    protected void refreshArticleText() {
        int maxWidth = Math.min(MAX_WIDTH, getImageMaxWidth());
        try {
            int width = maxWidth;
            mText.removeAllViews();

            boolean paywallMode = isRequestSignIn() || needShowPaywallButton();
            List<TextBlock> textBlocks = paywallMode ? mArticle.getDemoTextBlock() : mArticle.getTextBlocks();
            // Keeps the top image out of the inline and image-strip candidates.
            if (mTopImage != null) {
                removeTopImageFromArticleImages(mTopImage);
            }
            // Selected text is shared through the sharing repository together with the article,
            // its issue and the current service, and the selection is cleared first.
            mText.setListener(text -> {
                mText.clearSelection();
                ServiceLocator.getInstance()
                        .getSharingRepository()
                        .share(NavigationController.getActivity(getContext()), mService, mArticle, mArticle.getIssue(), text);
            });
            mText.setArticleViews(mTitle, mSubTitle, mSourceByline, mCopyright);

            if (paywallMode) {
                TextBlock block = textBlocks.get(0);

                TextView text = createTextBlock(block);

                // A negative configured count leaves the demo block unlimited; 0 or more fixes its
                // line count, e.g. 3 shows three lines.
                int amountOfLines = appConfiguration.getOemParams().getAmountOfLinesForPaywallArticle();
                if (amountOfLines >= 0) {
                    text.setLines(amountOfLines);
                }

                mText.addView(text);
                return;
            }

            // Recreated on every rebuild so the tap detector only sees views currently in the
            // body.
            mAllInlineImages = new ArrayList<>();
            // Candidate test: height scaled to body width must stay under 90% of the visible
            // height and the image must be taller than a quarter of its width. Example: width 630
            // with a 1000×500 image gives 315; with a 2000-pixel frame the limit is 1800, and 500
            // > 250, so it is kept.
            if (mInlineImages == null && !mArticle.isPreview() && !paywallMode) {
                mInlineImages = new ArrayList<>(mArticleImageList.size());
                int maxHeight = getImageMaxHeight();

                for (Image img : mArticleImageList) {
                    float u = img.getRect().height * (width * 1.f / img.getRect().width);
                    if (u < maxHeight * .9 && img.getRect().height > img.getRect().width * .25) {
                        mInlineImages.add(img);
                    }
                    // At most one image per gap between blocks: with 5 text blocks, selection
                    // stops at 4.
                    if (mInlineImages.size() == textBlocks.size() - 1) {
                        break;
                    }
                }
                // Selected images leave mArticleImageList so the image strip does not repeat them.
                for (Image img : mInlineImages) {
                    mArticleImageList.remove(img);
                }
            }

            if (mArticle.getAnnotation() != null && !TextUtils.isEmpty(mArticle.getAnnotation().getText())) {
                mText.addView(createAnnotation(mArticle.getAnnotation()));
            }

            // Spacing between images in blocks: 6 blocks and 2 images give step 2. After block 2
            // step2 = 2 and 2/2 = 1 > 0 places the first image; after block 4, 4/2 = 2 > 1 places
            // the second, so images follow the 2nd and 4th blocks.
            float step = 0;
            if (mInlineImages != null && mInlineImages.size() > 0) {
                step = (textBlocks.size() * 1.f) / (mInlineImages.size() + 1);
            }
            int imgPos = 0;
            float step2 = 0;

            for (int i = 0; i < textBlocks.size(); i++) {
                TextBlock block = textBlocks.get(i);
                // Role 1 becomes an annotation, role 2 a paragraph title, role 3 HTML (a WebView
                // when it contains complex HTML, else a TextView), and anything else a plain text
                // block.
                if (block.getRole() == 1) {
                    mText.addView(createAnnotation(block));
                } else if (block.getRole() == 2) {
                    mText.addView(createParaTitle(block));
                } else if (block.getRole() == 3 && block.containsComplexHtml()) {
                    mText.addView(createHtmlBlock(block));
                } else if (block.getRole() == 3) {
                    mText.addView(createSimpleHtmlBlock(block));
                } else {
                    mText.addView(createTextBlock(block));
                }
                // Inline banners configured for articles are placed after the block whose index is
                // their position minus one, e.g. position 3 after the third block, each in a frame
                // with vertical padding; the banner callbacks do nothing.
                for (AdItem.InlineBannerAdItem adItem : mAdsRepository.<AdItem.InlineBannerAdItem>getInlineAdsIfExists(BannerPlacement.ARTICLE)) {
                    if (adItem != null) {
                        if (i == adItem.getInlinePosition() - 1) {
                            FrameLayout adViewParent = new FrameLayout(getContext());
                            adViewParent.addView(advertisementViewBuilder.buildBanner(
                                    getContext(),
                                    adItem,
                                    (integer, integer2) -> null,
                                    () -> null,
                                    () -> null,
                                    () -> null
                            ));
                            adViewParent.setPadding(
                                    0,
                                    GlobalConfiguration.getDimensionSize(15),
                                    0,
                                    GlobalConfiguration.getDimensionSize(15)
                            );
                            mText.addView(adViewParent);
                        }
                    }
                }

                ++step2;

                // An image follows this block when the integer part of blocks-seen divided by step
                // passes the number of images already placed, while images remain.
                if (mInlineImages != null && mInlineImages.size() > 0 && step != 0
                        && (int) (step2 / step) > imgPos && imgPos < mInlineImages.size()) {

                    final Image img = mInlineImages.get(imgPos++);
                    int containerLayoutResourceId = R.layout.article_flow_layout_text_image;

                    ViewGroup el = (ViewGroup) LayoutInflater.from(getThemedContext(mText.getContext())).inflate(containerLayoutResourceId, mText, false);

                    ImageView imageView = el.findViewById(R.id.image);

                    // Height keeps the image's aspect at the body width: a 1000×500 image at width
                    // 630 becomes 315 tall. Width 0 falls back to MATCH_PARENT and WRAP_CONTENT.
                    if (width > 0) {
                        imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, (int) (img.getRect().height * (width * 1.f / img.getRect().width))));
                    } else {
                        imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }

                    el.setOnClickListener(view -> onImageClick(img));

                    TextView view = el.findViewById(R.id.image_title);
                    if (view != null && img.getCaption() != null && !TextUtils.isEmpty(img.getCaption().getText())) {
                        view.setText(img.getCaption().getText());
                        view.setVisibility(VISIBLE);
                    }

                    if (ServiceLocator.getInstance().getAppConfiguration().getFeatures().getHyphenationDisabled()) {
                        view.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
                    }
                    // Loads the online version sized for the body width; the view is also
                    // registered for tap detection.
                    Glide.with(imageView)
                            .load(ArticleImageLoaderFactory.createOnlineLoader(img, width))
                            .into(imageView);
                    mAllInlineImages.add(imageView);
                    mText.addView(el);
                }
            }
            // Each article video except the one already used as top image gets a thumbnail card
            // sized to the video's aspect at body width; tapping opens the video URL.
            if (mArticle.getArticleVideos() != null) {
                for (ArticleVideo articleVideo : mArticle.getArticleVideos()) {
                    if (!(mTopImage instanceof VideoPreviewImage && ((VideoPreviewImage) mTopImage).getArticleVideo().equals(articleVideo))) {
                        mInlineVideoImages = new LinkedList<>();
                        ViewGroup el = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.article_flow_layout_text_image, mText, false);
                        ImageView imageView = el.findViewById(R.id.image);

                        if (width > 0 && articleVideo.getHeight() > 0 && articleVideo.getWidth() > 0) {
                            imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, (int) (articleVideo.getHeight() * (width * 1.f / articleVideo.getWidth()))));
                        } else {
                            imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                        mInlineVideoImages.add(imageView);
                        mAllInlineImages.add(imageView);

                        el.setOnClickListener(v -> onVideoClick(articleVideo));

                        Glide.with(getContext()).asBitmap()
                                .load(articleVideo.getThumbnailUrl())
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource,
                                                                @Nullable Transition<? super Bitmap> transition) {
                                        Point size = GlobalConfiguration.getAppUsableScreenSize(getContext());
                                        int finalSize = Math.max(articleVideo.getWidth(), articleVideo.getHeight());
                                        if (finalSize == 0) {
                                            // Without video dimensions, the square bound is the
                                            // body width, or the larger screen dimension when
                                            // width is 0.
                                            finalSize = Math.max(width == 0 ? size.x : width, width == 0 ? size.y : width);
                                        }

                                        Bitmap bitmap = BitmapExtensionsKt.scaleBitmapAndKeepRatio(resource, finalSize, finalSize);

                                        ArticleImageUtils.applyVideoPlayButton(bitmap);
                                        imageView.setImageBitmap(bitmap);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });

                        mText.addView(el);
                    }
                }
            }
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    /**
     * Role-3 blocks without complex HTML go through Html.fromHtml into a plain TextView with
     * 16-unit side and bottom padding and the secondary-surface text color.
     */
    private TextView createSimpleHtmlBlock(TextBlock block) {
        String html = block.getHtml();
        TextView view = new TextView(getContext());
        int padding = GlobalConfiguration.getDimensionSize(16);
        view.setPadding(padding, 0, padding, padding);
        view.setTextColor(ContextCompat.getColor(getContext(), R.color.colorOnSecondary));
        view.setText(Html.fromHtml(html));
        return view;
    }

    /**
     * Complex HTML goes into a WebView: link taps open in the external web viewer and the WebView
     * does not navigate, JavaScript and DOM storage are on, file access is off and the font size
     * follows the detail setting. Iframe widths are rewritten against the content width minus two
     * getDimensionSize(20) margins, using the real screen width when content has no width yet;
     * wide viewport is enabled only when a ratio can be calculated from the markup.
     */
    private WebView createHtmlBlock(TextBlock block) {
        WebView view = new WebView(mText.getContext());
        String html = block.getHtml();
        int parentWidth = mArticleContent.getWidth();
        int resultWidth = (parentWidth == 0 ? GlobalConfiguration.getRealScreenWidth(getContext()) : parentWidth)
                - GlobalConfiguration.getDimensionSize(20) * 2;
        view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                getPageController().launchExternalWebViewer(NavigationController.getActivity(getContext()), request.getUrl().toString());
                return true;
            }
        });
        view.getSettings().setUseWideViewPort(HtmlUtilsKt.canCalculateRatio(html));
        view.getSettings().setLoadWithOverviewMode(true);
        view.setWebChromeClient(new WebChromeClient());
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setAllowFileAccess(false);
        view.getSettings().setAllowFileAccessFromFileURLs(false);
        view.getSettings().setAllowUniversalAccessFromFileURLs(false);
        view.getSettings().setDomStorageEnabled(true);
        view.getSettings().setDefaultFontSize(ArticleFontSizeManager.INSTANCE.getDetailsFontSize());
        // The asset folder as base URL makes relative references in the block resolve against the
        // app's assets.
        view.loadDataWithBaseURL("file:///android_asset/", "<html><body>" + HtmlUtilsKt.setIframeWidthToPercentage(html, resultWidth) + "</body></html>", "text/html", "UTF-8", null);
        return view;
    }

    /**
     * Highlights the article's search tokens in the given text; a null search text is passed as an
     * empty string.
     */
    private Spannable createSpanHighlightingSearchTokensIfNeeded(String textBlockText) {
        return ArticleViewHelper.INSTANCE.highlightSearchTokensIfNeeded(
                mText.getContext(),
                textBlockText,
                mArticle.searchText != null ? mArticle.searchText : "",
                mArticle.searchTokens,
                0
        );
    }

    /**
     * Plain body paragraph built with the themed context and the current body text appearance. The
     * text shown is Html.fromHtml of the block text; with external links enabled, PRLinkify marks
     * links and LinkMovementMethod makes them tappable.
     */
    private TextView createTextBlock(TextBlock block) {
        final TextView view = new TextView(getThemedContext(mText.getContext()), null, 0);
        if (ServiceLocator.getInstance().getAppConfiguration().getFeatures().getHyphenationDisabled()) {
            view.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
        }
        ArticleFontSizeManager.INSTANCE.setTextAppearance(view);
        Spannable spannableString = createSpanHighlightingSearchTokensIfNeeded(block.getText());
        for (final TextBlock.Markup markup : block.getMarkups()) {
            switch (markup.getType()) {
                case BOLD:
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), markup.getStart(), markup.getEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                case ITALIC:
                    spannableString.setSpan(new StyleSpan(Typeface.ITALIC), markup.getStart(), markup.getEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                case LINK:
                    spannableString.setSpan(new URLSpan(markup.getUrl()), markup.getStart(), markup.getEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
            }
        }
        view.setText(Html.fromHtml(block.getText()));
        if (isExternalLinksEnabled()) {
            PRLinkify.addLink(view);
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
        int padding = GlobalConfiguration.getDimensionSize(16);
        view.setPadding(padding, 0, padding, padding);
        view.setTextColor(ContextCompat.getColor(getContext(), R.color.colorOnSecondary));
        return view;
    }

    private boolean isExternalLinksEnabled() {
        return appConfiguration.getFeatures().isReaderExternalLinksEnable();
    }

    /**
     * Annotation box: margins outside the background and 16-unit left padding inside it, with
     * highlighted search tokens.
     */
    private TextView createAnnotation(TextBlock block) {
        TextView view = new TextView(mText.getContext(), null, 0);
        ArticleFontSizeManager.INSTANCE.setAnnotationAppearance(view);
        view.setText(createSpanHighlightingSearchTokensIfNeeded(block.getText()));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = GlobalConfiguration.getDimensionSize(16);
        layoutParams.setMargins(margin, 0, margin, margin);
        view.setLayoutParams(layoutParams);
        view.setBackgroundResource(R.drawable.annotation_background);
        view.setPadding(GlobalConfiguration.getDimensionSize(16), 0, 0, 0);
        view.setTextColor(ContextCompat.getColor(getContext(), R.color.colorOnSecondary));
        return view;
    }

    /**
     * Side and bottom padding use the scaled 16-unit size, while the top padding is a raw 20
     * pixels.
     */
    @SuppressLint("RtlHardcoded")
    private TextView createParaTitle(TextBlock block) {
        TextView view = new TextView(mText.getContext(), null, 0);
        ArticleFontSizeManager.INSTANCE.setParatitleAppearance(view);
        view.setText(createSpanHighlightingSearchTokensIfNeeded(block.getText()));
        int x = GlobalConfiguration.getDimensionSize(16);
        view.setPadding(x, 20, x, x);
        view.setTextColor(ContextCompat.getColor(getContext(), R.color.colorOnSecondary));
        return view;
    }

    /**
     * Resolves a theme attribute, following references to the final value, and returns its data;
     * updateSourceTitle uses it as a tint color.
     */
    private int resolveColor(int attrId) {
        TypedValue color = new TypedValue();
        getContext().getTheme().resolveAttribute(attrId, color, true);
        return color.data;
    }

    /**
     * Issue articles use the issue date, others the source's creation time, both in date_format_2
     * and the default locale; one of issue or source must be present.
     */
    private String getDate() {
        String format = getResources().getString(R.string.date_format_2);
        return mArticle.getIssue() != null
                ? mArticle.getIssue().getDateString(format, Locale.getDefault())
                : mArticle.getSource().getCreatedString(format, Locale.getDefault());
    }

    protected void refreshArticleHeaders() {
        if (mArticle.getTitle() != null && mArticle.getTitle().getText() != null && !TextUtils.isEmpty(mArticle.getTitle().getText())) {
            refreshTitle();
        } else {
            mTitle.setVisibility(View.GONE);
            mTitleOnImage.setVisibility(View.GONE);
        }
        TextBlock subtitle = mArticle.getSubtitle();
        if (subtitle != null && mArticle.getSubtitle().getText() != null && !TextUtils.isEmpty(mArticle.getSubtitle().getText())) {
            Spannable span = createSpanHighlightingSearchTokensIfNeeded(mArticle.getSubtitle().getText());
            mSubTitle.setText(span);
            mSubTitle.setVisibility(View.VISIBLE);
        } else {
            mSubTitle.setVisibility(View.GONE);
        }
        // Reset to the default gap on each refresh; updateSourceTitle sets it to 0 when it shows a
        // masthead drawable.
        setSourceTitleMargin(GlobalConfiguration.getDimensionSize(22));

        boolean showArticleOnlineByline = appConfiguration.getReadingSettings().isArticleOnlineShowByLine();

        if (mArticle.getIssue() != null || showArticleOnlineByline && mArticle.getSource() != null) {
            if (hasNonEmptyByline() || mMode != FlowMode.SmartFlow) {
                if (mSource != null) {
                    mSource.setVisibility(VISIBLE);
                }
                if (mSourceByline != null) {
                    if (hasNonEmptyByline()) {
                        if (mSourceBylineDate != null) {
                            mSourceByline.setText(mArticle.getByline().getText());
                            mSourceBylineDate.setText(getDate());
                        } else {
                            String byline = mArticle.getByline().getText() + " \u00b7 " + getDate();
                            mSourceByline.setText(byline);
                        }
                        if (isExternalLinksEnabled()) {
                            PRLinkify.addLink(mSourceByline);
                        }
                    } else {
                        mSourceByline.setText(getDate());
                        if (mSourceBylineDate != null) {
                            mSourceBylineDate.setVisibility(GONE);
                        }
                    }
                }
                // The source title is filled only when the layout shows it and the source is not
                // already shown in the toolbar.
                if (!showSourceInToolbar() && mSourceTitle != null && mSourceTitle.getVisibility() == View.VISIBLE) {
                    updateSourceTitle();
                }
            } else {
                mSource.setVisibility(View.GONE);
            }
        } else {
            mSource.setVisibility(View.GONE);
        }
        if (mTagsPanel != null) {
            // Tags hide when the article has none or tags are disabled; a tag tap opens that tag
            // as a home-feed section.
            int isVisible = mArticle.getTags().isEmpty() || !appConfiguration.getFeatures().isTagsEnabled() ? GONE : VISIBLE;
            mTagsPanel.setClickable(true);
            mTagsPanel.setListener(tag -> mListener.showSection(new HomeFeedSection(tag)));
            mTagsPanel.setTags(mArticle.getTags());
            mTagsPanel.setVisibility(isVisible);
        }
        if (mArticle.getCopyright() != null && !TextUtils.isEmpty(mArticle.getCopyright().getText())) {
            mCopyright.setText(mArticle.getCopyright().getText());
            if (isExternalLinksEnabled()) {
                PRLinkify.addLink(mCopyright);
            }
        } else {
            mCopyright.setVisibility(GONE);
        }
    }

    /**
     * Shows a masthead under the source title, in priority: the app logo tinted with colorPrimary
     * in preloaded-masthead mode or for articles without an issue; a stored color masthead file; a
     * remote color masthead at getDimensionSize(24). Each drawable case clears the text and
     * removes the top margin; if none applies the issue title text remains.
     */
    private void updateSourceTitle() {
        mSourceTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mSourceTitle.setText(mArticle.getIssue() != null ? mArticle.getIssue().getTitle() : mArticle.getSource().getCreatorName());
        if (showPreloadedMasthead() || mArticle.getIssue() == null) {
            Drawable smartEditionBackground = getResources().getDrawable(R.drawable.logo_toolbar).mutate();
            DrawableCompat.setTint(smartEditionBackground, resolveColor(R.attr.colorPrimary));
            mSourceTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, smartEditionBackground);
            mSourceTitle.setText(null);
            setSourceTitleMargin(0);
        } else if (mArticle.getIssue().getMyLibraryItem() != null && mArticle.getIssue().getMyLibraryItem().getColorMastHeadFile().exists()) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(mArticle.getIssue().getMyLibraryItem().getColorMastHeadFile().getAbsolutePath());
                mSourceTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, new BitmapDrawable(mArticleTitle.getResources(), bitmap));
                mSourceTitle.setText(null);
                setSourceTitleMargin(0);
            } catch (Throwable e) {
                Timber.e(e);
            }
        } else if (mArticle.getIssue().hasColorMasthead()) {
            int maxHeight = GlobalConfiguration.getDimensionSize(24);
            String masthead = mArticle.getIssue().getColorMasthead(maxHeight);
            Glide.with(mArticleTitle.getContext()).asBitmap()
                    .load(masthead)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                                    @Nullable Transition<? super Bitmap> transition) {
                            mSourceTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, new BitmapDrawable(mArticleTitle.getResources(), resource));
                            mSourceTitle.setText(null);
                            setSourceTitleMargin(0);
                        }
                    });
        }
    }

    /**
     * Smart-edition single-title apps show their preloaded logo instead of a masthead, except in
     * SmartFlow.
     */
    private boolean showPreloadedMasthead() {
        return isSmartEdition() && isSingleTitleMode() && mMode != FlowMode.SmartFlow;
    }

    /**
     * In smart-edition multi-title apps, a sourced article's creator name goes in the toolbar
     * title instead of the source title.
     */
    private boolean showSourceInToolbar() {
        return isSmartEdition() && !isSingleTitleMode() && isRssPost();
    }

    private boolean hasNonEmptyByline() {
        return mArticle.getByline() != null && !TextUtils.isEmpty(mArticle.getByline().getText());
    }

    private boolean isSmartEdition() {
        return ServiceLocator.getInstance().getAppConfiguration().getAppMode().isSmartEdition();
    }

    private boolean isSingleTitleMode() {
        return ServiceLocator.getInstance().getAppConfiguration().getOemParams().getSingleTitleMode();
    }

    /**
     * Bundles count only in smart-edition apps with bundle support enabled and both repositories
     * injected.
     */
    private boolean isBundleSupported() {
        return isSmartEdition()
                && mBundleRepository != null
                && mUserRepository != null
                && ServiceLocator.getInstance().getAppConfiguration().getOemParams().getBundlesSupported();
    }

    /**
     * The three access predicates apply only to sourced articles: channel subscription required,
     * trial required and not active, and trial required at all.
     */
    private boolean needChannelSubscription() {
        return isRssPost() && appConfiguration.getReadingSettings().getChannelFeedArticleAccessMode() == AppConfiguration.ChannelFeedAccessMode.RequiresSubscription;
    }

    private boolean needAndDoesNotHaveActiveTrial() {
        return isRssPost() && appConfiguration.getReadingSettings().getChannelFeedArticleAccessModeTrial() && !hasActiveTrial();
    }

    private boolean needActiveTrial() {
        return isRssPost() && appConfiguration.getReadingSettings().getChannelFeedArticleAccessModeTrial();
    }

    /**
     * Assumes the source title sits in a LinearLayout; a layout without the view is skipped.
     */
    private void setSourceTitleMargin(int margin) {
        if (mSourceTitle != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSourceTitle.getLayoutParams();
            params.topMargin = margin;
            mSourceTitle.setLayoutParams(params);
        }
    }

    /**
     * Uses an empty string when the title object is missing; both title views get the same
     * highlighted text before visibility is recomputed.
     */
    protected void refreshTitle() {
        String titleText = mArticle.getTitle() != null ? mArticle.getTitle().getText() : "";
        Spannable spannableTitle = createSpanHighlightingSearchTokensIfNeeded(titleText);
        mTitle.setText(spannableTitle);
        mTitleOnImage.setText(spannableTitle);

        updateTitlesVisibility();
    }

    /**
     * A hashtag shows when section display is on, or the newspaper variant is on in newspaper
     * mode. Source order: display section title, then explicit hashtag, then the article's first
     * collection name. Example: section "Sports" with the hash symbol option on gives "#Sports".
     */
    private void updateHashTag() {
        String hashtag;
        if (appConfiguration.getReadingSettings().getShowSectionForNewspapers() && mNewspaperMode
                || appConfiguration.getReadingSettings().getShowSection()) {
            if (mArticle.getDisplaySection() != null) {
                hashtag = mArticle.getDisplaySection().getTitle();
            } else {
                hashtag = mExplicitHashtag != null ? mExplicitHashtag :
                        (mArticle.mCollectionNames != null && !mArticle.mCollectionNames.isEmpty() ? (String) mArticle.mCollectionNames.toArray()[0] : null);
            }
        } else {
            hashtag = null;
        }

        if (hashtag != null) {
            String hashTagTitle = String.format("%s%s", appConfiguration.getReadingSettings().isArticleHashsymbolInHashtagEnabled() ? "#" : "", hashtag);
            mHashtag.setText(hashTagTitle);
            mHashtagOnImage.setText(hashTagTitle);
            // Each hashtag copies the visibility of the title it belongs to, so it hides together
            // with that title.
            mHashtag.setVisibility(mTitle.getVisibility());
            mHashtagOnImage.setVisibility(mTitleOnImage.getVisibility());
        } else {
            mHashtag.setVisibility(GONE);
            mHashtagOnImage.setVisibility(GONE);
        }
    }

    /**
     * Fetches the full article by its long id with progress shown; clearing first cancels an
     * earlier in-flight load. On success the data is merged into the existing mArticle and the
     * same refresh path as showArticle runs, and images load unless still paywalled or after a
     * completed order. An IssueBuyingRequiredException only resets the buttons; other errors also
     * show their message in a toast.
     */
    public void getFullArticle(boolean orderCompleted) {
        mIsFullArticleLoading = true;
        updateButtonSection();
        mFullArticleSubscription.clear();
        mFullArticleSubscription.add(ArticleService.getArticle(mService, String.valueOf(mArticle.getLongArticleId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(article -> {
                    mIsFullArticleLoading = false;
                    mArticle.fillWith(article);
                    updateTopImage(mArticle, mTopImage);
                    loadTopImage(getImageMaxWidth());
                    refreshArticleHeaders();
                    refreshArticleText();
                    if (mVotePresenter != null) {
                        mVotePresenter.updateView();
                    }

                    if (!needShowPaywallButton() || orderCompleted) {
                        mArticleImages.loadImages(mArticleImageList, mTopImage, mPdfController, getImageMaxWidth());
                    }
                    ServiceLocator.getInstance().getCustomAnalytics().articleDetailed(article);
                    mListener.onFullLoaded(mArticle);
                    updateButtonSection();
                }, (error) -> {
                    mIsFullArticleLoading = false;
                    updateButtonSection();
                    if (!(error instanceof IssueBuyingRequiredException)) {
                        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG)
                                .show();
                    }
                }));
    }

    private boolean isBookmarksNewsFeed() {
        return appConfiguration.getOemParams().getNewsFeedApi() == AppConfiguration.NewsFeedAPIMode.Bookmarks;
    }

    /**
     * SmartFlow uses the article's own access flag. Otherwise the bookmarks feed has its own
     * rules; with bundle or trial gating the paywall shows until data is loaded, and after that
     * unless the title is in an active trial bundle, a purchased active bundle, or a trial is
     * active; all other cases use the access flag.
     */
    private boolean needShowPaywallButton() {
        if (mMode == FlowMode.SmartFlow) {
            return !mArticle.accessGranted();
        } else {
            if (isBookmarksNewsFeed()) {
                return checkPaywallConditionForBookmarks();
            }
            if (needChannelSubscription() && isBundleSupported() || needActiveTrial()) {
                return !ResourceKt.isLoaded(mBundlePaywallData) || (!hasTitleInActiveTrialBundles() && !hasPurchasedTitleInActiveBundles() && !hasActiveTrial());
            } else {
                return !mArticle.accessGranted();
            }
        }
    }

    /**
     * By Java precedence the first test reads: no channel subscription needed, or neither bundles
     * nor a trial apply; then the access flag decides. Otherwise the paywall stays unless loaded
     * data shows an active required trial, an active subscription, or a bundle holding the title;
     * data not yet loaded means paywall.
     */
    private boolean checkPaywallConditionForBookmarks() {
        if (!needChannelSubscription() || !isBundleSupported() && !needActiveTrial()) {
            return !mArticle.accessGranted();
        }
        if (ResourceKt.isLoaded(mBundlePaywallData)) {
            if (needActiveTrial() && hasActiveTrial()) {
                return false;
            }

            if (needChannelSubscription() && hasActiveSubscription()) {
                return false;
            }

            if (isBundleSupported() && (hasTitleInActiveTrialBundles() || hasPurchasedTitleInActiveBundles())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Quadruplet slots: first the user profile with owned publications, second purchased bundle
     * products, third trial bundles, fourth subscription status. Each check here returns false
     * while data is absent.
     */
    private boolean hasActiveSubscription() {
        if (mBundlePaywallData.data() == null) {
            return false;
        }
        return mBundlePaywallData.data().getFourth().isActiveSubscription();
    }

    private boolean hasTitleInActiveTrialBundles() {
        if (mBundlePaywallData.data() == null) {
            return false;
        }
        return BundleKt.hasTitleInBundles(mBundlePaywallData.data().getThird(),
                mBundlePaywallData.data().getFirst().getOwnedPublications(), false);
    }

    private boolean hasPurchasedTitleInActiveBundles() {
        if (mBundlePaywallData.data() == null) {
            return false;
        }
        return UserBundleProductKt.haveAnyTitleInActiveBundles(
                mBundlePaywallData.data().getSecond(),
                mBundlePaywallData.data().getFirst().getOwnedPublications(),
                false,
                mBundlePaywallData.data().getThird()
        );
    }

    private boolean hasActiveTrial() {
        if (mBundlePaywallData.data() == null) {
            return false;
        }
        return mBundlePaywallData.data().getFourth().hasActiveTrial();
    }

    /**
     * Null while the original is shown; otherwise the ISO code of the current translation.
     */
    @Override
    public String getTranslatedLanguageIso() {
        return mCurrentTranslation != null ? mCurrentTranslation.getName2ISO() : null;
    }

    /**
     * Any article with a source counts, including issue articles that also carry one.
     */
    private boolean isRssPost() {
        return mArticle != null && mArticle.getSource() != null;
    }

    /**
     * Requests a translated copy from the server and swaps it in: images are mapped to their
     * translated versions, the inline selection is reset, headers, body and image strip are
     * rebuilt, and the badge and cache record the outcome. Errors mark the pair as failed and show
     * a connection alert with the message.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void translate(TranslationLanguages.Translation translation) {
        // Asking for the original language is handled locally: showOriginal plus an uninitialized
        // badge and no request. Preview originals skip this and still go to the server.
        if (mOriginalArticle != null && !mOriginalArticle.isPreview() && mOriginalArticle.getLanguageIso().equals(translation.getName2ISO())) {
            showOriginal();
            mListener.showTranslationBadge(new Resource.Uninitialized<>(), mArticle);
            return;
        }

        // A cached success shows the translated badge at once; a missing, failed or unknown state
        // shows loading.
        Resource<Boolean> translationBadgeState = mTranslationBadgeStateCache
                .get(new Pair<>(mArticle.getLongArticleId(), translation.getName2ISO()));
        if (translationBadgeState != null && translationBadgeState.data()) {
            mListener.showTranslationBadge(translationBadgeState, mArticle);
        } else {
            mListener.showTranslationBadge(new Resource.Loading<>(), mArticle);
        }

        // Stored before the request so updateView and the popup see the pending language; clearing
        // cancels an earlier translation still in flight.
        mCurrentTranslation = translation;
        mTranslateSubscription.clear();
        mTranslateSubscription.add(
                ArticleService.getTranslatedArticle(mService, String.valueOf(mArticle.getLongArticleId()), translation.getName2ISO())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(article -> {

                            // The copy keeps the current article's original language code, so
                            // later comparisons still refer to the source language.
                            article.mOriginalLanguageIso = mArticle.getOriginalLanguageIso();
                            mArticle = article;
                            List<Image> translatedImages = new ArrayList<>();
                            // The top image is matched by id and rebuilt as a translated copy of
                            // itself; inline images are matched by source URL, ignoring case.
                            for (Image img : mArticle.getImages()) {
                                if (mTopImage != null && img.getId() == mTopImage.getId()) {
                                    mTopImage = new Image(mTopImage).translate(img);
                                    loadTopImage(getImageMaxWidth());
                                }
                                if (mInlineImages != null) {
                                    for (Image inImg : mInlineImages) {
                                        if (Extensions.areEqualgnoreCase(inImg.getSrcUrl(), img.getSrcUrl())) {
                                            translatedImages.add(new Image(inImg).translate(img));
                                        }
                                    }
                                }
                            }

                            // With no URL matches, images pair up by index when the counts agree,
                            // else the translated article's images are used as they are.
                            if (translatedImages.isEmpty()) {
                                if (mInlineImages != null && mArticle.getImages().size() == mInlineImages.size()) {
                                    for (int i = 0; i < mArticle.getImages().size(); i++) {
                                        Image img = mArticle.getImages().get(i);
                                        translatedImages.add(new Image(mInlineImages.get(i)).translate(img));
                                    }
                                } else {
                                    translatedImages.addAll(mArticle.getImages());
                                }
                            }

                            mArticle.setImages(translatedImages);
                            mArticleImageList = mArticle.getImages();
                            mInlineImages = null;

                            refreshArticleHeaders();
                            refreshArticleText();
                            mArticleImages.loadImages(mArticleImageList, mTopImage, mPdfController, getImageMaxWidth());
                            updateButtonSection();
                            if (mTopImage != null) {
                                translatedImages.add(0, mTopImage);
                            }

                            // Fills the disclaimer with the target language named in the device
                            // language, e.g. "fr" shown as French.
                            String translated = getContext().getString(R.string.translated_into,
                                    new Locale(translation.getName2ISO()).getDisplayLanguage(Locale.getDefault()));
                            ((TextView) findViewById(R.id.tv_translated_into)).setText(translated);

                            onTranslated();

                            Resource.Loaded<Boolean> state = new Resource.Loaded<>(true, false);
                            mListener.showTranslationBadge(state, mArticle);
                            mTranslationBadgeStateCache.put(new Pair<>(mArticle.getLongArticleId(), translation.getName2ISO()), state);
                        }, e -> {
                            Resource.Loaded<Boolean> state = new Resource.Loaded<>(false, false);
                            mListener.showTranslationBadge(state, mArticle);
                            mTranslationBadgeStateCache.put(new Pair<>(mArticle.getLongArticleId(), translation.getName2ISO()), state);
                            getUserNotification()
                                    .createAlertDialog(getContext(),
                                            getContext().getResources().getString(R.string.error_connection), e.getMessage())
                                    .show();
                        })
        );
    }

    /**
     * Rebuilds with the current state; no data provider is passed, so the auto-translation lookup
     * receives null.
     */
    @Override
    public void updateView() {

        showArticle(mArticle, mService, mImageUrl, mTopImage, mMode, mCurrentTranslation, null);
    }

    /**
     * Opens the video URL in any app that handles it; FLAG_ACTIVITY_NEW_TASK lets the start work
     * when the context is not an activity.
     */
    private void onVideoClick(ArticleVideo video) {
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video.getUrl())).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Opens a full-screen gallery of the article's images starting at the tapped one; taps while a
     * gallery dialog is showing are ignored, and dismissal clears the gallery.
     */
    private void onImageClick(Image img) {
        if (img != null) {
            if (mGalleryDialog == null || !mGalleryDialog.isShowing()) {
                mGalleryDialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar);
                ArticleGallery gallery = new ArticleGallery(getContext(), null);
                mGalleryDialog.setContentView(gallery);
                mGalleryDialog.setOnDismissListener(dialogInterface -> gallery.clear());
                gallery.showImages(mArticle.getImages(), img, mPdfController);
                mGalleryDialog.show();
            }
        }
    }

    /**
     * Both dismiss methods forward to the listener and do nothing when none is set.
     */
    public void dismissDown() {
        if (mListener != null) {
            mListener.dismissDown();
        }
    }

    public void dismissUp() {
        if (mListener != null) {
            mListener.dismissUp();
        }
    }

    /**
     * Slides the scroll container up from the view height (display height before layout) to 0 over
     * 350 ms while fading in the tint, then seeds mReadingMapMaxScroll with that height as the
     * depth first visible.
     */
    public void show() {
        ObjectAnimator darkener = ObjectAnimator.ofFloat(mDetailsTint, "alpha", 0, 1);
        darkener.setDuration(350).setInterpolator(new LinearInterpolator());

        int y = getHeight();
        if (y == 0) {
            y = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        }
        ObjectAnimator anim = ObjectAnimator.ofFloat(mScrollView, "translationY", y, 0);
        anim.setDuration(350).setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet setAnimation = new AnimatorSet();
        setAnimation.play(anim).with(darkener);
        setAnimation.start();
        mReadingMapMaxScroll = y;
    }

    /**
     * Related stories, tags, stats, comments and translation callbacks call mListener without a
     * null check, so it should be set before showArticle; only dismissDown and dismissUp tolerate
     * null.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    public UserNotification getUserNotification() {
        return userNotification;
    }

    private RouterFragment getDialogRouter() {
        return NavigationController.getDialogRouter(getContext());
    }

    /**
     * The reading-map helper measures reading time; stopReadingMapAnalytics and destroy both
     * finish it.
     */
    public void startReadingMapAnalytics() {
        mReadingMapHelper.startReadingMapPlayingTime();
    }

    public void stopReadingMapAnalytics() {
        mReadingMapHelper.finish();
    }

    public void readingStatStartStop(boolean start) {
        mReadingMapHelper.readingStatStartStop(start);
    }

    /**
     * An article still in its original language always gets an uninitialized badge whatever state
     * is passed.
     */
    public void setTranslationBadge(Resource<Boolean> isTranslated) {
        if (mArticle.isArticleOriginalLanguage()) {
            mTranslationBadgeView.bind(new Resource.Uninitialized<>());
        } else {
            mTranslationBadgeView.bind(isTranslated);
        }
    }

    /**
     * Changing the mode affects later decisions such as paywall, sign-in and auto-translation, but
     * does not rebuild the view by itself.
     */
    public void setMode(FlowMode mode) {
        mMode = mode;
    }

    /**
     * Shown only when the translation disclaimer option is on. The popup gets the original
     * language, the current translation and whether this counts as auto-translation; its actions
     * open the translate menu or translation settings.
     */
    private void showTranslatedPopup(TranslationBadgeView badge) {
        if (appConfiguration.getOemParams().getShowTranslationDisclaimer()) {
            ContextThemeWrapper context = new ContextThemeWrapper(getContext(), R.style.Theme_Pressreader_Base_DayNight);
            TranslatedPopup popup = new TranslatedPopup(context);
            TranslationLanguages.Translation original = new TranslationLanguages.Translation(mArticle.mOriginalLanguageIso, new Locale(mArticle.mOriginalLanguageIso).getDisplayName());
            // Text mode counts as auto-translation even if the badge is not in auto-translation
            // style.
            boolean isAutoTranslation = badge.isAutoTranslationMode() || mMode == FlowMode.TextView;
            popup.bind(original, mCurrentTranslation, AutoTranslationType.ARTICLE_DETAILS, AnalyticsTracker.AutoTranslationPairFlowType.DOWNLOADED_ARTICLE,
                    isAutoTranslation,
                    new TranslatedPopup.Listener() {

                        @Override
                        public void showTranslationLanguageDialog() {
                            mListener.showTranslateMenu();
                        }

                        @Override
                        public void openSettings() {
                            ServiceLocator.getInstance().getNavigationController().openOpenTranslationSettings(NavigationController.getDialogRouter(getContext()));
                        }
                    });
            popup.showAtLocation(badge);
        }
    }

    /**
     * Re-binds related stories the same way showArticle does, for when the article's related list
     * changes.
     */
    public void updateRelatedStoriesView() {
        if (appConfiguration.getReadingSettings().getShowSimilarArticle()) {
            int maxWidth = getImageMaxWidth();
            mRelatedStoriesView.bind(mArticle.getRelatedArticles(), Math.min(maxWidth, MAX_WIDTH), new RelatedStoriesView.Listener() {
                @Override
                public void showArticle(Article article) {
                    mListener.showArticle(article);
                }

                @Override
                public void showContextMenu(Article article, View anchorView) {
                    mListener.longPress(article, 0, 0, anchorView, false);
                }
            });
        }
    }

    /**
     * Article details view using the popup layout
     */
    public static class PopupArticleDetailsView extends ArticleDetailsView {

        public PopupArticleDetailsView(Context context, AttributeSet attrs, Toolbar toolbar, View bottomToolbar, LifecycleOwner lifecycleOwner) {
            super(context, attrs, toolbar, bottomToolbar, lifecycleOwner);
        }

        /**
         * Inflates the popup layout instead; the rest of the construction path is the same.
         */
        @Override
        protected int getLayoutId() {
            return R.layout.popup_article_flow_layout;
        }

        /**
         * Unlike the base test, this ignores the scroll container type and needs the popup option
         * plus GlobalConfiguration's w900dp check.
         */
        @Override
        protected boolean isPopup() {
            return ServiceLocator.getInstance().getAppConfiguration().getOemParams().isPopupArticleView() && GlobalConfiguration.isw900dp();
        }
    }
}
