/*
 * Styles a centred text view with the author-title look and an arrow icon on the right, tinted the
 * same color as the text, all applied by initView from every constructor.
 */
package com.evsanor.pressreader.android.books

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.evsanor.pressreader.android.publications.R

class BookAuthorTextView : AppCompatTextView {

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

	/**
	 * This runs after super in each constructor, so it replaces the appearance, color, drawables
	 * and gravity given by XML attributes.
	 */
	private fun initView() {
		setTextAppearance(R.style.BookDetails_Author_Title)
		setTextColor(ContextCompat.getColor(context, R.color.colorOnSecondary))

		var drawableRight =
			ContextCompat.getDrawable(context, R.drawable.ic_book_details_next)
		// If getDrawable returns null, tinting is skipped and no right icon is shown.
		drawableRight?.let {
			DrawableCompat.setTint(it,
				ContextCompat.getColor(context, R.color.colorOnSecondary))
		}
		setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null)

		compoundDrawablePadding =
			context.resources.getDimensionPixelOffset(R.dimen.book_details_author_compound_drawable_padding)

		gravity = Gravity.CENTER
	}
}
