/*
 * Builds, in code, one onboarding grid cell: a rounded card holding the cover image, an overlay
 * with a subscribe button and an optional rotated free ribbon, and a two-line name below it. The
 * cover starts as a shared translucent logo placeholder through resetImageContent, and setBitmap
 * swaps in a loaded cover. Both paths toggle a custom drawable state, state_with_image, which
 * reaches the overlay and button selectors because each child duplicates its parent's state. Every
 * drawable state change also drives PressAnimationHandler. While a wave animation runs, the name
 * is hidden and then faded back in.
 */
package com.evsanor.pressreader.android.onboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.AnimatedStateListDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat

import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.onboarding.animation.WaveAnimationView
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.view.PRImageView
import com.evsanor.pressreader.android.view.RoundedDrawer
import com.evsanor.pressreader.android.view.RoundedFrameLayout

/**
 * A view which represents a publication in the list.
 * It displays cover image, subscribe button and publication name.
 */
class PublicationCell: LinearLayout, WaveAnimationView {

    companion object {
        @JvmStatic
        private val LogoDrawable = LogoLoaderDrawable().apply {
            // Drawable alpha runs from 0 to 255, so 128 draws the placeholder logo at about half
            // opacity.
            this.alpha = 128
            this.setExplicitWidth(GlobalConfiguration.getDimensionSize(64))
        }
        /**
         * Returns the shared instance itself, so any change made to it shows in every cell that
         * displays the placeholder.
         */
        @JvmStatic
        fun getLogoDrawable() = LogoDrawable

        /**
         * A cell for the onboarding grid, sized by onboarding_grid_cell_image_height; the caller
         * sets its padding and layout params.
         */
        @JvmStatic
        fun createGridCell(context: Context): PublicationCell = PublicationCell(context)
    }

    /**
     * Both public views are assigned by addImage and addName during construction, so they are set
     * before the constructor returns.
     */
    lateinit var image: PRImageView
    lateinit var name: TextView

    private lateinit var subscribeButton: AppCompatImageView
    private lateinit var imageOverlay: FrameLayout
    /**
     * Stays null unless the showFreeIconOnboarding flag was on when the cell was built;
     * showFreeRibbon then does nothing.
     */
    private var ribbon: AppCompatTextView? = null

    private lateinit var imageContainer: RoundedFrameLayout
    /**
     * Used as the image's maximum height and as the placeholder's minimum height, so an empty card
     * keeps the full cover height.
     */
    private var imageHeight = 0

    private var pressAnimationHandler: PressAnimationHandler
    /**
     * Read by onCreateDrawableState; change it only through setHasIssueImage, so that the drawable
     * state is rebuilt.
     */
    private var hasIssueImage = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Must be read before initialize(), because addImage uses it for setMaxHeight and for
        // resetImageContent.
        imageHeight = context.resources
                .getDimensionPixelOffset(R.dimen.onboarding_grid_cell_image_height)

