/*
 * Turns a text view into a padded genre chip with its own background drawable and text style, all
 * set from every constructor.
 */
package com.evsanor.pressreader.android.books

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.evsanor.pressreader.android.publications.R

class BookCategoryTextView : AppCompatTextView {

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
		val paddingHorizontal =
			context.resources.getDimensionPixelOffset(R.dimen.book_details_genre_horizontal_padding)
		val paddingVertical =
			context.resources.getDimensionPixelOffset(R.dimen.book_details_genre_vertical_padding)
		// Left and right get the same horizontal padding, and top and bottom get the same vertical
		// padding.
		setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)

		// This replaces any background given in XML, because it runs after super.
		background = ContextCompat.getDrawable(context,
			R.drawable.background_book_details_genre)

		// Only the text appearance changes here, so the padding and background set above stay as
		// they are.
		setTextAppearance(R.style.BookDetails_Genre_Title)
	}

}
