/*
 * A newspaper page view's toolbar: it inflates its layout, looks up child views that a given
 * layout variant may or may not contain, and turns most clicks into PageViewEvent actions posted
 * on the default RxBus instead of handling them here. The back buttons are the exception and call
 * the activity's onBackPressed directly. Callers push state in: setItem stores the library item,
 * picks a masthead image and caches the formatted issue date, and then
 * updateToolbarCurrentPosition builds the position label from that item.
 * updateToolbarCurrentPosition reads mItem without a null check, so setItem must run first.
 * updateActions then shows, hides and tints the tool buttons.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.events.PageViewEvent;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.pageslider.PageSliderCompact;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.util.ContextExtKt;
import com.evsanor.pressreader.android.utils.ui.ContextUtilsKt;

import java.io.File;
import java.util.Locale;

import timber.log.Timber;

public class PageViewToolbar extends RelativeLayout {
    private final SearchView mSearchView;
    private final TextView mTitle;
    private final ImageView mTitleMastHead;
    private final TextView mTitleCurrentPosition;
    private final PageSliderCompact mPageSliderCompact;
    private final ImageView mPageMode;
    private final View mTopView;
    /**
     * Not final, but assigned only once, in the constructor; it stays null when the layout has no
     * bottom bar.
     */
    private View mBottom;
    private MyLibraryItem mItem;
    /**
     * Issue date formatted in setItem and used as the prefix of the position label.
     */
    private String mIssueDateString;
    private final ImageView mToolsListen;
    private final ImageView mToolsSwitchToSf;
    private final View mToolsSwitchToSfBlankSpace;
    private final ImageView mToolsMore;
    private final ImageView mToolsShare;
    private final ImageView mToolsBookmark;

    public PageViewToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context)
                .inflate(R.layout.page_view_toolbar, this);

        mTopView = findViewById(R.id.pageViewToolbarTop);

        mSearchView = findViewById(R.id.searchView);
        if (mSearchView != null) {
            mSearchView.setIconifiedByDefault(true);
        }

        mTitle = findViewById(R.id.title);
        mTitleMastHead = findViewById(R.id.title_masthead);
        mTitleCurrentPosition = findViewById(R.id.title_current_position);
        mPageSliderCompact = findViewById(R.id.pageSliderCompact);
        mPageMode = findViewById(R.id.icPageMode);
        mPageMode.setOnClickListener((v) ->
                sendEvent(PageViewEvent.Actions.PageMode));
        initMoreButton();
        initBackButton();

        // The page-slider icon is wired only on tablets. Both it and tools_toc post the PageSlider
        // action together with the clicked view.
        if (GlobalConfiguration.isTablet() && findViewById(R.id.icPageSlider) != null) {
            findViewById(R.id.icPageSlider).setOnClickListener((v) ->
                    sendEvent(PageViewEvent.Actions.PageSlider, v));
        }
        this.mBottom = findViewById(R.id.bottom);
        if (findViewById(R.id.tools_toc) != null) {
            findViewById(R.id.tools_toc).setOnClickListener((v) ->
                    sendEvent(PageViewEvent.Actions.PageSlider, v));
        }

        mToolsListen = findViewById(R.id.iv_tools_listen);
        if (mToolsListen != null) {
            mToolsListen.setOnClickListener((v) ->
                    sendEvent(PageViewEvent.Actions.Radio));
        }
        mToolsSwitchToSf = findViewById(R.id.tools_switch_to_sf);
        if (mToolsSwitchToSf != null) {
            mToolsSwitchToSf.setOnClickListener((v) ->
                    sendEvent(PageViewEvent.Actions.TextView));
        }
        mToolsSwitchToSfBlankSpace = findViewById(R.id.tools_switch_to_sf_blank_space);
        mToolsMore = findViewById(R.id.tools_more);
        if (mToolsMore != null) {
            // The view looked up again by id is the same one that was clicked, so the event
            // carries the button itself.
            mToolsMore.setOnClickListener((v) ->
                    sendEvent(PageViewEvent.Actions.More, findViewById(R.id.tools_more)));
        }
        mToolsShare = findViewById(R.id.tools_share);
        if (mToolsShare != null) {
            mToolsShare.setOnClickListener((v) ->
                    sendEvent(PageViewEvent.Actions.Share, findViewById(R.id.tools_share)));
        }
        mToolsBookmark = findViewById(R.id.tools_bookmark);
        if (mToolsBookmark != null) {
            mToolsBookmark.setOnClickListener((v) ->
                    sendEvent(PageViewEvent.Actions.Bookmarks, findViewById(R.id.tools_bookmark)));
        }

        // Sets the starting icon for single-page mode, which shows the double-page icon.
        setDoublePage(false);
    }

    private void initMoreButton() {
        ImageView buttonMore = findViewById(R.id.icMore);
        if (buttonMore != null) {
            buttonMore.setOnClickListener(v -> sendEvent(PageViewEvent.Actions.More, v));
        }
    }

    /**
     * Makes the home icon post a Title event rather than navigating itself.
     */
    private void initHomeButton() {
        ImageView buttonHome = findViewById(R.id.icHome);
        if (buttonHome != null) {
            buttonHome.setOnClickListener(view -> {
                sendEvent(PageViewEvent.Actions.Title);
            });
        }
    }

    private void initBackButton() {
        ImageView buttonBack = findViewById(R.id.back);
        if (buttonBack != null) {
            buttonBack.setOnClickListener(view ->
                    NavigationController.getActivity(getContext()).onBackPressed()
            );
        }
    }

    /**
     * Swaps the home icon's drawable, click handler and content description together, so it looks,
     * acts and is announced as a back button.
     */
    public void changeHomeToBackButton() {
        ImageView buttonBack = findViewById(R.id.icHome);

        if (buttonBack != null) {
            buttonBack.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_back_black_24dp));
            buttonBack.setOnClickListener(view ->
                    NavigationController.getActivity(getContext()).onBackPressed()
            );
            buttonBack.setContentDescription(getContext().getString(R.string.back_desc));
        }
    }

    public void setBottomVisibility(boolean visible, boolean pageSliderVisible) {
        if (mBottom != null) {
            mBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (mPageSliderCompact != null) {
            mPageSliderCompact.setVisibility(pageSliderVisible ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * The compact page slider follows the bottom bar's visibility.
     */
    public void setBottomVisibility(boolean visible) {
        setBottomVisibility(visible, visible);
    }

    public void setItem(MyLibraryItem item) {
        mItem = item;

        if (GlobalConfiguration.isTablet()) {
            // On tablets, right-to-left issues pin the home icon to the parent's right edge, and
            // other issues pin the top-right holder there. The rule changes the existing params in
            // place, so it takes effect when the view is next laid out.
            View rightHolder = findViewById(item.isRightToLeft() ? R.id.icHome : R.id.pageViewToolbarTopRight);
            if (rightHolder != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightHolder.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        }

        boolean isDarkMode = ContextExtKt.isDarkMode(getContext());

        // Dark mode uses the white masthead and light mode the color one. If the matching file is
        // missing, setMastHead is not called and the title keeps its current state; the other
        // masthead file is not tried.
        if (mItem.getWhiteMastHeadFile().exists() && isDarkMode) {
            setMastHead(mItem.getWhiteMastHeadFile());
        } else if (mItem.getColorMastHeadFile().exists() && !isDarkMode) {
            setMastHead(mItem.getColorMastHeadFile());
        }

        // The date pattern comes from a string resource and is applied in the device's default
        // locale.
        mIssueDateString = mItem.getIssueDateString(getResources().getString(R.string.date_format_1), Locale.getDefault());
        // After a new item the label always starts in the non-zoomed, single-page form.
        updateToolbarCurrentPosition(false);
    }

    public void updateToolbarCurrentPosition(boolean isZoomed) {
        if (mTitleCurrentPosition != null) {
            mTitleCurrentPosition.setVisibility(View.VISIBLE);
            if (mItem.getLayout() != null &&
                    mItem.getLayout().getPages() != null &&
                    mItem.getLayout().getPages().size() > 0) {
                // The current page number is 1-based, so page 1 maps to index 0 of the layout's
                // page list.
                Page currentPage = mItem.getLayout().getPages().get(mItem.getCurrentPageNumber() - 1);
                String positionString;
                // A two-page spread is shown only when zoomed and the page is neither first nor
                // last. For page 4 of 20, left-to-right passes (4, 5, 20) to the spread string and
                // right-to-left passes (5, 4, 20), matching the reading order of the pair.
                if (isZoomed && (!currentPage.isLastPage() && !currentPage.isFirstPage())) {
                    if (mItem.isRightToLeft()) {
                        positionString = String.format(getContext().getString(R.string.title_page_spread),
                                currentPage.getNumber() + 1,
                                currentPage.getNumber(),
                                mItem.getPagesCount());
                    } else {
                        positionString = String.format(getContext().getString(R.string.title_page_spread),
                                currentPage.getNumber(),
                                currentPage.getNumber() + 1,
                                mItem.getPagesCount());
                    }
                } else {
                    positionString = String.format(getContext().getString(R.string.title_page),
                            currentPage.getNumber(),
                            mItem.getPagesCount());
                }
                // Joins the date and position with a middle dot, giving "date · position". When
                // the date is empty, only the position is shown.
                mTitleCurrentPosition.setText(!TextUtils.isEmpty(mIssueDateString) ?
                        String.format("%1$s \u00b7 %2$s", mIssueDateString, positionString) : positionString);

                if (mPageSliderCompact != null) {
                    mPageSliderCompact.syncState();
                }
            } else {
                // Without a layout or pages, only the issue date is shown.
                mTitleCurrentPosition.setText(mIssueDateString);
            }
        }
    }

    public void setTopVisibility(boolean visible) {
        // INVISIBLE rather than GONE, so the toolbar keeps its height while the top row is hidden.
        mTopView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public SearchView getSearchView() {
        return mSearchView;
    }

    private void sendEvent(PageViewEvent.Actions action) {
        sendEvent(action, null);
    }

    /**
     * Every toolbar action goes through this method. The view is null for actions that have no
     * associated view.
     */
    private void sendEvent(PageViewEvent.Actions action, View view) {
        RxBus.getDefault().postEvent(new PageViewEvent(action, view));
    }

    public void setDoublePageVisibility(boolean filterVisible) {
        if (mPageMode != null) {
            mPageMode.setVisibility(filterVisible ? VISIBLE : GONE);
        }
    }

    public void setDoublePage(boolean isDouble) {
        if (mPageMode != null) {
            // Both icons are resolved from theme attributes, with bundled drawables as fallbacks.
            // The button shows the mode it would switch to, so double-page mode displays the
            // single-page icon.
            int singlePageIcon = ContextUtilsKt.resolveAttributeResourceId(
                    getContext(), R.attr.icToolbarSinglePage, R.drawable.i_singlepage);
            int doublePageIcon = ContextUtilsKt.resolveAttributeResourceId(
                    getContext(), R.attr.icToolbarDoublePage, R.drawable.i_doublepage);
            mPageMode.setImageResource(isDouble ? singlePageIcon : doublePageIcon);
        }
    }

    public void setTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    public void setMastHead(File mastHeadFile) {
        if (mTitleMastHead == null) {
            return;
        }

        // Catching Throwable also covers errors such as OutOfMemoryError while decoding; on
        // failure the text title is shown in place of the masthead.
        try {
            mTitleMastHead.setImageBitmap(BitmapFactory.decodeFile(mastHeadFile.getAbsolutePath()));
            mTitleMastHead.setVisibility(VISIBLE);
            mTitle.setVisibility(GONE);
        } catch (Throwable ex) {
            Timber.e(ex);
            mTitleMastHead.setVisibility(GONE);
            mTitle.setVisibility(VISIBLE);
        }
    }

    public void show(boolean show) {
        // Hides with INVISIBLE, so the toolbar still takes up its space in the parent.
        this.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void changePageSliderVisibilityOnly(boolean isPageSliderVisible) {
        // Unlike setBottomVisibility, this uses INVISIBLE, so the slider keeps its slot.
        mPageSliderCompact.setVisibility(isPageSliderVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void updateActions(boolean textViewAvailable, boolean radioAvailable, boolean showShare, boolean showBookmark, boolean mergedBookmark) {
        if (mToolsListen != null) {
            // The listen button needs both radio and text view to be available.
            boolean visible = radioAvailable && textViewAvailable;
            mToolsListen.setEnabled(visible);
            mToolsListen.setVisibility(visible ? View.VISIBLE : View.GONE);
            Service service = ServiceLocator.getInstance().getServiceManager().getPrimaryService();
            // The listen icon is tinted with the secondary text color when there is no primary
            // service or it is offline, and with colorOnSecondary otherwise.
            if (service == null || service.isOffline()) {
                DrawableCompat.setTint(mToolsListen.getDrawable(), ContextCompat.getColor(getContext(), R.color.colorTextSecondary));
            } else {
                DrawableCompat.setTint(mToolsListen.getDrawable(), ContextCompat.getColor(getContext(), R.color.colorOnSecondary));
            }
        }
        // The text-view switch and its blank spacer are shown or hidden together, and only when
        // the layout has both.
        if (mToolsSwitchToSf != null && mToolsSwitchToSfBlankSpace != null) {
            if (textViewAvailable) {
                mToolsSwitchToSf.setVisibility(View.VISIBLE);
                mToolsSwitchToSfBlankSpace.setVisibility(View.VISIBLE);
            } else {
                mToolsSwitchToSf.setVisibility(View.GONE);
                mToolsSwitchToSfBlankSpace.setVisibility(View.GONE);
            }
        }
        if (mToolsShare != null) {
            mToolsShare.setVisibility(showShare ? View.VISIBLE : View.GONE);
        }
        if (mToolsBookmark != null) {
            mToolsBookmark.setVisibility(showBookmark ? View.VISIBLE : View.GONE);
            int iconRes = ContextUtilsKt.resolveAttributeResourceId(
                    getContext(), R.attr.icToolbarBookmark, R.drawable.ic_bookmark);
            int doneIconRes = ContextUtilsKt.resolveAttributeResourceId(
                    getContext(), R.attr.icToolbarBookmarkFilled, R.drawable.ic_bookmark_filled);
            // A merged bookmark gets the filled icon and the primary color; otherwise the outline
            // icon gets colorOnSecondary.
            iconRes = mergedBookmark ? doneIconRes : iconRes;
            int colorRes = mergedBookmark ? R.color.colorPrimary : R.color.colorOnSecondary;

            if (showBookmark) {
                mToolsBookmark.setImageResource(iconRes);
                // In e-ink mode no color filter is set here, so the icon keeps its own colors.
                if (!ServiceLocator.getInstance().getUserSettings().isEinkMode()) {
                    mToolsBookmark.setColorFilter(ContextCompat.getColor(getContext(), colorRes));
                }
            }
        }
    }
}
