/*
 * A custom toolbar for the local store that inflates its layout and picks the phone or tablet
 * variants of the back and more controls. It sends back clicks to the activity's onBackPressed.
 * setState switches between the home look and the inner-screen look.
 */
package com.evsanor.pressreader.android.localstore;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.publications.R;

public class LocalStoreToolBar extends RelativeLayout {
    private View mLine;
    private ViewGroup mTitle;
    private ImageView mTitleCenterIcon;
    private TextView mTitleCenter;
    private View mTitleCenterParent;
    private ImageView mBack;
    private View mMore;
    private ImageView mHome;
    private ImageView mEdit;

    public LocalStoreToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.local_store_toolbar, this);

        mLine = findViewById(R.id.toolbar_line);
        mTitle = (ViewGroup) findViewById(R.id.toolbar_title);
        mTitleCenter = (TextView) findViewById(R.id.titleCenter);
        // Different view ids are used on tablets and phones, so the layout must contain the
        // variant for each device type.
        mBack = (ImageView) findViewById(GlobalConfiguration.isTablet() ? R.id.toolbar_back_tablet : R.id.toolbar_back);
        mMore = findViewById(GlobalConfiguration.isTablet() ? R.id.moreTablet : R.id.morePhoneParent);
        mHome = (ImageView) findViewById(R.id.toolbar_home_tablet);
        mEdit = (ImageView) findViewById(R.id.editTablet);
        mEdit.setImageResource(R.drawable.i_edit_dark);

        mHome.setVisibility(GlobalConfiguration.isTablet() ? VISIBLE : GONE);

        mBack.setOnClickListener(v ->
                NavigationController.getActivity(getContext()).onBackPressed());

        mTitleCenterIcon = (ImageView) findViewById(R.id.titleCenterIcon);
        // Paints the center title icon white.
        mTitleCenterIcon.setColorFilter(0xffffffff, PorterDuff.Mode.SRC_ATOP);
        mTitleCenterParent = findViewById(R.id.titleCenterParent);
        // The toolbar starts in the home state with the back button hidden.
        setState(true, false);

        if (GlobalConfiguration.isTablet()) {
            View localStoreToolbarRoot = findViewById(R.id.localStoreToolbarRoot);
            // On tablets the root background is made fully transparent.
            localStoreToolbarRoot.setBackgroundColor(0);
        }

        // The back icon and its parent view both trigger the same back navigation.
        findViewById(R.id.backParent)
                .setOnClickListener(v ->
                        NavigationController.getActivity(getContext()).onBackPressed());
    }

    public void setEditEnabled(boolean enabled) {
        // Only the tint changes here; the edit view's clickability is left as it is.
        mEdit.setColorFilter(enabled ? 0xffffffff : getResources().getColor(R.color.menu_list_item_text_disabled), PorterDuff.Mode.SRC_ATOP);
    }

    public void clearTitle() {
        mTitle.removeAllViews();
        mTitleCenter.setText("");
    }

    public void setCenterTitle(String title) {
        mTitleCenter.setText(title);
    }

    public void setState(boolean home, boolean showBack) {
        // The divider line appears only on non-home tablet screens. INVISIBLE keeps its space in
        // the layout.
        mLine.setVisibility(!home && GlobalConfiguration.isTablet() ? VISIBLE : INVISIBLE);

        mBack.setVisibility(showBack ? VISIBLE : INVISIBLE);

        if (home) {
            clearTitle();
        }

        // Leaving the home state does not restore the title; callers set it again with
        // setCenterTitle.
        mMore.setVisibility(home ? GONE : VISIBLE);

        final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mTitleCenterParent.getLayoutParams();
        // The margin object is changed in place, so the new margin of 61 or 14 units, which clears
        // the back button when it is shown, takes effect on the next layout pass.
        marginLayoutParams.leftMargin = GlobalConfiguration.getDimensionSize(showBack ? 61 : 14);
    }
}
