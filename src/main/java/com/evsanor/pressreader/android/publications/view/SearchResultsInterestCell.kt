/*
 * Builds a card in code for an interest search result: a rounded image container holding a hidden,
 * darkened image, with a centered name and a faded description stacked over it. setName shows the
 * text and also picks one of eight backgrounds from a CRC32 of the name, so a given name always
 * gets the same background. setBitmap shows the image and sets a custom drawable state that
 * state-aware drawables can react to, while clear and resetImageContent hide the image again for
 * reuse. When its width is measured exactly, the card is square.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.view.RoundedDrawer
import com.evsanor.pressreader.android.view.RoundedFrameLayout
import java.util.zip.CRC32

class SearchResultsInterestCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        initialize(context)
    }

    var image: AppCompatImageView? = null
        private set

    private var description: TextView? = null

    fun getDescription(): TextView? {
        return description
    }

    private lateinit var imageContainer: RoundedFrameLayout

    var name: TextView? = null
        private set

    private fun initialize(context: Context) {

        // The first background is only a default until setName picks one by hash.
        background = ContextCompat.getDrawable(context, R.drawable.interest_search_card_bg1)

        addImage(context)
        addText(context)

        val typedValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
        // Must run after addImage, since imageContainer is a lateinit set there; the theme's
        // selectable background gives the container touch feedback.
        imageContainer.setBackgroundResource(typedValue.resourceId)
    }

    fun setName(value: CharSequence) {
        name?.text = value
        background = ContextCompat.getDrawable(context, backgrounds[chooseBackground(value.toString())])
    }

    private fun addImage(context: Context) {
        imageContainer = RoundedFrameLayout(context).apply {
            // Duplicating parent state makes the container and the text views show the cell's
            // pressed and custom states rather than their own.
            isDuplicateParentStateEnabled = true
            setCornerRadius(GlobalConfiguration.getDimensionSize(10).toFloat(), RoundedDrawer.Mode.ABSOLUTE)
        }
        image = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            // A translucent black foreground dims the image beneath the white text, and the image
            // stays invisible until setBitmap.
            foreground = ColorDrawable(0x79000000)
            visibility = View.INVISIBLE
        }
        imageContainer.addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(imageContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        resetImageContent()
    }

    private fun addText(context: Context) {
        val textLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }

        name = createTextView(context).apply {
            setTextColor(ContextCompat.getColor(context, R.color.white))
        }
        description = createTextView(context).apply {
            alpha = 0.5f
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }

        val textParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        textLayout.apply {
            addView(name, textParams)
            addView(description, textParams)
        }

        addView(textLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_VERTICAL
        })
    }

    private fun createTextView(context: Context): TextView {
        return TextView(context).apply {
            // Text direction is forced left-to-right, and names and descriptions wrap to two lines
            // before ending in an ellipsis.
            setLTRLayoutDirection(this)
            val horizontalPadding = GlobalConfiguration.getDimensionSize(5)
            setPadding(horizontalPadding,
                    0,
                    horizontalPadding,
                    GlobalConfiguration.getDimensionSize(2))
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER_HORIZONTAL
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            typeface = Typeface.create("sans-serif", Typeface.NORMAL)
            isDuplicateParentStateEnabled = true
            setShadowLayer(GlobalConfiguration.getDimensionSize(4).toFloat(), 0f,
                    GlobalConfiguration.getDimensionSize(2).toFloat(), Color.argb(127, 0, 0, 0))
        }
    }

    private fun setLTRLayoutDirection(textView: View) {
        ViewCompat.setLayoutDirection(textView, ViewCompat.LAYOUT_DIRECTION_LTR)
    }

    private var hasIssueImage = false
        set(value) {
            // Only a real change triggers refreshDrawableState, which in turn calls
            // onCreateDrawableState below.
            if (field != value) {
                field = value
                refreshDrawableState()
            }
        }

    private val STATE_WITH_INTEREST_IMAGE = intArrayOf(R.attr.state_with_image)

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        if (hasIssueImage) {
            // One extra slot is requested so mergeDrawableStates has room for state_with_image
            // alongside the standard states.
            val states = super.onCreateDrawableState(extraSpace + 1)
            View.mergeDrawableStates(states, STATE_WITH_INTEREST_IMAGE)
            return states
        }
        return super.onCreateDrawableState(extraSpace)
    }

    private fun resetImageContent() {
        image?.visibility = View.INVISIBLE
        image?.setImageDrawable(null)
        hasIssueImage = false
        refreshImageStates()
    }

    fun setBitmap(bitmap: Bitmap) {
        image?.visibility = View.VISIBLE
        image?.setImageBitmap(bitmap)
        hasIssueImage = true
        refreshImageStates()
    }

    private fun refreshImageStates() {
        // Skips drawable transition animations, so the new image state appears at once.
        jumpDrawablesToCurrentState()
    }

    fun clear() {
        // Resets the tag and the image state so a reused cell shows no stale bitmap or custom
        // drawable state.
        tag = 0
        resetImageContent()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With an exact width, the width spec is also used for the height, making the card square:
        // a 300px exact width measures 300x300 whatever height was offered.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    companion object {
        val backgrounds = listOf(R.drawable.interest_search_card_bg1,
                R.drawable.interest_search_card_bg2,
                R.drawable.interest_search_card_bg3,
                R.drawable.interest_search_card_bg4,
                R.drawable.interest_search_card_bg5,
                R.drawable.interest_search_card_bg6,
                R.drawable.interest_search_card_bg7,
                R.drawable.interest_search_card_bg8)

        /**
         * Hashes the name's UTF-8 bytes. CRC32.value is a Long from 0 to 2^32−1, so the remainder
         * over eight backgrounds is always an index from 0 to 7, and equal names get equal
         * indexes.
         */
        fun chooseBackground(name: String): Int {
            val crc = CRC32()
            crc.update(name.toByteArray())
            return (crc.value % backgrounds.size).toInt().let {
                if (it < 0) -it else it
            }
        }
    }
}