        pressAnimationHandler = PressAnimationHandler(this, 0.95f)
        initialize()
    }

    private fun initialize() {
        orientation = VERTICAL
        // Children stack as image above name, and they sit at the bottom when the cell is taller
        // than its content.
        gravity = Gravity.BOTTOM

        addImage()
        addName()
    }

    private fun addImage() {
        val context = getContext()
        imageContainer = RoundedFrameLayout(context).apply {
            // With each layer duplicating its parent's state, pressed, selected and
            // state_with_image flow from the cell to the container, then the overlay, then the
            // button and ribbon.
            isDuplicateParentStateEnabled = true
        }
        imageContainer.setCornerRadius(
                GlobalConfiguration.getDimensionSize(5).toFloat(),
                RoundedDrawer.Mode.ABSOLUTE
        )

        image = PRImageView(context).apply {
            setNeedFillVertically(false)
            setMaxHeight(imageHeight)
            setBackgroundColor(
                    ContextCompat.getColor(
                            context,
                            R.color.publication_onboarding_image_bg
                    )
            )
            layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        imageContainer.addView(image)

        imageOverlay = FrameLayout(context).apply {
            isDuplicateParentStateEnabled = true
            // The overlay fills the container and carries a selector, so its look follows the
            // duplicated cell state.
            setBackgroundResource(R.drawable.publication_card_image_overlay_selector)
            layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        imageContainer.addView(imageOverlay)

        subscribeButton = AppCompatImageView(context).apply {
            isDuplicateParentStateEnabled = true
            setBackgroundResource(R.drawable.publication_subscribe_bg_selector)
            setImageResource(R.drawable.publication_subscribe_selector)
            scaleType = ImageView.ScaleType.CENTER
        }

        // The button's elevation is higher than the container's.
        imageContainer.elevation =
                GlobalConfiguration.getDimensionSize(6).toFloat()
        subscribeButton.elevation =
                GlobalConfiguration.getDimensionSize(8).toFloat()

        val elementSize = GlobalConfiguration.getDimensionSize(32)
        val margin = GlobalConfiguration.getDimensionSize(10)
        // A square button in the overlay's bottom-left corner, inset by the same margin from the
        // bottom and the left.
        subscribeButton.layoutParams = FrameLayout.LayoutParams(
                elementSize,
                elementSize
        ).apply {
            gravity = Gravity.BOTTOM
            bottomMargin = margin
            leftMargin = margin
        }
        imageOverlay.addView(subscribeButton)

        // The flag is read once per cell at construction, so a later change does not add or remove
        // the ribbon on existing cells.
        if (ServiceLocator.getInstance().appConfiguration.oemParams
                .showFreeIconOnboarding) {
            ribbon = createFreeRibbonView()
            imageOverlay.addView(ribbon)
        }

        // The container wraps the image's height, so the card grows or shrinks with the cover
        // while the overlay matches it.
        imageContainer.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        addView(imageContainer)

        // A new cell shows the placeholder before any data is bound.
        resetImageContent()
    }


    private fun createFreeRibbonView(): AppCompatTextView {
        return AppCompatTextView(context).apply {
            isDuplicateParentStateEnabled = true
            text = resources.getString(R.string.ribbon_free)
            setTextColor(Color.WHITE)
            setBackgroundColor(resources.getColor(R.color.pressreader_main_green))
            maxLines = 1
            gravity = Gravity.CENTER
            ellipsize = TextUtils.TruncateAt.MARQUEE
            elevation = GlobalConfiguration.getDimensionSize(2).toFloat()
            // Uniform autosizing shrinks the ribbon text to fit its fixed height.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(
                    this,
                    TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
            )
            val size = GlobalConfiguration.getDimensionSize(110)
            val height = GlobalConfiguration.getDimensionSize(18)
            // With right gravity and a right margin of -size, the ribbon's left edge starts at the
            // overlay's right edge, outside the overlay, before any transform.
            layoutParams = FrameLayout.LayoutParams(
                    size,
                    height
            ).apply {
                rightMargin = -size
                gravity = Gravity.RIGHT
            }

            // cos 45° ≈ 0.7071. With size 110 and height 18 as raw values, translationX ≈ 0.7071 ×
            // (−110 + 18) + 5 ≈ −60 and translationY = −18. Rotating 45° clockwise about the
            // top-left pivot then lays the band diagonally across the top-right corner.
            val corner = Math.cos(Math.toRadians(45.0))
            translationX = (corner * -size + corner * height).toFloat() +
                    GlobalConfiguration.getDimensionSize(5)
            translationY = -height.toFloat()
            pivotX = 0f
            pivotY = 0f
            rotation = 45f
        }
    }

    /**
     * Shows the shared logo centred and unscaled at the full minimum height, and clears the
     * with-image state.
     */
    fun resetImageContent() {
        image.setAdjustViewBounds(false)
        image.minimumHeight = imageHeight
        image.scaleType = ImageView.ScaleType.CENTER
        image.setImageDrawable(LogoDrawable)

        setHasIssueImage(false)
        refreshImageStates()
    }

    /**
     * adjustViewBounds lets the view take the bitmap's aspect ratio, capped by maxHeight. Dropping
     * the minimum height lets shorter covers shrink the card.
     */
    fun setBitmap(bitmap: Bitmap) {
        image.setAdjustViewBounds(true)
        image.minimumHeight = 0
        image.scaleType = ImageView.ScaleType.MATRIX
        image.setImageBitmap(bitmap)

        setHasIssueImage(true)
        refreshImageStates()
    }

    private fun addName() {
        name = TextView(getContext()).apply {
            // Forces left-to-right layout on the name, so its padding and end ellipsis are laid
            // out left to right even in a right-to-left locale.
            setLTRLayoutDirection(this)
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
            ellipsize = TextUtils.TruncateAt.END
            typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
            // Setting both minimum and maximum to two lines makes every name reserve two lines, so
            // cells in a row keep the same height whatever the title length.
            setMaxLines(2)
            setMinLines(2)
            setTextColor(ContextCompat.getColor(context,
                    R.color.colorOnSecondary))
            // A soft shadow, offset downward, in black at 127/255 alpha.
            setShadowLayer(GlobalConfiguration.getDimensionSize(4).toFloat(),
                    0f,
                    GlobalConfiguration.getDimensionSize(2).toFloat(),
                    Color.argb(127, 0, 0, 0))
        }

        name.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val horizontalPadding = resources
                .getDimensionPixelOffset(
                        R.dimen.onboarding_grid_cell_text_horizontal_padding
                )
        val topPadding = GlobalConfiguration.getDimensionSize(7)
        // Only the sides and the top are padded; the name has no bottom padding.
        name.setPadding(horizontalPadding, topPadding,
                horizontalPadding, 0)

        addView(name)
    }

    private fun setLTRLayoutDirection(view: View) {
        ViewCompat.setLayoutDirection(view,
                ViewCompat.LAYOUT_DIRECTION_LTR)
    }

    fun setName(name: CharSequence) {
        this.name.text = name
    }

    /**
     * Has no effect when the ribbon was not created.
     */
    fun showFreeRibbon(show: Boolean) {
        ribbon?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()

        // Runs on every drawable state change, including press, selection and state_with_image.
        pressAnimationHandler.apply()
    }

    /**
     * Resets the cell: both tags become 0, the cell is fully opaque and unselected, and it shows
     * the placeholder. isSelected = false goes through the setSelected override below.
     */
    fun clear() {
        tag = 0
        image.tag = 0
        alpha = 1.0f
        isSelected = false

        resetImageContent()
    }

    /**
     * Holds the one extra attribute that onCreateDrawableState merges when a cover is shown.
     */
    private val STATE_WITH_ISSUE_IMAGE = intArrayOf(R.attr.state_with_image)

    private fun refreshImageStates() {
        // Skips selector transition animations, so swapping between placeholder and cover changes
        // the state visuals at once.
        jumpDrawablesToCurrentState()
    }

    private fun setHasIssueImage(value: Boolean) {
        // Refreshes only on an actual change, so repeated calls with the same value do not rebuild
        // the drawable state.
        if (hasIssueImage != value) {
            hasIssueImage = value
            refreshDrawableState()
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        if (hasIssueImage) {
            // Reserves one extra slot, because mergeDrawableStates writes the added attribute into
            // the array's free space.
            val states = super.onCreateDrawableState(extraSpace + 1)
            mergeDrawableStates(states, STATE_WITH_ISSUE_IMAGE)
            return states
        } else {
            return super.onCreateDrawableState(extraSpace)
        }
    }

    /**
     * Hides the name when the wave starts and restores it at once on cancel. On end, it fades the
     * name back in over the wave's own duration. After a cancel, the end callback also runs, but
     * alpha is already 1.
     */
    override fun onAnimatorCreated(animator: Animator) {
        animator.addListener(object: AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                super.onAnimationStart(animation, isReverse)
                name.alpha = 0.0f
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                name.alpha = 1.0f
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                name.animate().setDuration(animator.duration).alpha(1.0f).start()
            }
        })
    }

    override fun setSelected(selected: Boolean) {
        // When the cell is detached, the button's AnimatedStateListDrawable jumps straight to
        // child 0 if selected, else child 1. Attached cells get the change only through the
        // drawable-state update in super.setSelected.
        if (parent == null) {
            val drawable = subscribeButton.drawable
            if (drawable is AnimatedStateListDrawable) {
                drawable.selectDrawable(if (!selected) 1 else 0)
            }
        }
        super.setSelected(selected)
    }
}
