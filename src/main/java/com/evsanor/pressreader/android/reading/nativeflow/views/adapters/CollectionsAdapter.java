/*
 * Reuses the bookmark collections list for browsing: collection rows hide their checkbox and post
 * collectionClickedEvent when tapped, and the user collections label becomes my_collections. It is
 * built with the list-only constructor, so there is no pages row and the header is row 0.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.events.CollectionsEvent;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.rx.RxBus;

import java.util.List;

public class CollectionsAdapter extends BookmarkCollectionsAdapter {

	public CollectionsAdapter(List<Collection> collections) {
		super(collections);
	}
	
	@Override
	protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
		View view = layoutInflater.inflate(R.layout.labels_list_label, parent, false);
		return new CollectionNoSelectViewHolder(view);
	}

	@Override
	protected int getUserCollectionsLabel() {
		return R.string.my_collections;
	}

	@Override
	public String toString() {
		String res = " Adapter " + getClass().getName();
		res += " CollectionsAdapter";
		res += " Count " + getItemCount(); 		
		return res;
	}
	
	protected class CollectionNoSelectViewHolder extends CollectionViewHolder {

		public CollectionNoSelectViewHolder(View v) {
			super(v);
		}
		
		@Override
		public void bind(int position) {
			super.bind(position);
			// Hidden after super.bind, which still sets the checked state and click listener on
			// the now invisible checkbox.
			mSelection.setVisibility(View.GONE);
		}

		@Override
		protected void onCollectionClicked(Collection collection) {
			RxBus.getDefault().postEvent(CollectionsEvent.collectionClickedEvent(collection));
		}
	}
}
