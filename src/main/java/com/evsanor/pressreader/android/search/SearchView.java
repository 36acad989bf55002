/*
 * A search bar built around an auto-complete edit field: styled attributes choose colors,
 * drawables and flags, and inflate() builds the child views and wires their listeners. The bar
 * switches between an iconified state, where only the search icon shows, and an expanded edit
 * frame. Backgrounds, text and hint colors follow focus and text. Text changes and submissions go
 * to an OnQueryTextListener. By default enableSuggestions installs one that records the typed text
 * and starts a SearchController search, along with a suggestion adapter. inflate must have run
 * before most methods, since they use mSearchEdit.
 */
package com.evsanor.pressreader.android.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.reading.SmartPopupListener;
import com.evsanor.pressreader.android.reading.smartflow.SmartPopupWindow;
import com.evsanor.pressreader.android.view.PopupWindowEx;

import java.lang.reflect.Field;

import timber.log.Timber;

public class SearchView extends RelativeLayout {

    /**
     * Static, so it is shared by every SearchView. The default listener writes it on each text
     * change, and restoreText reads it.
     */
    protected static String sLastTypedText = "";
    /**
     * These three backgrounds are used for an unfocused field with text, a focused field, and an
     * idle field; see updateSearchStyle.
     */
    private Drawable mBackgroundHasTextColor;
    private Drawable mBackgroundActive;
    private Drawable mBackground;
    private int mTextColor;
    private int mTextActiveColor;
    private int mHintColor;
    private int mHintActiveColor;
    private int mIconsColor;
    /**
     * When true, the back and close icons use mIconsColor instead of the disabled menu text color.
     */
    private boolean mForceIconsColor;
    private boolean mSmallMag;
    private boolean mBackIconSmall;
    /**
     * When true, the back button stays visible and the magnifier stays hidden, even without focus
     * or text.
     */
    private boolean mAlwaysFocused;
    private boolean mAllowBackButtonForTablet;
    protected SearchAutoComplete mSearchEdit;
    /**
     * Put back into the field when focus leaves an empty field that is not iconified by default.
     */
    protected String sLastText = "";
    private OnQueryTextListener mOnQueryChangeListener;
    private View mSearchEditFrame;

    private View mBack;
    private ImageView mSearchMagIcon;
    private ImageView mSearchIcon;
    private View mTintView;
    private boolean mResetTextOnBack;
    private boolean mIconified;
    private boolean mIconifiedByDefault = true;
    /**
     * Passed as the iconify request for back-button clicks and tint taps.
     */
    private boolean mCollapseOnBack = true;
    private Listener mListener;
    private boolean mIsHidingKeyboardOnClose = false;
    /**
     * Pending deferred notification for empty text; at most one is posted at a time.
     */
    private Runnable onTextChangedRunnable;
    private SearchController mSearchController;
    private SmartPopupWindow mSmartPopupWindow;
    private ImageView mSearchCloseButton;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor, attribute reading and inflation are both skipped, so all views
        // stay null.
        if (isInEditMode()) {
            return;
        }

