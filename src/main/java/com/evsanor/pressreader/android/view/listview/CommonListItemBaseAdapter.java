/*
 * Turns a list of CommonListItem into views for an AdapterView. getView takes one of three paths
 * by item type. Headers are inflated fresh on each call and dividers are built in code. Normal
 * items reuse the recycled view only when its id equals the layout id in use, then get their
 * selection, subtitle, image, text, right icon, clicks, enabled state and content description
 * bound. setData swaps the list and refreshes.
 */
package com.evsanor.pressreader.android.view.listview;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;

import java.util.List;

public class CommonListItemBaseAdapter extends BaseAdapter {
    protected final Context mContext;
    protected int mHeaderLayout = R.layout.menu_list_item_header_light;
    protected int mItemLayout = R.layout.menu_list_item_light;
    /**
     * Only read here, and setData replaces it with a new list.
     */
    protected List<? extends CommonListItem> mData;

    public CommonListItemBaseAdapter(Context context, List<CommonListItem> mData, int themResId) {
        // Themed wrapper used for header inflation and for every color lookup.
        mContext = new ContextThemeWrapper(context, themResId);
        this.mData = mData;
    }

    public CommonListItemBaseAdapter(Context context, List<CommonListItem> data) {
        this(context, data, R.style.Theme_Pressreader_Base_DayNight);
    }

    /**
     * Takes effect on the next getView call and does not trigger a refresh by itself.
     */
    public void setLayouts(int itemLayout, int headerLayout) {
        mItemLayout = itemLayout;
        mHeaderLayout = headerLayout;

    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public CommonListItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonListItem item = mData.get(position);
        if (convertView != null) {
            // Clears the description left from the row this recycled view last showed.
            convertView.setContentDescription(null);
        }
        if (item.mType == CommonListItem.TYPE_HEADER) {
            View vi;
            // Headers ignore convertView and are always inflated anew.
            vi = LayoutInflater.from(mContext).inflate(mHeaderLayout, parent, false);
            String title = item.mTitle;
            TextView titleTextView = (TextView) vi.findViewById(R.id.title);
            if (titleTextView != null) {
                // Only null hides the title; an empty string keeps it visible.
                if (title == null) {
                    titleTextView.setVisibility(View.GONE);
                } else {
                    titleTextView.setText(title);
                    titleTextView.setVisibility(View.VISIBLE);
                }
            }

            View divider = vi.findViewById(R.id.divider);
            if (divider != null)
                divider.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
            return vi;
        } else if (item.mType == CommonListItem.TYPE_DIVIDER) {

            // Built in code each time, at full width with a height from getDimensionSize(4) and
            // the divider color.
            LinearLayout topLevelLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    GlobalConfiguration.getDimensionSize(4)
            );
            topLevelLayout.setLayoutParams(linearLayoutParams);
            topLevelLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorDivider));


            return topLevelLayout;
        } else {

            int layoutId = item.mCustomLayoutId != 0 ? item.mCustomLayoutId : mItemLayout;

            View vi;
            // The id check keeps a view inflated from another layout, such as a header or divider,
            // from being reused for this item.
            if (convertView == null || convertView.getId() != layoutId) {
                // Items are inflated with the DayNight theme layered over mContext.
                Context dayNightContext = new ContextThemeWrapper(mContext, R.style.Theme_Pressreader_Base_DayNight);
                vi = LayoutInflater.from(dayNightContext).inflate(layoutId, parent, false);
                vi.setId(layoutId);
            } else {
                vi = convertView;
            }
            // Without a custom background, a reused view keeps the background it already had.
            if (item.mCustomBackground > 0) {
                vi.setBackgroundResource(item.mCustomBackground);
            }

            // Selection is shown through the activated state.
            vi.setActivated(item.mSelected);

            if (mData.get(position) instanceof PageSetListItem) {
                TextView txtSubtitle = vi.findViewById(R.id.subtitle);
                PageSetListItem pageSetListItem = (PageSetListItem) mData.get(position);
                if (txtSubtitle != null) {
                    txtSubtitle.setVisibility(TextUtils.isEmpty(pageSetListItem.getSubTitle()) ? View.GONE : View.VISIBLE);
                    txtSubtitle.setText(pageSetListItem.getSubTitle());
                }
            }

            if (item.onBind != null) {
                item.onBind.bind(vi);
            } else {
                CommonListItemHolder holder = new CommonListItemHolder(vi);

                if (holder.getImage() != null) {
                    // A drawable takes precedence over the icon resource.
                    if (item.getDrawable() != null) {
                        holder.getImage().setImageDrawable(item.getDrawable());
                    } else {
                        holder.getImage().setImageResource(item.mIcon);
                    }

                    // A custom bitmap clears the filter, and the tint step below skips it.
                    if (item.mCustomDrawable != null) {
                        holder.getImage().clearColorFilter();
                    }

                    if (item.mTintOff) {
                        holder.getImage().setImageTintList(null);
                    }

                    // An explicit tint applies only to enabled items; otherwise enabled items get
                    // colorOnSecondary and disabled items get colorOverlays.
                    if (item.mCustomDrawable == null && item.mIconTintColor != 0 && item.getEnabled()) {
                        holder.getImage().setColorFilter(ContextCompat.getColor(mContext, item.mIconTintColor));
                    } else if (item.mCustomDrawable == null) {
                        holder.getImage().setColorFilter(ContextCompat.getColor(mContext, item.getEnabled() ? R.color.colorOnSecondary : R.color.colorOverlays));
                    }
                }

                if (holder.getTxtTitle() != null) {
                    holder.getTxtTitle().setText(item.mTitle);
                    holder.getTxtTitle().setTextColor(ContextCompat.getColor(mContext, item.getEnabled() ? R.color.colorOnSecondary : R.color.colorOverlays));
                }
                if (holder.getTxtCount() != null) {
                    holder.getTxtCount().setText(item.mCounter);
                    holder.getTxtCount().setVisibility(TextUtils.isEmpty(item.mCounter) ? View.GONE : View.VISIBLE);
                }

                if (holder.getImageRight() != null) {
                    int iconRight = item.getIconRight();
                    holder.getImageRight().setImageResource(iconRight);
                    holder.getImageRightParent().setVisibility(iconRight != 0 ? View.VISIBLE : View.GONE);
                    if (item.mListenerRightImage != null) {
                        // The listener captures this position, so it is re-set on each bind; when
                        // null, a reused view's old listener is removed.
                        holder.getImageRightParent().setOnClickListener(v -> item.mListenerRightImage.onClick(v, item, position));
                    } else {
                        holder.getImageRightParent().setOnClickListener(null);
                        holder.getImageRightParent().setClickable(false);
                    }
                }
            }

            if (item.mListener != null) {
                // The lambda captures this position. Without a listener, the old one is removed
                // and the view is made non-clickable, so a recycled view cannot fire the previous
                // item's handler.
                vi.setOnClickListener(v -> item.mListener.onClick(v, item, position));
            } else {
                vi.setOnClickListener(null);
                vi.setClickable(false);
            }

            if (item.mAction != null) {
                // Set after mListener, so an action replaces that listener and makes the view
                // clickable again.
                vi.setOnClickListener(v -> item.mAction.execute());
            }
            // Applied after binding so the whole row reflects the item's enabled state.
            vi.setEnabled(item.getEnabled());
            vi.setContentDescription(item.getContentDescription());
            return vi;
        }
    }

    public void setData(List<CommonListItem> data) {
        mData = data;
        // Makes the AdapterView request views again for the new list.
        notifyDataSetChanged();
    }
}
