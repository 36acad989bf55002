/*
 * Slide-in navigation panel for a newspaper reader. It inflates its layout once an item is set,
 * wires its buttons to post PageViewEvent actions on the RxBus, and fills a calendar with issue
 * dates. Its position lives only in translationX: 0 means fully shown, and minus the panel width
 * (plus for right-to-left items) means hidden off the left or right edge. show, doScrollPercent,
 * doScrollX and autoScroll each cancel the one shared animator before moving. setItem must come
 * first, because initView and the movement methods read mItem and the inflated views.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.BaseActivity;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Resource;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.events.PageViewEvent;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.publications.repository.LatestIssuesRepository;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.CalendarView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import timber.log.Timber;

/**
 * Menu panel to navigate by Newspaper elements: dates, actions etc.
 */
public class NewspaperViewNavigationPanel extends LinearLayout {
    /**
     * Read once when the class loads and used as the panel width on tablets; phones use the full
     * screen width instead (see getMaxWidth).
     */
    private static final int sWidth = NewspaperView.getPanelWidth();

    private View mFavorite;
    private View mRadio;
    private View mPageView;
    private View mPageViewSelected;
    private ImageView mIcPageView;
    private TextView mTvPageView;
    private View mTextView;
    private View mTextViewSelected;
    private ImageView mIcTextView;
    private TextView mTvTextView;
    private View mMore;
    private View mFont;
    private View mFontIncrease;
    private View mFontDecrease;
    private int mColorWhite;
    private int mColorOnSecondary;

    /**
     * Starts true, so doScrollX, and therefore doScrollPercent, ignores scrolling until
     * onUserTouchEvent sees the first touch; nothing sets it back to true.
     */
    private boolean mLockScroll = true;

    /**
     * The running slide animation, or null; it is cancelled and cleared before any new movement so
     * two animations never fight over translationX.
     */
    private ObjectAnimator mMoveAnimator;
    /**
     * When false, autoScroll does nothing and the panel stays wherever a drag left it.
     */
    private boolean mAutoScrollEnabled;
    private final MyAnimation myAnimation = new MyAnimation();
    /**
     * True from a touch until its ACTION_UP or ACTION_CANCEL; while it is set, doScrollX does not
     * start the auto-hide.
     */
    private boolean mIsTouching;
    private TextView mTitle;
    /**
     * Makes the first subscribeOnDateChanges fill the calendar from local catalog dates once;
     * later calls rely on the repository stream.
     */
    private boolean mDatesLoaded;
    private CalendarView mCalendarView;
    private MyLibraryItem mItem;

    /**
     * Holds the repository date subscription; it is cleared on each resubscribe and on detach.
     */
    private final CompositeDisposable mDatesSubscription = new CompositeDisposable();
    /**
     * The five optional actions that hideAllActions hides; page view, text view and favorite are
     * not in it.
     */
    private View[] mAllActions;
    private View mBottomView;
    private SearchView mSearchView;

    {
        // Runs after the LinearLayout constructor, so getContext() is already set. White marks the
        // selected mode control and colorOnSecondary marks the other.
        mColorWhite = ContextCompat.getColor(getContext(), R.color.white);
        mColorOnSecondary = ContextCompat.getColor(getContext(), R.color.colorOnSecondary);
    }

