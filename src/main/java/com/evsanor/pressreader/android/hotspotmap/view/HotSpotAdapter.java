/*
 * Shows one RecyclerView row per HotSpotInfoMarker from a list that setItems replaces.
 * onCreateViewHolder inflates the row layout and wraps it in the inner holder. onBindViewHolder
 * looks up the marker by position and passes it to bind, which fills the texts, hides empty fields
 * and attaches click listeners owned by the HotSpotController. Each clickable child view carries
 * its marker as a tag for those shared listeners, and the controller's getLastHotSpot decides
 * which row is highlighted.
 */
package com.evsanor.pressreader.android.hotspotmap.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.hotspotmap.R;
import com.evsanor.pressreader.android.hotspotmap.controller.HotSpotController;
import com.evsanor.pressreader.android.hotspotmap.model.HotSpotInfoMarker;

import java.util.ArrayList;
import java.util.List;

public class HotSpotAdapter extends RecyclerView.Adapter {

    private final HotSpotController mHotSpotController;

    private List<HotSpotInfoMarker> mHotSpotListView = new ArrayList<>();
    private Context mContext;

    public HotSpotAdapter(Context context, final HotSpotController hotSpotController) {
        mContext = context;
        mHotSpotController = hotSpotController;
    }

    /**
     * A null list becomes an empty one, so getItemCount and getItem never see null. The list is
     * kept by reference and nothing here notifies the adapter, so callers must trigger the refresh
     * themselves.
     */
    public void setItems(List<HotSpotInfoMarker> items) {
        if (items == null) {
            items = new ArrayList<>();
        }

        mHotSpotListView = items;
    }

    public List<HotSpotInfoMarker> getItems() {
        return mHotSpotListView;
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside 0 to size minus one.
     */
    public HotSpotInfoMarker getItem(int position) {
        return mHotSpotListView.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // With a null parent, the layout_* attributes on the row's root are not applied.
        View listItem = inflater.inflate(R.layout.hotspotmap_listview_item, null);
        return new HotspotViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder always returns a HotspotViewHolder.
        HotspotViewHolder vh = (HotspotViewHolder) viewHolder;
        vh.bind(getItem(position));
    }

    @Override
    public int getItemCount() {
        return mHotSpotListView.size();
    }

    /**
     * Non-static inner class, so bind can reach the adapter's mContext and mHotSpotController.
     * Child views are looked up once here and reused on every bind.
     */
    private class HotspotViewHolder extends RecyclerView.ViewHolder {


        private View mRootView;
        private ImageView mIcon;
        private TextView mTitle;
        private TextView mAddress;
        private TextView mContact;
        private TextView mUrl;
        private TextView mDistance;
        private TextView mDescription;
        private TextView mDescriptionText;
        private View mDescriptionTextContainer;
        private View mPanel_1;

        public HotspotViewHolder(View view) {
            super(view);
            mRootView = view;
            mIcon = view.findViewById(R.id.status_icon);
            mTitle = view.findViewById(R.id.title);
            mAddress = view.findViewById(R.id.address);
            mContact = view.findViewById(R.id.contact);
            mUrl = view.findViewById(R.id.url);
            mDistance = view.findViewById(R.id.distance);
            mDescription = view.findViewById(R.id.description);
            mDescriptionText = view.findViewById(R.id.description_text);
            mDescriptionTextContainer = view.findViewById(R.id.description_text_container);
            mPanel_1 = view.findViewById(R.id.panel_1);
        }

        public void bind(final HotSpotInfoMarker marker) {
            // Disabled markers get the inactive tint. Enabled markers get the restricted tint if
            // restricted, otherwise the active one. SRC_ATOP keeps the icon's own alpha, so only
            // its opaque pixels are recoloured.
            mIcon.setColorFilter(mContext.getResources().getColor(marker.enabled ? (marker.restricted ? R.color.hotspot_restricted : R.color.hotspot_active) : R.color.hotspot_inactive), PorterDuff.Mode.SRC_ATOP);
            mTitle.setText(marker.title);
            mAddress.setText(marker.address);
            mAddress.setVisibility(TextUtils.isEmpty(marker.address) ? View.GONE : View.VISIBLE);

            mContact.setText(marker.phone);
            mContact.setVisibility(TextUtils.isEmpty(marker.phone) ? View.GONE : View.VISIBLE);
            mContact.setTag(marker);
            mContact.setOnClickListener(mHotSpotController.phoneClickListener);

            mUrl.setText(marker.url);
            // The URL text and listener are set, but the view is hidden for every row whatever
            // marker.url holds.
            mUrl.setVisibility(View.GONE);
            mUrl.setTag(marker);
            mUrl.setOnClickListener(mHotSpotController.urlClickListener);

            mDistance.setText(mContext.getString(R.string.hotspotmap_distance, marker.distance));
            // A distance of 0 or less hides the field, so a marker whose distance is unset shows
            // no "0" value.
            mDistance.setVisibility((marker.distance > 0) ? View.VISIBLE : View.GONE);
            mDistance.setTag(marker);
            mDistance.setOnClickListener(mHotSpotController.directionClickListener);

            mDescriptionText.setText(marker.description);
            // Reset on every bind because a recycled holder would otherwise keep the expanded
            // description of the row it showed before.
            mDescriptionTextContainer.setVisibility(View.GONE);

            mDescription.setVisibility(TextUtils.isEmpty(marker.description) ? View.GONE : View.VISIBLE);

            // Must run after the distance and description visibilities above are set. For example,
            // distance 0 and an empty description hide the whole panel.
            mPanel_1.setVisibility((mDistance.getVisibility() == View.VISIBLE || mDescription.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);
            // Tapping the description toggles the text container between shown and hidden.
            mDescription.setOnClickListener(view -> mDescriptionTextContainer.setVisibility(((mDescriptionTextContainer.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE)));

            mRootView.setOnClickListener(view -> mHotSpotController.showHotSpotMarker(marker));
            if (marker.equals(mHotSpotController.getLastHotSpot())) {
                mRootView.setBackgroundColor(mContext.getResources().getColor(R.color.grey_2));
            } else {
                // Clearing the background is needed because a recycled row could still carry the
                // grey highlight from a previously selected marker.
                mRootView.setBackgroundDrawable(null);
            }
        }
    }

}
