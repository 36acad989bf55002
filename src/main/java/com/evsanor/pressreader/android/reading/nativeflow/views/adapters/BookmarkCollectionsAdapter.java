/*
 * Feeds a RecyclerView that lists bookmark collections under a "create new collection" header row,
 * optionally preceded by a page-selection row, with a label row between the user collections and
 * the shared ones. Row positions come from three values kept by setCollections and onItemRemoved:
 * the pages-row offset, mUserCollectionsSize and mHasSharedCollections. getItemCount,
 * getItemViewType and CollectionViewHolder.bind all depend on these and must agree. Checkbox
 * changes, deletes, edits and header taps are not handled here; they are posted as events on the
 * default RxBus. Thumbnail loads run on an IO thread and are gathered in mSubscription, which
 * clear() disposes.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.graphics.PageBitmapLoader;
import com.evsanor.pressreader.android.core.layout.Issue;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.events.CollectionsEvent;
import com.evsanor.pressreader.android.reading.nativeflow.events.PagesChangedEvent;
import com.evsanor.pressreader.android.reading.nativeflow.model.BookmarkedPage;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.view.PagesView;
import com.evsanor.pressreader.android.view.RecyclerViewAdapter;
import com.evsanor.pressreader.android.view.ViewHolderCleanable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class BookmarkCollectionsAdapter extends RecyclerViewAdapter {
	
	/**
	 * View type codes returned by getItemViewType; any code not matched in onCreateViewHolder gets
	 * the collection row holder.
	 */
	private final int TYPE_COLLECTION = 0;
	private final int TYPE_HEADER = 1;
	private final int TYPE_LABEL = 2;
	private final int TYPE_PAGES_WIDGET = 3;
	private final int TYPE_NEW_PAGES_WIDGET = 4;
	/**
	 * Row order assumes the user collections (type 2 or the all collection) come before the shared
	 * ones in this list, because the label row is placed right after the first
	 * mUserCollectionsSize entries.
	 */
	protected List<Collection> mCollections;
	
	/**
	 * True when setCollections found a Read Later collection and no collection already had the
	 * bookmark, so Read Later was checked by default.
	 */
	private boolean mPreCheckReadLater;
	/**
	 * Read by the caller through getSelectedCollections; rebuilt on each setCollections and
	 * changed together with mLocallyCheckedCollections by the checkbox listener.
	 */
	private Set<Collection> mSelectedCollections = new HashSet<>();
	/**
	 * Drives each checkbox's checked state in bind; unlike mSelectedCollections it is not cleared
	 * when collections are reloaded.
	 */
	private Set<Collection> mLocallyCheckedCollections = new HashSet<>();

	/**
	 * Count of collections that are type 2 or the all collection; the shared label row sits at 1 +
	 * this count + the pages offset.
	 */
	private int mUserCollectionsSize;
	private boolean mHasSharedCollections;
	
	/**
	 * Created once and returned for every pages row, so the loaded PagesView survives rebinding;
	 * clear() cleans it.
	 */
	private PagesWidgetViewHolder mPagesWidgetViewHolder;
	private CompositeDisposable mSubscription = new CompositeDisposable();
	private Issue mIssue;
	/**
	 * Selected page numbers, held by reference: the pages row replaces this set's contents in
	 * place on each selection change.
	 */
	private Set<Integer> mPageNumbers;
	private PageSet mPageSet;
	private boolean mHasPagesView;
	/**
	 * Set when no page set was passed, so row 0 shows the new page-set summary instead of the page
	 * picker.
	 */
	private boolean mNewPageView;

	private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);

	/**
	 * No issue, pages or page set, and no pages row, so the header is row 0.
	 */
	public BookmarkCollectionsAdapter(List<Collection> collections) {
		this(collections, null, null, null, false);
	}

	public BookmarkCollectionsAdapter(List<Collection> collections, Issue issue, Set<Integer> pageNumbers, PageSet pageSet,
                                      boolean hasPagesView) {
		setCollections(collections);
		mIssue = issue;
		mPageNumbers = pageNumbers;
		mPageSet = pageSet;
		mNewPageView = pageSet == null;
		mHasPagesView = hasPagesView;
	}

	public Set<Collection> getSelectedCollections() {
		return mSelectedCollections;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder vh;
		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

		switch (viewType) {
		case TYPE_HEADER:
			vh = new HeaderViewHolder(new TextView(parent.getContext()));
			break;
		case TYPE_LABEL:
			vh = new LabelViewHolder(new TextView(parent.getContext()));
			break;
		case TYPE_NEW_PAGES_WIDGET:
			View view = layoutInflater.inflate(R.layout.new_pageset_summary, parent, false);
			vh = new NewPageSetViewHolder(view);
			break;
		case TYPE_PAGES_WIDGET:
			// Only one pages row can exist, so its holder is cached and handed back instead of
			// inflating another PagesView.
			if (mPagesWidgetViewHolder == null) {
				View pagesView = layoutInflater.inflate(R.layout.collection_dialog_pages, parent, false);
				mPagesWidgetViewHolder = new PagesWidgetViewHolder(pagesView);
			}
			vh = mPagesWidgetViewHolder;
			break;
		default:
			vh = createItemViewHolder(layoutInflater, parent);
			break;
		}
		
		return vh;
	}
	
	/**
	 * Hook for subclasses to supply their own collection row holder; both versions inflate the
	 * same layout.
	 */
	protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
		View view = layoutInflater.inflate(R.layout.labels_list_label, parent, false);
		return new CollectionViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int type = holder.getItemViewType();
		
		if (type == TYPE_HEADER) {
			((HeaderViewHolder) holder).bind();
		} else if (type == TYPE_LABEL) {
			LabelViewHolder labelHolder = (LabelViewHolder)holder;
			labelHolder.bind(getLabel(
					position == getPagesViewOffset()
							? getUserCollectionsLabel()
							: R.string.shared));
		} else if (type == TYPE_PAGES_WIDGET) {
			PagesWidgetViewHolder pagesViewHolder = (PagesWidgetViewHolder) holder;
			pagesViewHolder.bind();
		} else if (type == TYPE_NEW_PAGES_WIDGET) {
			NewPageSetViewHolder pagesViewHolder = (NewPageSetViewHolder) holder;
			pagesViewHolder.bind();
		} else {
			CollectionViewHolder collectionHolder = (CollectionViewHolder)holder;
			collectionHolder.bind(position);
		}
	}

	/**
	 * 1 when row 0 holds a pages row, else 0; every other row index is shifted by this.
	 */
	private int getPagesViewOffset() {
		return mHasPagesView ? 1 : 0;
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	protected int getUserCollectionsLabel() {
		return R.string.add_to_collection;
	}

	/**
	 * Resolves the string through the context from ServiceLocator and upper-cases it with the
	 * default locale.
	 */
	private String getLabel(int stringId) {
		return ServiceLocator.getInstance().getContext().getString(stringId).toUpperCase();
	}

	@Override
	public int getItemCount() {
		// Header + one row per collection + the shared label if any + the optional pages row; e.g.
		// 3 user and 2 shared collections with a pages row give 1 + 5 + 1 + 1 = 10.
		return 1 + mCollections.size() + (mHasSharedCollections ? 1 : 0) + getPagesViewOffset();
	}

	@Override
	public int getItemViewType(int position) {
		// Example with a pages row and 3 user plus 2 shared collections: 0 is the pages row, 1 the
		// header, 2 to 4 user collections, 5 the label (1 + 3 + 1), 6 and 7 shared collections.
		int pagesViewOffset = getPagesViewOffset();
		if (position == 0 && mHasPagesView) {
			return mNewPageView ? TYPE_NEW_PAGES_WIDGET : TYPE_PAGES_WIDGET;
		}
		if (mHasSharedCollections && position == 1 + mUserCollectionsSize + pagesViewOffset) {
			return TYPE_LABEL;
		} else if (position == pagesViewOffset) {
			return TYPE_HEADER;
		} else {
			return TYPE_COLLECTION;
		}
	}

	/**
	 * Renumbers the remaining collections from the first row after the header, skipping the
	 * shared label row. The removed item is notified at the position it had at its last bind.
	 */
	public void onItemRemoved(Collection collection) {
		// Kept so that adding or removing the label row forces a full refresh, since more than one
		// row then changes.
		boolean hadSharedCollections = mHasSharedCollections;
		// The user count drops only when the item was really in the list and was a user
		// collection.
		if (mCollections.remove(collection) && (collection.getType() == 2 || collection.isAllCollection())) {
			--mUserCollectionsSize;
		}
		mHasSharedCollections = mCollections.size() > mUserCollectionsSize;

		// Positions restart at the first row after the header, and the loop steps over the label
		// slot; with offset 0 and 2 user plus 2 shared collections left, they become 1, 2, 4 and
		// 5.
		int position = getPagesViewOffset() + 1;
		for (Collection c : mCollections) {
			if (mHasSharedCollections && position == 1 + mUserCollectionsSize + getPagesViewOffset()) {
				position++;
			}
			c.setPosition(position++);
		}
		
		if (hadSharedCollections != mHasSharedCollections) {
			notifyDataSetChanged();
		} else {
			notifyItemRemoved(collection.getPosition());
		}
	}

	/**
	 * Disposes pending thumbnail loads and releases the cached page picker.
	 */
	public void clear() {
		mSubscription.clear();
		if (mPagesWidgetViewHolder != null) {
			mPagesWidgetViewHolder.clean();
		}
	}

	/**
	 * Subclass hook: false hides the header row (the header passes null) and a row's delete and
	 * more icons.
	 */
	protected boolean isEditableCollection(Collection collection) {
		return true;
	}

	/**
	 * Subclass hook: true shows the is_selected marker on that row.
	 */
	protected boolean isSelected(Collection collection) {
		return false;
	}

	private void setCollections(List<Collection> collections) {
		mCollections = collections;
		mSelectedCollections.clear();

		Collection readLaterCollection = null;
		mUserCollectionsSize = 0;
		// A collection that already holds the bookmark starts checked; user collections are
		// counted and anything else marks shared collections as present.
		for (Collection c : mCollections) {
			if (c.isBookmarkAssigned()) {
				mSelectedCollections.add(c);
				mLocallyCheckedCollections.add(c);
			}
			if (c.getType() == 2 || c.isAllCollection()) {
				++mUserCollectionsSize;
			} else {
				mHasSharedCollections = true;
			}

			if (c.isReadLater()) {
				readLaterCollection = c;
			}
		}

		// Read Later is pre-checked only when nothing else was assigned; with several Read Later
		// entries the last one in the list is used.
		mPreCheckReadLater = readLaterCollection != null && mSelectedCollections.size() == 0;
		if (mPreCheckReadLater) {
			mSelectedCollections.add(readLaterCollection);
			mLocallyCheckedCollections.add(readLaterCollection);
		}
	}
	
	/**
	 * Refreshes every row, because counts and the label position can all change with the new list.
	 */
	public void reloadCollections(List<Collection> collections) {
		setCollections(collections);
		notifyDataSetChanged();
	}
	
	@Override
	public String toString() {
		String res = " Adapter " + getClass().getName();
		res += " BookmarkCollectionsAdapter";
		res += " Count " + getItemCount(); 		
		return res;
	}
	
	protected class CollectionViewHolder extends RecyclerView.ViewHolder {

		protected CheckBox mSelection;
		protected ImageView mIsSelected;
	    protected View mContentView;
	    private TextView mName;
	    private TextView mAmount;
	    private View mDeleteIcon;
	    private View mMoreIcon;
	    protected View mDivider;

	    public CollectionViewHolder(View v) {
	        super(v);
			mName = v.findViewById(R.id.label_name);
			mAmount = v.findViewById(R.id.amount);
			mDivider = v.findViewById(R.id.divider);
			mSelection = v.findViewById(R.id.selection);
			mDeleteIcon = v.findViewById(R.id.delete);
			mMoreIcon = v.findViewById(R.id.more);
			mContentView = v.findViewById(R.id.content_view);
			mIsSelected = v.findViewById(R.id.is_selected);
	    }
	    
		public void bind(int position) {
			int offset = getPagesViewOffset();
			// Maps the adapter position back to a list index by removing the header, the pages row
			// and, past the label, the label row; with no pages row and 2 user collections the
			// label is at 3, so position 4 gives 4 - 1 - 0 = 3, minus 1 = 2, the first shared
			// collection.
			int m = position - 1 - offset;
			if (mHasSharedCollections && position > 1 + mUserCollectionsSize) {
				m -= 1;
			}
			
			final Collection collection = mCollections.get(m);
			// Stores the bound position, which onItemRemoved later uses when notifying the
			// removal.
			collection.setPosition(position);

			mName.setText(collection.getName());
			mAmount.setText(collection.getCount());
			mSelection.setChecked(mLocallyCheckedCollections.contains(collection));

			// The divider is hidden on a type 3 row that directly follows a type 2 row.
			mDivider.setVisibility(m > 0 && collection.getType() == 3 && mCollections.get(m - 1).getType() == 2 ? View.INVISIBLE : View.VISIBLE);

			// The listener captures this bind's collection and is replaced on each rebind; it
			// keeps both selection sets in step before announcing the change.
			mSelection.setOnClickListener(v -> {
                if (mSelection.isChecked()) {
                    mSelectedCollections.add(collection);
                    mLocallyCheckedCollections.add(collection);
                } else {
                    mSelectedCollections.remove(collection);
                    mLocallyCheckedCollections.remove(collection);
                }
                RxBus.getDefault().postEvent(CollectionsEvent.collectionsChangedEvent());
            });

			// Delete shows only for type 2; the more icon for any editable collection that is
			// neither an all collection nor type 3.
			if (isEditableCollection(collection) && !collection.isAll() && collection.getType() != 3) {
                mDeleteIcon.setVisibility(collection.getType() == 2 ? View.VISIBLE : View.GONE);
                mMoreIcon.setVisibility(View.VISIBLE);
				mDeleteIcon.setOnClickListener(v ->
                        RxBus.getDefault().postEvent(CollectionsEvent.deleteCollectionEvent(collection)));
				mMoreIcon.setOnClickListener(v -> {
                    // Rebinds the row at the position captured at bind time before the edit event
                    // is posted.
                    notifyItemChanged(position);
                    RxBus.getDefault().postEvent(CollectionsEvent.editCollectionEvent(collection));
                });
			} else {
				mDeleteIcon.setVisibility(View.GONE);
				mMoreIcon.setVisibility(View.GONE);
			}

			mContentView.setOnClickListener(view -> onCollectionClicked(collection));
			mIsSelected.setVisibility(isSelected(collection) ? View.VISIBLE : View.GONE);
        }
		
		/**
		 * Empty here, so a row tap does nothing in this adapter; subclasses override it.
		 */
		protected void onCollectionClicked(Collection collection) {
		
		}

	}
	
	private class HeaderViewHolder extends RecyclerView.ViewHolder {
		
		private TextView mText;
		public HeaderViewHolder(View v) {
			super(v);
			mText = (TextView) v;
		}

		/**
		 * Styling is applied on every bind because the holder wraps a bare TextView made in
		 * onCreateViewHolder.
		 */
		public void bind() {
			Context context = ServiceLocator.getInstance().getContext(); 
			mText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
			mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			mText.setText(R.string.create_new_collection);
			mText.setPadding(
                    GlobalConfiguration.getDimensionSize(20),
                    GlobalConfiguration.getDimensionSize(16),
                    GlobalConfiguration.getDimensionSize(20),
                    GlobalConfiguration.getDimensionSize(16));
			mText.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
			));
			
			mText.setOnClickListener(view -> RxBus.getDefault().postEvent(CollectionsEvent.openCreateNewCollectionEvent()));

			// When hidden, the header keeps its slot at zero height, so the position arithmetic
			// elsewhere still holds.
			if (isEditableCollection(null)) {
				itemView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
				itemView.setVisibility(View.VISIBLE);
			} else {
				itemView.getLayoutParams().height = 0;
				itemView.setVisibility(View.GONE);
			}
		}
		
	}
	
	private class LabelViewHolder extends RecyclerView.ViewHolder {
		
		private TextView mText;
		public LabelViewHolder(View v) {
			super(v);
			mText = (TextView) v;
		}

		/**
		 * Like the header, the label is a bare TextView styled at bind time.
		 */
		public void bind(String text) {
			mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			mText.setText(text);
			mText.setTextColor(ContextCompat.getColor(mText.getContext(), R.color.colorOnSecondary));
			mText.setBackgroundColor(ContextCompat.getColor(mText.getContext(), R.color.colorSecondary));
			mText.setPadding(
                    GlobalConfiguration.getDimensionSize(20),
                    GlobalConfiguration.getDimensionSize(8),
                    GlobalConfiguration.getDimensionSize(20),
                    GlobalConfiguration.getDimensionSize(8));
			mText.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
			));
		}
		
	}
	
	/**
	 * Row 0 when a page set exists: shows the issue name and date, the page picker and a count of
	 * picked pages.
	 */
	private class PagesWidgetViewHolder extends ViewHolderCleanable {

		private PagesView mPagesView;
		private TextView mCurrentIssue;
		private TextView mPages;
		private String mIssueId;

		public PagesWidgetViewHolder(View v) {
			super(v);
			mPagesView = (PagesView) v.findViewById(R.id.page_set_view);
			mCurrentIssue = v.findViewById(R.id.issue);
			mPages = v.findViewById(R.id.pages);

			// Each picker change overwrites the shared mPageNumbers set in place, refreshes the
			// count text and posts PagesChangedEvent.
			mPagesView.setListener(pagesSelected -> {
				mPageNumbers.clear();
				mPageNumbers.addAll(pagesSelected);
            	syncState(pagesSelected);
            	RxBus.getDefault().postEvent(new PagesChangedEvent());
			});
		}

		@Override
		public void clean() {
			mPagesView.clean();
		}

		public void bind() {
			// Title and date come from the issue when given, else from the first bookmarked page
			// of the page set.
			String currentIssueText = "";
			if (mIssue != null) {
				currentIssueText = mIssue.getTitle().toUpperCase() + ", " + mIssue.getDateString("dd MMM yyyy", Locale.getDefault());
			} else if (mPageSet != null && mPageSet.getBookmarkedPages() != null && mPageSet.getBookmarkedPages().get(0) != null) {
				BookmarkedPage page = mPageSet.getBookmarkedPages().get(0);
				currentIssueText = page.getName().toUpperCase() + ", " + page.getDisplayDate();
			}
			mCurrentIssue.setText(currentIssueText);

        	// The page set's pages take precedence over mPageNumbers.
        	Set<Integer> pages = mPageSet != null ? mPageSet.getPages() : mPageNumbers;
            syncState(pages);

        	mPagesView.setSelectedPages(pages);

			// Issue data loads once per PagesView; without an issue object, the id is built from
			// the first bookmarked page and cached in mIssueId.
			if (!mPagesView.isDataLoaded()) {
				if (mIssue != null) {
					mPagesView.loadIssue(mIssue.getId());
				} else {
					// A load with an already built id returns here without posting
					// PagesChangedEvent, unlike the other load paths.
					if (mIssueId != null) {
						mPagesView.loadIssue(mIssueId);
						return;
					}
					BookmarkedPage page = mPageSet.getBookmarkedPages().get(0);
					mIssueId = String.format(Locale.US, "%s%s000000%02d001001",
							page.getCid(), page.getIssueDate(), page.getIssueVersion());
					mPagesView.loadIssue(mIssueId);
				}
				RxBus.getDefault().postEvent(new PagesChangedEvent());
			}
		}

		/**
		 * Picks the summary text for none, one, or several pages; e.g. 4 pages fill "4" into
		 * pages_selected.
		 */
		protected void syncState(Set<Integer> pages) {
			if (pages.isEmpty()) {
				mPages.setText(R.string.select_page);
			} else if (pages.size() == 1) {
				mPages.setText(R.string.page_selected);
			} else {
				mPages.setText(ServiceLocator.getInstance().getContext().getString(R.string.pages_selected, String.valueOf(pages.size())));
			}
		}
	}

	/**
	 * Row 0 when no page set was passed: shows the page count, the issue title and date, and a
	 * thumbnail of the lowest-numbered selected page.
	 */
	private class NewPageSetViewHolder extends ViewHolderCleanable {
		private TextView mPages;
		private TextView mTitle;
		private TextView mDate;
		private ImageView mThumbnail;

		public NewPageSetViewHolder(View v) {
			super(v);
			mPages = v.findViewById(R.id.pages);
			mTitle = v.findViewById(R.id.title);
			mDate = v.findViewById(R.id.date);
			mThumbnail = v.findViewById(R.id.thumbnail);
		}

		public void bind() {
			mPages.setText(ServiceLocator.getInstance().getContext().getString(R.string.count_pages, mPageNumbers.size()));

			if (mIssue != null) {
				mTitle.setText(mIssue.getTitle());
				mDate.setText(sDateFormat.format(mIssue.getDate()));
			}


			// Runs on an IO thread; it reads the first page number and the issue's pages file, so
			// it needs mIssue and a non-empty mPageNumbers.
			Disposable subscription = Single.fromCallable(() -> {
				Iterator<Integer> iterator = mPageNumbers.iterator();
				// Seeds the minimum from a fresh iterator; the loop then compares every element,
				// including that first one.
				int minPage = mPageNumbers.iterator().next();
				while (iterator.hasNext()) {
					Integer page = iterator.next();
					if (page < minPage) {
						minPage = page;
					}
				}

				// The loader may return the page in parts; they are drawn in order at the origin
				// onto a bitmap sized like the first part.
				Bitmap[] bitmaps = PageBitmapLoader.loadPurgeableBitmap(mIssue.getMyLibraryItem().getPagesFile(), minPage);
				if (bitmaps == null || bitmaps.length == 0 || bitmaps[0] == null) {
					return null;
				} else {
					Bitmap bitmap = Bitmap.createBitmap(bitmaps[0].getWidth(), bitmaps[0].getHeight(), bitmaps[0].getConfig());
					Canvas canvas = new Canvas(bitmap);
					for (Bitmap partBitmap : bitmaps) {
						if (partBitmap != null) {
							canvas.drawBitmap(partBitmap, new Matrix(), null);
						}
					}

					// A single page is shown as is, without the stacked-shadow frame.
					if (mPageNumbers.size() == 1) {
						return bitmap;
					}

					// Several pages: draw the first page over stacked shadows
					int shadowSize = GlobalConfiguration.getDimensionSize(3);

					// Example with shadowSize 6 and a 200x300 page: b is 260x312, the shadows span
					// x 224 to 254, 188 to 230 and 0 to 212, and the page lands at (6, 6).
					Bitmap b = Bitmap.createBitmap(bitmap.getWidth() + shadowSize * 10, bitmap.getHeight() + shadowSize * 2, Bitmap.Config.ARGB_8888);
					Canvas c = new Canvas(b);
					Drawable shadow = ServiceLocator.getInstance().getContext().getResources().getDrawable(R.drawable.shadow2).mutate();
					shadow.setBounds(bitmap.getWidth() + shadowSize * 4,
							shadowSize * 5,
							bitmap.getWidth() + shadowSize * 9,
							bitmap.getHeight() + shadowSize * 2);
					shadow.draw(c);
					shadow.setBounds(bitmap.getWidth() - shadowSize * 2,
							shadowSize * 3,
							bitmap.getWidth() + shadowSize * 5,
							bitmap.getHeight() + shadowSize * 2);
					shadow.draw(c);
					shadow.setBounds(0,
							0,
							bitmap.getWidth() + shadowSize * 2,
							bitmap.getHeight() + shadowSize * 2);
					shadow.draw(c);
					c.drawBitmap(bitmap, shadowSize * 1, shadowSize * 1, null);
					// The page has been copied onto b, so its own bitmap is released.
					bitmap.recycle();

					return b;
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(bitmap -> {
						ViewGroup.LayoutParams layoutParams = mThumbnail.getLayoutParams();
						// Keeps the bitmap's aspect at the view's current height; e.g. height 120
						// and a 300x400 bitmap give width 90.
						layoutParams.width = (int) (1.f * mThumbnail.getHeight() / bitmap.getHeight()  * bitmap.getWidth());
						mThumbnail.setLayoutParams(layoutParams);
						mThumbnail.setImageBitmap(bitmap);
					});

			if (mSubscription == null) {
				mSubscription = new CompositeDisposable();
			}
			// Tracked so clear() can dispose a load that is still running when the adapter is
			// dropped.
			mSubscription.add(subscription);

		}

		@Override
		public void clean() {

		}
	}
	
}