    public NewspaperViewNavigationPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the panel into this layout and binds its children. It is called only from setItem,
     * so mItem is set here; it is needed for the right-to-left back button and for the final show
     * call.
     */
    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.newspaper_view_navigation_panel, this);

        mBottomView = findViewById(R.id.bottomView);

        View statusView = findViewById(R.id.statusDummy);
        // Top spacer as tall as the status bar, shown only on tablets when single-tap zoom
        // toggling is on.
        statusView.getLayoutParams().height = GlobalConfiguration.getStatusBarHeight(getContext());
        statusView.setVisibility(GlobalConfiguration.isTablet() &&
                                 ServiceLocator.getInstance().getUserSettings().isSingleTapToggleZoom() ? View.VISIBLE : View.GONE);
        findViewById(R.id.topTablet).setVisibility(GlobalConfiguration.isTablet() ? View.VISIBLE : View.GONE);

        if (GlobalConfiguration.isTablet()) {
            // Right-to-left items use the back button on the right side.
            ImageView back = findViewById(mItem.isRightToLeft() ? R.id.backRight : R.id.back);
            back.setOnClickListener(v -> NavigationController.getActivity(getContext()).onBackPressed());
        }

        if (GlobalConfiguration.isTablet()) {
            mSearchView = findViewById(R.id.search);
            // Search is only inflated on tablets, so getSearchView returns null on phones.
            mSearchView.inflate();
        }

        mCalendarView = (CalendarView) findViewById(R.id.calendarView);

        // Tablets and phones use different title views; on phones the title row also acts as a
        // back button.
        if (GlobalConfiguration.isTablet()) {
            mTitle = findViewById(R.id.txtTitle);
            mTitle.setVisibility(VISIBLE);
        } else {
            mTitle = findViewById(R.id.txtTitlePhone);
            View titlePhone = findViewById(R.id.titlePhone);
            titlePhone.setVisibility(VISIBLE);
            titlePhone.setOnClickListener(v -> NavigationController.getActivity(getContext()).onBackPressed());
        }

        mRadio = findViewById(R.id.radio);
        mRadio.setOnClickListener(v -> sendEvent(PageViewEvent.Actions.Radio));

        mFavorite = findViewById(R.id.favorite);

        mFont = findViewById(R.id.font);
        mFont.setOnClickListener(v -> sendEvent(PageViewEvent.Actions.Font));

        mFontIncrease = findViewById(R.id.font_increase);
        mFontIncrease.setOnClickListener(v -> sendEvent(PageViewEvent.Actions.FontIncrease));

        mFontDecrease = findViewById(R.id.font_decrease);
        mFontDecrease.setOnClickListener(v -> sendEvent(PageViewEvent.Actions.FontDecrease));

        mMore = findViewById(R.id.more);
        mMore.setOnClickListener(v -> sendEvent(PageViewEvent.Actions.More));

        mAllActions = new View[]{mRadio, mFont, mFontDecrease, mFontIncrease, mMore};

        mPageView = findViewById(R.id.page_view_button);
        mTextView = findViewById(R.id.text_view_button);
        mTextView.setContentDescription(getContext().getString(R.string.text_view_desc));
        mPageViewSelected = findViewById(R.id.page_view_selected);
        mTextViewSelected = findViewById(R.id.text_view_selected);
        mIcPageView = findViewById(R.id.icPageView);
        mIcTextView = findViewById(R.id.icTextView);
        mTvPageView = findViewById(R.id.txtPageView);
        mTvTextView = findViewById(R.id.txtTextView);

        View exitPr = findViewById(R.id.exit_pr);
        // The exit button is hidden here; tapping it would post an ExitEvent on the RxBus.
        exitPr.setVisibility(GONE);

        exitPr.setOnClickListener(v -> RxBus.getDefault().postEvent(new BaseActivity.ExitEvent()));

        ((TextView) exitPr.findViewById(R.id.exit_pr_text))
                .setText(getAppConfiguration().getSdkSettings().getExitButtonText());

        // Initial state: optional actions hidden until setActionVisibility enables them, page view
        // selected, not a favorite, and the panel snapped hidden without animation.
        hideAllActions();
        switchToPageViewMode(true);
        // Each mode button updates its own highlight at once and then tells listeners through the
        // bus.
        mPageView.setOnClickListener(v -> {
            switchToPageViewMode(true);
            sendEvent(PageViewEvent.Actions.PageView);
        });
        mTextView.setOnClickListener(v -> {
            switchToPageViewMode(false);
            sendEvent(PageViewEvent.Actions.TextView);
        });
        mFavorite.setOnClickListener(v -> sendEvent(PageViewEvent.Actions.Favorites));
        setIsFavorite(false);
        updateBottomView();
        show(false, 0);
    }

    private AppConfiguration getAppConfiguration() {
        return ServiceLocator.getInstance().getAppConfiguration();
    }

    public CalendarView getCalendarView() {
        return mCalendarView;
    }

    /**
     * Favorite may be an ImageView or a MaterialButton, depending on the inflated layout. Either
     * the icon or the follow/following text and color is swapped; any other view type is left
     * unchanged.
     */
    public void setIsFavorite(boolean isFavorite) {
        if (mFavorite instanceof ImageView) {
            ((ImageView) mFavorite).setImageResource(
                    isFavorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty);
        } else if (mFavorite instanceof MaterialButton) {
            MaterialButton materialButton = ((MaterialButton) mFavorite);
            if (isFavorite) {
                materialButton.setText(getResources().getString(R.string.following));
                materialButton.setTextColor(getResources().getColor(R.color.colorOnSecondary));
            } else {
                materialButton.setText(getResources().getString(R.string.follow));
                materialButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    /**
     * Only exactly zero counts, so a panel that is partly dragged in reports false.
     */
    public boolean isShowing() {
        return getTranslationX() == 0;
    }


    private void updateBottomView() {
        // The bottom spacer matches the navigation bar height so the content clears it.
        mBottomView.getLayoutParams().height = GlobalConfiguration.getNavBarHeight(getContext());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            updateBottomView();
        }

        // On phones the hidden offset is the real screen width, which can change with a new layout
        // such as after rotation. A panel that is not fully shown is therefore snapped off-screen
        // again at the new width.
        if (changed && !GlobalConfiguration.isTablet() && !isShowing()) {
            show(false, 0);
        }
    }

    private void sendEvent(PageViewEvent.Actions pageView) {
        RxBus.getDefault().postEvent(new PageViewEvent(pageView));
    }

    /**
     * The chosen mode gets white icon and text plus its selection marker. The other gets
     * colorOnSecondary, and its marker is made INVISIBLE, which keeps its space in the layout.
     */
    public void switchToPageViewMode(boolean yes) {
        if (yes) {
            mIcPageView.setColorFilter(mColorWhite);
            mIcTextView.setColorFilter(mColorOnSecondary);
            mTvPageView.setTextColor(mColorWhite);
            mTvTextView.setTextColor(mColorOnSecondary);
        } else {
            mIcPageView.setColorFilter(mColorOnSecondary);
            mIcTextView.setColorFilter(mColorWhite);
            mTvPageView.setTextColor(mColorOnSecondary);
            mTvTextView.setTextColor(mColorWhite);
        }

        mPageViewSelected.setVisibility(yes ? VISIBLE : INVISIBLE);
        mTextViewSelected.setVisibility(yes ? INVISIBLE : VISIBLE);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void hideAllActions() {
        for (View action : mAllActions) {
            action.setVisibility(GONE);
        }
    }

    /**
     * Maps each action to its view; actions not listed here are ignored.
     */
    public void setActionVisibility(PageViewEvent.Actions action,boolean visibility){
        if (PageViewEvent.Actions.Radio.equals(action)) {
            mRadio.setVisibility(visibility ? VISIBLE : View.GONE);
        } else if (PageViewEvent.Actions.Font.equals(action)) {
            mFont.setVisibility(visibility ? VISIBLE : View.GONE);
        } else if (PageViewEvent.Actions.FontIncrease.equals(action)) {
            mFontIncrease.setVisibility(visibility ? VISIBLE : View.GONE);
        } else if (PageViewEvent.Actions.FontDecrease.equals(action)) {
            mFontDecrease.setVisibility(visibility ? VISIBLE : View.GONE);
        } else if (PageViewEvent.Actions.More.equals(action)) {
            mMore.setVisibility(visibility ? VISIBLE : View.GONE);
        } else if (PageViewEvent.Actions.PageView.equals(action)) {
            mPageView.setVisibility(visibility ? VISIBLE : View.GONE);
        } else if (PageViewEvent.Actions.TextView.equals(action)) {
            mTextView.setVisibility(visibility ? VISIBLE : View.GONE);
        } else if (PageViewEvent.Actions.Favorites.equals(action)) {
            mFavorite.setVisibility(visibility ? VISIBLE : View.GONE);
        }
    }

    /**
     * Must be called before the panel is used; it stores the item and builds the views.
     */
    public void setItem(MyLibraryItem item) {
        mItem = item;
        initView();
    }

    /**
     * Asks the repository to load all latest issues for this title, keyed by the item's service
     * and cid, and returns the repository's result unchanged.
     */
    public boolean loadMoreItems(LatestIssuesRepository latestIssuesRepository) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        Service service = serviceLocator.getServiceManager().getByName(mItem.getServiceName());
        return latestIssuesRepository.loadAllLatestIssues(new Pair<>(service, mItem.getCid()));
    }

    /**
     * Fills the calendar with issue dates and keeps it in step with the repository's latest issues
     * for this title; it does nothing before setItem.
     */
    public void subscribeOnDateChanges(LatestIssuesRepository latestIssuesRepository) {
        if (mItem == null) {
            return;
        }

        if (!mDatesLoaded) {
            mDatesLoaded = true;
            // On the first call only, the locally known issue dates are shown at once, before the
            // repository answers.
            List<IssueDateInfo> issueDateInfoList = getIssueCatalogDates();
            mCalendarView.setData(mItem.getIssueDate(), issueDateInfoList, "", false);
            mCalendarView.updateView();
        }

        // Dropping any earlier subscription keeps repeated calls from stacking listeners.
        mDatesSubscription.clear();
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        Service service = serviceLocator.getServiceManager().getByName(mItem.getServiceName());
        Pair<Service, String> titleChunk = new Pair<>(service, mItem.getCid());
        BehaviorSubject<Resource<List<Newspaper>>> subject = latestIssuesRepository.obtainLatestIssuesSubject(titleChunk);
        // Triggers a first-page load whose results arrive through the subject subscribed below; as
        // a BehaviorSubject it also replays its latest value to the new subscriber.
        latestIssuesRepository.loadFirstPageOfLatestIssues(titleChunk, null);
        Disposable cacheListSubscription = subject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listResource -> {
                    // Loading states are skipped, so the calendar keeps its current dates until
                    // data or a final resource arrives.
                    if (listResource instanceof Resource.Loading) {
                        return; //wait
                    }
                    List<Newspaper> newspapers = listResource.data();
                    List<IssueDateInfo> issueDateInfoList = new ArrayList<>();
                    // An empty or missing list falls back to the catalog dates, so an empty answer
                    // does not wipe out the locally known dates.
                    if (newspapers == null || newspapers.size() == 0) {
                        issueDateInfoList = getIssueCatalogDates();
                    } else {
                        for (Newspaper newspaper : newspapers) {
                            issueDateInfoList.add(new IssueDateInfo(newspaper));
                        }
                    }

                    mCalendarView.setData(mItem.getIssueDate(), issueDateInfoList, "", false);
                    mCalendarView.updateView();
                }, throwable -> Timber.e(throwable));
        mDatesSubscription.add(cacheListSubscription);
    }

    /**
     * Builds one date entry for each library item that shares this item's cid, in the order the
     * catalog returns them.
     */
    private List<IssueDateInfo> getIssueCatalogDates() {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        List<MyLibraryItem> myLibraryItemList =
                serviceLocator.getMyLibraryCatalog().findItemsByCid(mItem.getCid());
        List<IssueDateInfo> issueDateInfoList = new ArrayList<>();
        for (MyLibraryItem libraryItem : myLibraryItemList) {
            issueDateInfoList.add(new IssueDateInfo(libraryItem.getIssueDate()));
        }
        return issueDateInfoList;
    }

    public SearchView getSearchView() {
        return mSearchView;
    }

    public View getMoreView() {
        return mMore;
    }

    /**
     * Stops the date subscription and any slide animation so neither touches the view after it
     * leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        mDatesSubscription.clear();
        if (mMoveAnimator != null) {
            mMoveAnimator.cancel();
            mMoveAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    public void show(boolean yes) {
        show(yes, 200);
    }

    /**
     * Targets 0 to show, or minus the width (plus for right-to-left) to hide; with width 1080 on a
     * left-to-right phone, hiding targets -1080. A positive duration animates with deceleration
     * and zero jumps straight there. Nothing moves if the panel is already at the target, and
     * hiding also clears search focus.
     */
    public void show(boolean yes, int duration) {
        if (mMoveAnimator != null) {
            mMoveAnimator.cancel();
            mMoveAnimator = null;
        }

        final int width = getMaxWidth();

        float finalValue;
        if (yes) {
            finalValue = 0;
        } else {
            finalValue = !mItem.isRightToLeft() ? -width : width;
        }

        if (getTranslationX() != finalValue) {
            if (duration > 0) {
                // Animating the helper's scrollX property calls MyAnimation.setScrollX, which sets
                // translationX.
                mMoveAnimator = ObjectAnimator.ofFloat(myAnimation, "scrollX", getTranslationX(), finalValue);
                mMoveAnimator.setDuration(duration)
                        .setInterpolator(new DecelerateInterpolator());
                mMoveAnimator.start();
            } else {
                setTranslationX(finalValue);
            }
        }

        if (!yes && mSearchView != null) {
            mSearchView.clearFocus();
        }
    }

    /**
     * Tablets use the fixed panel width; phones use the full real screen width.
     */
    public int getMaxWidth() {
        if (GlobalConfiguration.isTablet()) {
            return sWidth;
        }

        return GlobalConfiguration.getRealScreenSize(getContext()).x;
    }

    /**
     * Places the panel so the given fraction of it is visible, with the fraction clamped to 0..1.
     * delta is -width*(1-percent), and the current translation is folded in so doScrollX lands
     * exactly on that offset. With width 1000 and percent 0.25, a left-to-right panel ends at -750
     * and a right-to-left one at 750, whatever its previous position.
     */
    public void doScrollPercent(float percent) {
        percent = Math.max(0f, Math.min(1f, percent));

        setVisibility(VISIBLE);
        if (mMoveAnimator != null) {
            mMoveAnimator.cancel();
            mMoveAnimator = null;
        }

        final int width = getMaxWidth();
        float delta = -width + width * percent;
        if (mItem.isRightToLeft()) {
            doScrollX(delta + getTranslationX());
        } else {
            doScrollX(delta - getTranslationX());
        }
    }

    /**
     * Shifts the panel by delta, where a positive delta reveals it in both directions.
     * Left-to-right adds delta and clamps to -width..0; right-to-left subtracts it and clamps to
     * 0..width. With width 1000, translation -600 and delta 100, a left-to-right panel moves to
     * -500, and without a touch in progress the auto-hide is then scheduled.
     */
    public void doScrollX(float delta) {
        if (mMoveAnimator != null) {
            mMoveAnimator.cancel();
            mMoveAnimator = null;
        }

        if (mLockScroll) {
            return;
        }

        final int width = getMaxWidth();

        if (mItem.isRightToLeft()) {
            setTranslationX(Math.min(width, Math.max(0, getTranslationX() - delta)));
        } else {
            setTranslationX(Math.max(-width, Math.min(0, getTranslationX() + delta)));
        }

        if (!mIsTouching) {
            autoScroll();
        }
    }

    /**
     * Slides the panel fully hidden over 200 ms after a 200 ms delay. This happens only when
     * auto-scroll is enabled and the panel is not already at its hidden offset.
     */
    private void autoScroll() {
        int width = getMaxWidth();
        if (mMoveAnimator != null) {
            mMoveAnimator.cancel();
            mMoveAnimator = null;
        }

        if (!mAutoScrollEnabled) {
            return;
        }

        if (mItem.isRightToLeft()) {
            if (getTranslationX() == width) {
                return;
            }
        } else {
            if (getTranslationX() == -width) {
                return;
            }
        }

        float width1 = mItem.isRightToLeft() ? width : -width;
        mMoveAnimator = ObjectAnimator.ofFloat(myAnimation, "scrollX", getTranslationX(), width1);
        mMoveAnimator.setDuration(200)
                .setInterpolator(new DecelerateInterpolator());
        mMoveAnimator.setStartDelay(200);
        mMoveAnimator.start();
    }

    public void setAutoScrollEnabled(boolean autoScrollEnabled) {
        mAutoScrollEnabled = autoScrollEnabled;
    }

    /**
     * Takes the user's touch events: the first one unlocks scrolling, and lifting or cancelling
     * the gesture starts the auto-hide.
     */
    public void onUserTouchEvent(MotionEvent ev) {
        mLockScroll = false;
        mIsTouching = true;

        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mIsTouching = false;
            autoScroll();
        }
    }

    /**
     * Animation target only: its float setter lets the ObjectAnimator drive translationX under the
     * property name scrollX without touching the view's own scroll offset.
     */
    private class MyAnimation {
        public void setScrollX(float translationX) {
            NewspaperViewNavigationPanel.this.setTranslationX(translationX);
        }
    }
}
