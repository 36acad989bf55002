/*
 * Holds an article's text views and lets the reader long-press any of them to highlight it, then
 * copy it, share it or extend the highlight to everything. Selection works on whole views only:
 * selectText paints a grey background span over a view's full text, and clearSelection strips
 * spans of that exact colour. The four header views from setArticleViews and each TextView child
 * added through addView(View) get the same long-press handler. That handler drops any earlier
 * highlight, highlights the pressed view and opens a ContextActionPopupDialog, and closing the
 * popup clears the highlight again. Copy and share read the highlighted text through
 * getSelectedText, and share hands it to Listener.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.utils.ArticleUtils;
import com.evsanor.pressreader.android.di.ServiceLocator;

public class ArticleText extends LinearLayout {
	
	private TextView mTitle;
	private TextView mSubTitle;
	private TextView mAuthor;
	private TextView mCopyright;
	/**
	 * Set by selectText and reset by clearSelection(TextView). It lets the public clearSelection
	 * skip walking every view when nothing is highlighted.
	 */
	private boolean mHasSelection;
	private Listener mListener;

	public ArticleText(Context context) {
		super(context);
	}

	public ArticleText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ArticleText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	/**
	 * setArticleViews must have been called first, because the four header views are dereferenced
	 * without a null check.
	 */
	public void clearSelection() {
		if (!mHasSelection) return;
		
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof TextView) {
				clearSelection((TextView) child);
			}
		}
		
		clearSelection(mTitle);
		clearSelection(mSubTitle);
		clearSelection(mAuthor);
		clearSelection(mCopyright);
	}

	private void clearSelection(TextView view) {
		CharSequence cs = view.getText();
		// Only spans of exactly this colour count as a selection, so the value must stay identical
		// to the one selectText uses.
		int selectionColor = getResources().getColor(R.color.grey_10);
		// Every selection span is removed, since select all can highlight a view more than once;
		// other background spans, such as search highlights, are kept.
		if (cs instanceof SpannableString) {
			SpannableString content = (SpannableString) cs;
			BackgroundColorSpan[] spans = content.getSpans(0, cs.length(),
					BackgroundColorSpan.class);
			for (BackgroundColorSpan span : spans) {
				if (span.getBackgroundColor() == selectionColor)
					content.removeSpan(span);
			}
		} else {
			// Non-spannable text is copied into a spannable so its other styling is kept.
			SpannableString content = new SpannableString(cs);
			for (BackgroundColorSpan span : content.getSpans(0, cs.length(), BackgroundColorSpan.class)) {
				if (span.getBackgroundColor() == selectionColor)
					content.removeSpan(span);
			}
			view.setText(content);
		}
		mHasSelection = false;
	}
	
	/**
	 * Only this one-argument overload attaches the long-press handler. Children added through
	 * other addView overloads get none.
	 */
	@Override
	public void addView(View child) {
		
		if (child instanceof TextView) {
			initTextSelectionListener((TextView) child);
		}
		
		super.addView(child);
	}

	private void initTextSelectionListener(TextView view) {
		view.setOnLongClickListener(v -> {
			changeTextSelection(view);
			// Returning false leaves the long click unconsumed, so the view's default long-click
			// handling still runs after the highlight is set.
			return false;
		});
	}

	private void changeTextSelection(final TextView view) {
		// Clearing first means only the pressed view ends up highlighted, even if another view was
		// selected before.
		clearSelection();

		selectText(view);

		// The menu positions are 0 copy, 1 select all, 2 share. When sharing is hidden, the array
		// is cut to its first two entries, so position 2 is never offered.
		String[] actionItems = new String[] { getString(R.string.menu_copy), getString(R.string.select_all), getString(R.string.btn_share) };
		final String[] actions;
		if (ServiceLocator.getInstance().getAppConfiguration().getFeatures().isHideSharing()) {
			actions = new String[] { getString(R.string.menu_copy), getString(R.string.select_all) };
		} else {
			actions = actionItems;
		}

		final ContextActionPopupDialog popupDialog = new ContextActionPopupDialog(view.getContext(), actions) {
			@Override
			protected void onActionItemSelected(final AdapterView<?> parent, View view, int position, long id,
					AdapterView.OnItemClickListener onClickListener) {
				onClickListener.onItemClick(parent, view, position, id);
			}
		};

		popupDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:
						doCopySelection();
						break;
					case 1:
						selectAll();
						// After select all, the menu is rebuilt as copy plus share, or only copy
						// when sharing is hidden. For example, with 2 actions the new menu has
						// just Copy.
						popupDialog.setActions(actions.length > 2
								? new String[] { getString(R.string.menu_copy), getString(R.string.btn_share) }
								: new String[] { getString(R.string.menu_copy) });
						// The listener is replaced along with the actions because positions shift:
						// share moves from 2 to 1 here.
						popupDialog.setOnItemClickListener((parent1, view1, position1, id1) -> {
							switch (position1) {
								case 0:
									doCopySelection();
									break;
								case 1:
									doShareSelection();
									break;
							}
						});
						break;
					case 2:
						doShareSelection();
						break;

				}
			}

			private void doShareSelection() {
				popupDialog.dismiss();
				if (mListener != null) {
					mListener.doShare(getSelectedText());
				}
			}

			private void doCopySelection() {
				popupDialog.dismiss();
				ArticleUtils.copyClipData(getSelectedText());
			}

			private void selectAll() {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (child instanceof TextView) {
						selectText((TextView) child);
					}
				}

				selectText(mTitle);
				selectText(mSubTitle);
				selectText(mAuthor);
				selectText(mCopyright);
			}
		});
		// However the popup closes, after copy, after share or when dismissed outside, the
		// highlight is removed.
		popupDialog.setOnDismissListener(dialog -> clearSelection());
		popupDialog.show(view);
	}

	private String getSelectedText() {
		StringBuilder sb = new StringBuilder();
		sb.append(readSelectedText(mTitle));
		sb.append(readSelectedText(mSubTitle));
		sb.append(readSelectedText(mAuthor));
		sb.append(readSelectedText(mCopyright));
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof TextView) {
				sb.append(readSelectedText((TextView) child));
			}
		}
		return sb.toString();
	}

	private String readSelectedText(TextView view) {
		CharSequence charSequence = view.getText();
		if (charSequence instanceof Spanned) {
			Spanned cs = (Spanned) charSequence;
			BackgroundColorSpan[] spans = cs.getSpans(0, charSequence.length(), BackgroundColorSpan.class);
			// Any background span marks the view as selected here, not only the grey selection
			// colour.
			if (spans.length > 0) {
				// When the text holds an image span, the last two characters are left out of the
				// returned text.
				ImageSpan[] spans_i = cs.getSpans(0, charSequence.length(), ImageSpan.class);
				return (spans_i.length > 0 ? charSequence.toString().substring(0, charSequence.length() - 2)
						: charSequence.toString()) + "\n";
			}
		}
		return "";
	}

	/**
	 * The span covers the view's full text, and the text is rewrapped so any existing spans are
	 * carried into the new SpannableString.
	 */
	private void selectText(TextView view) {
		SpannableString spanString = new SpannableString(view.getText());
		spanString.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.grey_10)), 0,
				view.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(spanString);
		mHasSelection = true;
	}

	/**
	 * Strings come from the ServiceLocator context rather than this view's context.
	 */
	private String getString(int resId) {
		return ServiceLocator.getInstance().getContext().getString(resId);
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}
	
	/**
	 * These views may sit outside this layout's children, which is why selection, clearing and
	 * reading handle them separately.
	 */
	public void setArticleViews(TextView title, TextView subTitle, TextView author, TextView copyright) {
		mTitle = title;
		mSubTitle = subTitle;
		mAuthor = author;
		mCopyright = copyright;
		
		initTextSelectionListener(mTitle);
		initTextSelectionListener(mSubTitle);
		initTextSelectionListener(mAuthor);
		initTextSelectionListener(mCopyright);
	}

	public interface Listener {
		void doShare(String textForShare);
	}
	
}
