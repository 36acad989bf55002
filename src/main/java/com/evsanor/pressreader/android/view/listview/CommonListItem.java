/*
 * Holds one row of a simple list: its type, title, counter, icon, click handling and display
 * flags. CommonListItemBaseAdapter reads the protected fields directly from the same package, so
 * setters take effect on its next getView. Two click routes exist, a per-position listener and a
 * no-argument action, and the adapter lets the action win when both are set.
 */
package com.evsanor.pressreader.android.view.listview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.evsanor.pressreader.android.di.ServiceLocator;

public class CommonListItem {
    /**
     * Row kinds checked by the adapter: headers and dividers each have their own path, and any
     * other value is drawn as a normal item.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_DIVIDER = 2;
    protected int mId;
    protected int mType;
    /**
     * Shown by the adapter only when not empty.
     */
    protected String mCounter;
    protected int mIcon;
    private Drawable mDrawable;
    protected String mTitle;
    /**
     * Color resource id passed to ContextCompat.getColor, applied only while the item is enabled;
     * 0 means the adapter's default color.
     */
    protected int mIconTintColor;
    protected boolean mSelected = false;
    /**
     * When false, the adapter greys the title and icon and disables the view.
     */
    private boolean mEnabled = true;
    protected boolean mRequiresNetwork = false;
    protected ItemOnClickListener mListener;
    protected ListItemAction mAction;
    protected ItemOnClickListener mListenerRightImage;
    private Object mTag;
    /**
     * 0 means the adapter's default item layout; the value also becomes the inflated view's id so
     * it can be matched on reuse.
     */
    protected int mCustomLayoutId;
    protected int mCustomBackground;
    /**
     * The adapter only checks it for null: when set, the icon's color filter is cleared and no
     * tint is applied.
     */
    protected Bitmap mCustomDrawable;
    protected boolean mTintOff;

    /**
     * When set, replaces the adapter's default filling of image, title, counter and right image;
     * clicks, enabled state and content description are still applied.
     */
    protected OnItemBind onBind;

    private String mContentDescription;

    public CommonListItem() {
    }

    public CommonListItem(int type, int icon, String title, String counter, boolean selected, ItemOnClickListener listener) {
        this(type, icon, title, counter, listener);
        mSelected = selected;

    }

    public CommonListItem(int type, int icon, String title, String counter, ItemOnClickListener listener) {
        mType = type;
        mIcon = icon;
        mTitle = title;
        mCounter = counter;
        mListener = listener;
    }

    /**
     * Leaves counter and listener null, so the action becomes the row's click handler.
     */
    public CommonListItem(int type, int icon, String title, ListItemAction action) {
        mType = type;
        mIcon = icon;
        mTitle = title;
        mAction = action;
    }

    public CommonListItem(int type, String title) {
        this(type, 0, title, null, null);
    }

    public CommonListItem(String title, String counter, boolean selected) {
        this(TYPE_ITEM, 0, title, counter, selected, null);
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public void setRequiresNetwork(boolean requiresNetwork) {
        mRequiresNetwork = requiresNetwork;
    }

    public boolean isRequiresNetwork() {
        return mRequiresNetwork;
    }

    public String getCounter() {
        return mCounter;
    }

    public void setCounter(String counter) {
        mCounter = counter;
    }

    public void setIconTintColor(int color) {
        mIconTintColor = color;
    }

    public boolean getEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setCustomBackground(int customBackground) {
        this.mCustomBackground = customBackground;
    }

    public boolean getSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getId() {
        return mId;
    }

    public void setListener(ItemOnClickListener listener) {
        this.mListener = listener;
    }

    public void setListenerRightImage(ItemOnClickListener listenerRightImage) {
        this.mListenerRightImage = listenerRightImage;
    }

    public ListItemAction getAction() {
        return mAction;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }

    public int getCustomLayoutId() {
        return mCustomLayoutId;
    }

    public void setCustomLayoutId(int customLayoutId) {
        this.mCustomLayoutId = customLayoutId;
    }

    public void setCustomDrawable(Bitmap drawable) {
        this.mCustomDrawable = drawable;
    }

    public void setTintOff(boolean tagOff) {
        this.mTintOff = tagOff;
    }

    public void setOnBind(OnItemBind listener) {
        this.onBind = listener;
    }

    public void setContentDescription(String name) {

        mContentDescription = name;
    }

    public void setContentDescription(int resId) {
        // Resolves the string at once through the ServiceLocator context.
        mContentDescription = ServiceLocator.getInstance().getContext().getResources().getString(resId);
    }

    public String getContentDescription() {
        // Falls back to the title when no description was given: a title of "Settings" gives
        // "PopupSettings", and null is returned when both are empty.
        String title = TextUtils.isEmpty(mContentDescription) ? getTitle() : mContentDescription;
        if (TextUtils.isEmpty(title)) return null;
        else
        return "Popup" + title;
    }

    public int getIconRight() {
        // 0 makes the adapter hide the right image container, and subclasses can override it to
        // show one.
        return 0;
    }

    public interface ItemOnClickListener {
        void onClick(View v, CommonListItem item, int position);
    }

    public interface OnItemBind {
        void bind(View view);
    }

}
