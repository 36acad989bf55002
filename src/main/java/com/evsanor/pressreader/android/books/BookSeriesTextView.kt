/*
 * Builds a centred series-title view that reuses the author-title text style, with a right arrow
 * whose tint comes from its own color resource rather than the text color.
 */
package com.evsanor.pressreader.android.books

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.evsanor.pressreader.android.publications.R

class BookSeriesTextView : AppCompatTextView {

	constructor(context: Context) : super(context) {
		initView()
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		initView()
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
		attrs, defStyleAttr) {
		initView()
	}

	private fun initView() {
		// This is called after super, so it overrides the style attributes from XML, and the text
		// color set next wins over the style's color.
		setTextAppearance(R.style.BookDetails_Author_Title)
		setTextColor(ContextCompat.getColor(context, R.color.colorOnSecondary))

		var drawableRight =
			ContextCompat.getDrawable(context, R.drawable.ic_book_details_next)
		// The arrow is tinted separately, so the icon color can differ from the text; a null
		// drawable leaves no icon.
		drawableRight?.let {
			DrawableCompat.setTint(it,
				ContextCompat.getColor(context, R.color.book_details_series_compound_drawable))
		}

		setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null)

		compoundDrawablePadding =
			context.resources.getDimensionPixelOffset(R.dimen.book_details_series_compound_drawable_padding)

		gravity = Gravity.CENTER
	}
}