        // When the stub attribute is true, inflation is skipped here and the owner must call
        // inflate() later.
        boolean stub = false;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Search, 0, 0);
        try {
            // All three backgrounds start from the default drawable, or null if it is absent; the
            // attributes below override each one separately.
            mBackgroundHasTextColor = mBackgroundActive = mBackground = a.hasValue(R.styleable.Search_backgroundDefaultColor)
                    ? a.getDrawable(R.styleable.Search_backgroundDefaultColor) : null;
            mTextColor = a.hasValue(R.styleable.Search_textColor) ? a.getColor(R.styleable.Search_textColor, 0) : Color.WHITE;
            mTextActiveColor = a.hasValue(R.styleable.Search_textActiveColor) ? a.getColor(R.styleable.Search_textActiveColor, 0) : Color.BLACK;

            if (a.hasValue(R.styleable.Search_backgroundColorValue)) {
                mBackground = a.getDrawable(R.styleable.Search_backgroundColorValue);
            }

            if (a.hasValue(R.styleable.Search_backgroundActiveColor)) {
                mBackgroundActive = a.getDrawable(R.styleable.Search_backgroundActiveColor);
            }

            if (a.hasValue(R.styleable.Search_backgroundHasTextColor)) {
                mBackgroundHasTextColor = a.getDrawable(R.styleable.Search_backgroundHasTextColor);
            }

            mHintColor = a.getColor(R.styleable.Search_hintColor, getResources().getColor(R.color.search_hint_color));
            mHintActiveColor = a.getColor(R.styleable.Search_hintActiveColor, getResources().getColor(R.color.search_hint_color_focused));

            // Without an explicit icon color, icons use the hint color.
            if (a.hasValue(R.styleable.Search_iconsColor)) {
                mIconsColor = a.getColor(R.styleable.Search_iconsColor, 0);
            } else {
                mIconsColor = mHintColor;
            }

            mForceIconsColor = a.getBoolean(R.styleable.Search_forceIconsColor, false);

            if (a.hasValue(R.styleable.Search_backgroundViewColor)) {
                setBackgroundDrawable(a.getDrawable(R.styleable.Search_backgroundViewColor));
            }

            mSmallMag = a.getBoolean(R.styleable.Search_smallMag, false);
            stub = a.getBoolean(R.styleable.Search_stub, false);
            mBackIconSmall = a.getBoolean(R.styleable.Search_backIconSmall, false);
            mAlwaysFocused = a.getBoolean(R.styleable.Search_alwaysFocused, false);
            mAllowBackButtonForTablet = a.getBoolean(R.styleable.Search_allowBackButtonForTablet, false);
            mIsHidingKeyboardOnClose = a.getBoolean(R.styleable.Search_hideKeyboardOnClose, false);
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }

        if (!stub) {
            inflate();
        }
    }

    /**
     * Cancels the pending empty-text callback first, so it cannot read the edit field after that
     * field is destroyed.
     */
    public void onDestroy() {
        cancelTextChangedRunnable();
        mSearchEdit.onDestroy();
    }

    private void cancelTextChangedRunnable() {
        if (onTextChangedRunnable != null) {
            removeCallbacks(onTextChangedRunnable);
            onTextChangedRunnable = null;
        }
    }

    /**
     * Not a user action, so the listener is not notified and the text is kept. The bar iconifies
     * only if it is iconified by default and the query is empty.
     */
    public void onPause() {
        onBackClick(false, false);
    }

    /**
     * The previous SearchAdapter is destroyed only when a different adapter replaces it, so
     * setting the same adapter again keeps it alive. A non-empty new adapter opens the drop-down
     * at once if the field is focused.
     */
    public void setSuggestionAdapter(SearchAdapter adapter) {
        if (mSearchEdit.getAdapter() instanceof SearchAdapter && adapter != mSearchEdit.getAdapter()) {
            ((SearchAdapter) mSearchEdit.getAdapter()).onDestroy();
        }
        mSearchEdit.setAdapter(adapter);
        if (adapter != null && !adapter.isEmpty() && isEditFocused()) {
            mSearchEdit.showDropDown();
        }
    }

    public SearchAdapter getSuggestionAdapter() {
        // Returns null when no adapter is set.
        return (SearchAdapter) mSearchEdit.getAdapter();
    }

    @SuppressWarnings("ConstantConditions")
    public void inflate() {
        // Inflating twice would add a second copy of the layout, so a repeat call throws.
        if (mSearchEdit != null) {
            throw new RuntimeException("SearchView is already inflated");
        }

        LayoutInflater.from(getContext()).inflate(R.layout.pr_search_view, this);

        mSearchEdit = findViewById(R.id.searchEdit);

        // Reflection reads the private popup of AutoCompleteTextView, then the PopupWindow inside
        // that ListPopupWindow, so its scroll-changed listener can be wrapped. Any failure is only
        // logged, and the popup is then left unwrapped.
        try {
            Field field;
            Field field2;

            field = AutoCompleteTextView.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            ListPopupWindow listPopupWindow = (ListPopupWindow) field.get(mSearchEdit);

            field2 = ListPopupWindow.class.getDeclaredField("mPopup");
            field2.setAccessible(true);
            PopupWindow popupWindow = (PopupWindow) field2.get(listPopupWindow);
            PopupWindowEx.wrapOnScrollChangedListener(popupWindow);
        } catch (Throwable t) {
            Timber.e(t);
        }

        // On phones the drop-down is moved up by GlobalConfiguration.getDimensionSize(2); on
        // tablets it is not offset.
        mSearchEdit.setDropDownVerticalOffset(GlobalConfiguration.isTablet() ? 0 : -GlobalConfiguration.getDimensionSize(2));
        mSearchEdit.setDropDownBackgroundResource(android.R.color.white);
        mSearchEdit.setSearchView(this);
        mSearchEdit.setLoadingIndicator(findViewById(R.id.loading_indicator));
        // A threshold of 0 lets suggestions filter and show even when the field is empty.
        mSearchEdit.setThreshold(0);
        // Only header rows hide the keyboard; clicking any other row leaves it as it is.
        mSearchEdit.setOnItemClickListener((parent, view, position, id) -> {
            if (view instanceof SearchHeaderListItem) {
                hideKeyboard();
            }
        });

        // The back button is wired only on phones, or on tablets that allow it. Otherwise mBack
        // stays null, which updateNavigationButtons checks for.
        if (!GlobalConfiguration.isTablet() || mAllowBackButtonForTablet) {
            ImageView mSearchBack = findViewById(R.id.searchBack);
            mSearchBack.setImageResource(mBackIconSmall ? R.drawable.ic_search_arrow_back_black_24dp : R.drawable.ic_arrow_back_black_24dp);
            mSearchBack.setColorFilter(mForceIconsColor ? mIconsColor
                    : getResources().getColor(R.color.menu_list_item_text_disabled), PorterDuff.Mode.SRC_ATOP);

            mBack = findViewById(R.id.searchBackParent);
            mBack.setOnClickListener(v -> onBackClick(true));
        }

        mSearchEditFrame = findViewById(R.id.editFrame);

        mSearchIcon = findViewById(R.id.searchIcon);
        mSearchMagIcon = findViewById(R.id.searchMagIcon);
        mSearchCloseButton = findViewById(R.id.searchClose);
        // setQuery never submits empty text, so this only clears the field. Focus then either
        // drops or returns to the field with the keyboard open.
        mSearchCloseButton.setOnClickListener(v -> {
            setQuery("", true);

            if (mIsHidingKeyboardOnClose) {
                hideKeyboard();
            } else {
                mSearchEdit.requestFocus();
                showKeyboard();
            }
        });

        mSearchIcon.setOnClickListener(v -> {
            setIconified(false);
            mSearchEdit.requestFocus();
            showKeyboard();
        });

        // The bar starts unfocused, so the tint and the drop-down stay hidden until the user taps.
        mSearchEdit.clearFocus();
        mSearchEdit.setTextColor(mTextColor);

        if (mSmallMag) {
            mSearchMagIcon.getLayoutParams().width = mSearchMagIcon.getLayoutParams().height = GlobalConfiguration.getDimensionSize(14);
            ((MarginLayoutParams) mSearchMagIcon.getLayoutParams()).leftMargin = GlobalConfiguration.getDimensionSize(16);
        }

        mSearchEditFrame.setBackgroundDrawable(mBackground);

        // On tablets the bar is never iconified by default, so the edit frame is always shown. The
        // hint color is set only on phones, because updateSearchStyle skips colors on tablets.
        if (GlobalConfiguration.isTablet()) {
            setIconifiedByDefault(false);
        } else {
            mSearchEdit.setHintTextColor(mHintColor);
        }

        // On every change, any pending empty-text callback is cancelled and the style and buttons
        // are refreshed. An empty text is reported only after a post, and only if the field is
        // still empty then. For example, if "a" is deleted and "b" is typed before the post runs,
        // only "b" is reported.
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cancelTextChangedRunnable();
                updateSearchStyle();
                updateNavigationButtons();

                if (s.length() == 0) {
                    onTextChangedRunnable = () -> {
                        onTextChangedRunnable = null;

                        Editable editable = mSearchEdit.getText();
                        if (TextUtils.isEmpty(editable)) {
                            onTextChanged(editable);
                        }
                    };

                    post(onTextChangedRunnable);
                } else {
                    onTextChanged(s);
                }
            }

            private void onTextChanged(CharSequence s) {
                if (mOnQueryChangeListener != null) {
                    mOnQueryChangeListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Any editor action, including Enter, submits the query. Returning true consumes the
        // event.
        mSearchEdit.setOnEditorActionListener((v, actionId, event) -> {
            onSubmitQuery();
            return true;
        });

        setSearchIcon(mIconsColor);
        mSearchMagIcon.setColorFilter(mIconsColor, PorterDuff.Mode.SRC_ATOP);

        mSearchCloseButton.setColorFilter((GlobalConfiguration.isTablet() || mForceIconsColor)
                ? mIconsColor : getResources().getColor(R.color.menu_list_item_text_disabled), PorterDuff.Mode.SRC_ATOP);

        // One controller is created per inflation; startSearch and the smart popup send their
        // searches to it.
        mSearchController = new SearchController();
        // Installs the default query listener and suggestion adapter.
        enableSuggestions(true);
    }

    public void setDropDownWidth(int width) {
        mSearchEdit.setDropDownWidth(width);
    }

    /**
     * The keyboard and drop-down are always hidden. The listener and the analytics event fire only
     * when the query is not empty.
     */
    private void onSubmitQuery() {
        hideKeyboard();
        showDropDown(false);
        if (mOnQueryChangeListener != null && !TextUtils.isEmpty(getQuery())) {
            mOnQueryChangeListener.onQueryTextSubmit(getQuery());
            ServiceLocator.getInstance().getAnalyticsTracker().PR_Search_Activated(NavigationController.getActivity(getContext()), getQuery());
        }
    }

    public void setSearchIcon(int color) {
        mSearchIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setResetTextOnBack(boolean resetTextOnBack) {
        mResetTextOnBack = resetTextOnBack;
    }

    void onBackClick(boolean userAction) {
        onBackClick(userAction, mCollapseOnBack);
    }

    /**
     * Iconifies only when the bar is iconified by default and either the caller asks for it or the
     * query is empty. For example, onPause passes false, so a bar with "news" typed stays
     * expanded. Clearing the text and notifying mListener both happen only for user actions.
     */
    void onBackClick(boolean userAction, boolean setIconified) {
        hideKeyboard();
        if (isIconifiedByDefault() && (setIconified || TextUtils.isEmpty(getQuery()))) {
            setIconified(true);
        }

        if (userAction && mResetTextOnBack && !TextUtils.isEmpty(getQuery())) {
            setQuery("", true);
        }

        if (mListener != null && userAction) {
            mListener.onBackPressed();
        }

        updateNavigationButtons();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setHint(String hint) {
        mSearchEdit.setHint(hint);
    }

    public void setIconifiedByDefault(boolean iconified) {
        mIconifiedByDefault = iconified;
        setIconified(iconified);
    }

    /**
     * The bar is active when it is expanded and either focused or holding text. The frame uses the
     * active background when focused, the has-text background when unfocused with text, and the
     * default background otherwise. Colors change only on phones; the close button's visibility
     * updates everywhere.
     */
    private void updateSearchStyle() {
        boolean active = !isIconified() && (mSearchEdit.isFocused() || mSearchEdit.getText().length() > 0);

        if (!GlobalConfiguration.isTablet()) {
            mSearchEditFrame.setBackgroundDrawable(active ? (mSearchEdit.isFocused() ?
                    mBackgroundActive : mBackgroundHasTextColor) : mBackground);
            mSearchEdit.setTextColor(active ? mTextActiveColor : mTextColor);
            mSearchEdit.setHintTextColor(mSearchEdit.isFocused() ? mHintActiveColor : mHintColor);
        }

        mSearchCloseButton.setVisibility(mSearchEdit.getText().length() > 0 ? VISIBLE : GONE);
    }

    /**
     * The caller places the returned view. It is shown while the field has focus, and tapping it
     * collapses the bar as a non-user action. Each call replaces the tint reference held here.
     */
    public View createTint() {
        mTintView = new View(getContext());
        mTintView.setVisibility(GONE);
        if (!GlobalConfiguration.isTablet()) {
            mTintView.setBackgroundResource(R.color.search_tint_color);
        }

        mTintView.setOnClickListener(v -> onBackClick(false));

        return mTintView;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent keyEvent) {
        // Releasing Back with an empty query iconifies the bar before the input method sees the
        // key. The event is still passed on afterwards.
        if (isIconifiedByDefault()
                && getQuery().length() == 0
                && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK
                && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            setIconified(true);
        }
        return super.dispatchKeyEventPreIme(keyEvent);
    }

    /**
     * Focus moves to the edit frame so the field loses it. Returns whether the field was focused
     * before the call.
     */
    public boolean hideKeyboard() {
        boolean hasFocus = mSearchEdit.isFocused();
        if (hasFocus) {
            mSearchEditFrame.requestFocus();
        }
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);

        return hasFocus;
    }

    public void showKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(mSearchEdit, 0);
    }

    /**
     * True when the edit frame is shown or the field is focused.
     */
    public boolean isExpended() {
        return !isIconified() || mSearchEdit.isFocused();
    }

    private void updateNavigationButtons() {
        if (!GlobalConfiguration.isTablet() || mAllowBackButtonForTablet) {
            // The back button shows and the magnifier hides while the field is focused, holds
            // text, or mAlwaysFocused is set.
            boolean show = mAlwaysFocused || mSearchEdit.isFocused() || mSearchEdit.getText().length() > 0;

            if (mBack != null) {
                mBack.setVisibility(show ? VISIBLE : GONE);
            }

            // INVISIBLE rather than GONE keeps the magnifier's space in the layout.
            mSearchMagIcon.setVisibility(show ? INVISIBLE : VISIBLE);
        }
    }

    public void setIconified(boolean iconified) {
        mIconified = iconified;

        // INVISIBLE rather than GONE keeps both the icon and the frame in the layout, so switching
        // states does not move other views.
        mSearchIcon.setVisibility(iconified ? VISIBLE : INVISIBLE);
        mSearchEditFrame.setVisibility(iconified ? INVISIBLE : VISIBLE);

        updateNavigationButtons();
    }

    public boolean isIconified() {
        return mIconified;
    }

    public boolean isIconifiedByDefault() {
        return mIconifiedByDefault;
    }

    public Activity getActivity() {
        return NavigationController.getActivity(getContext());
    }

    public boolean isEditFocused() {
        return isExpended() && mSearchEdit.isFocused();
    }

    public boolean isPopupShowing() {
        return mSearchEdit.isPopupShowing();
    }

    public TextView getTextView() {
        return mSearchEdit;
    }

    public String getQuery() {
        return mSearchEdit.getText().toString();
    }

    /**
     * Setting the text fires the text watcher, which can notify the listener. The cursor moves to
     * the end. Submission happens only for non-empty text, so setQuery("", true) only clears.
     */
    public void setQuery(CharSequence query, boolean submit) {
        mSearchEdit.setText(query);
        if (query != null) {
            mSearchEdit.setSelection(query.length());
        }

        if (submit && !TextUtils.isEmpty(query)) {
            onSubmitQuery();
        }
    }

    /**
     * Restores the text last reported to the default listener, without submitting it.
     */
    public void restoreText() {
        setQuery(sLastTypedText, false);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryChangeListener = listener;
    }

    /**
     * Called from the edit field when its focus changes. Gaining focus opens and refilters the
     * drop-down and shows the tint. Losing focus with an empty query either iconifies the bar or
     * puts sLastText back.
     */
    void onTextFocusChanged() {
        boolean hasFocus = mSearchEdit.isFocused();

        if (hasFocus) {
            showDropDown(true);
        }

        updateSearchStyle();

        if (mTintView != null) {
            mTintView.setVisibility(hasFocus ? VISIBLE : GONE);
        }

        updateNavigationButtons();

        if (!hasFocus && getQuery().length() == 0) {
            if (isIconifiedByDefault()) {
                setIconified(true);
            } else if (!TextUtils.isEmpty(sLastText)) {
                setQuery(sLastText, false);
            }
        }

    }

    /**
     * Refilters the suggestions with the current text only when an adapter is set; the false
     * branch just dismisses the drop-down.
     */
    public void showDropDown(boolean show) {
        if (show) {
            mSearchEdit.showDropDown();
            if (getSuggestionAdapter() != null) {
                mSearchEdit.performFilteringInternal();
            }
        } else {
            mSearchEdit.dismissDropDown();
        }

    }

    public SearchController getSearchController() {
        return mSearchController;
    }

    private void setSuggestionSearchAdapter() {
        setSuggestionAdapter(new SearchViewSuggestionAdapter(this));
    }

    /**
     * The current adapter (destroying an old SearchAdapter) and the listener are cleared first.
     * With false, nothing is installed, so text changes and submissions are no longer reported.
     */
    public void enableSuggestions(boolean enable) {
        setSuggestionAdapter(null);
        setOnQueryTextListener(null);
        if (enable) {
            // Both methods return false, a value this view ignores.
            setOnQueryTextListener(new OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    startSearch(query);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    sLastTypedText = newText;
                    return false;
                }
            });
            setSuggestionSearchAdapter();
        }
    }

    /**
     * Created on the first advanced click and reused until detachment destroys it. Its article
     * searches go to this view's SearchController.
     */
    private void initPopup() {
        mSmartPopupWindow = new SmartPopupWindow(getActivity(), null, ServiceLocator.getInstance().getServiceReachability().getPreferredOnlineService(null));
        mSmartPopupWindow.setSearchView(this);
        mSmartPopupWindow.setArticlePopupListener(new SmartPopupListener() {
            @Override
            public void searchArticle(SearchParams searchParams) {
                getSearchController().searchArticle(searchParams);
            }
        });
    }

    private void startSearch(String query) {
        // Searches run only for non-empty text and once a controller exists.
        if (!TextUtils.isEmpty(query) && mSearchController != null) {
            mSearchController.searchArticle(new SearchParams(query));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The smart popup is destroyed and the current suggestion adapter is cleared, which
        // destroys it if it is a SearchAdapter. The popup is recreated on the next advanced click.
        if (mSmartPopupWindow != null) {
            mSmartPopupWindow.destroy();
            mSmartPopupWindow = null;
        }
        if (mSearchEdit != null) {
            mSearchEdit.dismissDropDown();
            setSuggestionAdapter(null);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Opens the smart popup with the current query, creating the popup first if needed.
     */
    void onAdvancedClick() {
        hideKeyboard();

        if (mSmartPopupWindow == null) {
            initPopup();
        }
        mSmartPopupWindow.showSearch(getQuery());
    }

    /**
     * Base class with no-op callbacks that subclasses override; this view ignores both return
     * values.
     */
    public static class OnQueryTextListener {
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        public boolean onQueryTextChange(String newText) {
            return false;
        }
    }

    /**
     * onBackPressed is called only for user-initiated back actions in onBackClick.
     */
    public static class Listener {
        public void onBackPressed() {
        }
    }
}
