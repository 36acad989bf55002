/*
 * Builds a popup over a book text selection that offers a search action and a row of
 * highlight-color circles. Construction inflates the layout, then bind creates one ImageView per
 * entry of highlightColors and records each color's generated view id. A tap on a circle is turned
 * into an Add, Update or Remove action for the listener, and then the circles are redrawn to move
 * the check mark. previousAction and selectedImageViewId carry state between taps within one
 * popup. showAtLocation places the popup above the selection, below it or at mid-screen, using the
 * selection rects scaled by display density.
 */
package com.evsanor.pressreader.android.publications.books.view.popup

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.model.BookSingleHighlight
import com.evsanor.pressreader.android.core.model.BookSingleLocation
import com.evsanor.pressreader.android.publications.books.R
import com.evsanor.pressreader.android.publications.books.model.HighlightColor
import com.evsanor.pressreader.android.publications.books.model.highlightColors

import io.flowpub.androidsdk.navigator.Rect
import io.flowpub.androidsdk.publication.Locator

import java.util.Date

/**
 * The listener is nulled in dismiss, so no callback reaches it after the popup closes.
 */
class BookHighlightPopup(
        context: Context,
        private val content: BookHighlightContent,
        private var listener: Listener?
) : PopupWindow(context) {

    /**
     * Holds the id of the circle currently drawn with the check mark, or NO_SELECTED_COLOR_ID when
     * no circle has it; bind and setColorCircleDrawable set it first, and refreshColorContainer
     * keeps it current.
     */
    private var selectedImageViewId: Int = NO_SELECTED_COLOR_ID
    /**
     * Despite its name, this maps a color to its view id; refreshColorContainer also searches it
     * by value to find the color of the marked circle.
     */
    private val imageViewIdToColor = mutableMapOf<HighlightColor, Int>()

    /**
     * Stays null until the first tap; after that, createBookHighlightAction derives the next
     * action from it instead of from content.selectedColor.
     */
    private var previousAction: BookHighlightAction? = null
    private val colorContainer: LinearLayoutCompat

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.book_highlights_popup, null)

        height = LinearLayout.LayoutParams.WRAP_CONTENT
        width = LinearLayout.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Must be assigned before bind, which clears and refills this container.
        colorContainer = contentView.findViewById(R.id.color_container)
        bind(contentView)
    }

    private fun bind(view: View) {
        val searchView = view.findViewById<View>(R.id.search_text_view).also {
            it.setOnClickListener {
                listener?.onSearchClicked(content.text)
                dismiss()
            }
        }
        // Counts only ' ' characters, so tabs and newlines are not included; a selection with 9
        // spaces keeps search enabled, and one with 10 disables it.
        val totalSpacesInSelection = content.text.count { it == ' ' }
        searchView.isEnabled = totalSpacesInSelection <= MAX_SPACES_FOR_SEARCH

        // Resetting the container, the map and the mark lets bind run again without duplicating
        // circles.
        colorContainer.removeAllViews()
        imageViewIdToColor.clear()
        selectedImageViewId = NO_SELECTED_COLOR_ID

        val resources: Resources = view.context.resources

        highlightColors.forEach { highlightColor ->
            val imageView = ImageView(view.context).apply {
                // A generated id is needed because refreshColorContainer later finds each circle
                // with findViewById.
                id = ViewCompat.generateViewId()
                layoutParams = LinearLayoutCompat.LayoutParams(
                        resources.getDimensionPixelOffset(R.dimen.book_reader_highlight_popup_color_item_width),
                        resources.getDimensionPixelOffset(R.dimen.book_reader_highlight_popup_color_item_height)
                ).apply {
                    marginStart = resources.getDimensionPixelOffset(R.dimen.book_reader_highlight_popup_color_item_padding)
                    marginEnd = resources.getDimensionPixelOffset(R.dimen.book_reader_highlight_popup_color_item_padding)
                }
                scaleType = ImageView.ScaleType.CENTER
                // This call may set selectedImageViewId when this color equals
                // content.selectedColor.
                setColorCircleDrawable(this, highlightColor)
                setOnClickListener { changeHighlightSelection(highlightColor) }
            }
            imageViewIdToColor[highlightColor] = imageView.id
            colorContainer.addView(imageView)
        }
    }

    private fun setColorCircleDrawable(imageView: ImageView, highlightColor: HighlightColor) {
        if (content.selectedColor != null) {
            // Only the circle matching the preselected color gets the check-mark icon; every other
            // circle gets no image.
            val drawable = if (content.selectedColor == highlightColor) {
                ContextCompat.getDrawable(contentView.context, R.drawable.ic_highlight_selected).also {
                    selectedImageViewId = imageView.id
                }
            } else null

            imageView.background = getColorCircleDrawable(selected = content.selectedColor, highlightColor = highlightColor)
            imageView.setImageDrawable(drawable)
        } else {
            imageView.background = getColorCircleDrawable(selected = null, highlightColor = highlightColor)
            imageView.setImageDrawable(null)
        }
    }

    /**
     * The color that matches selected gets a fill plus a ring; any other color gets the fill
     * alone.
     */
    private fun getColorCircleDrawable(selected: HighlightColor?, highlightColor: HighlightColor) =
            if (highlightColor == selected) getAppliedColorCircleDrawable(highlightColor) else getAvailableColorCircleDrawable(highlightColor)

    private fun getAppliedColorCircleDrawable(highlightColor: HighlightColor): LayerDrawable {
        val ctx = contentView.context
        val shape = GradientDrawable().apply {
            setShape(GradientDrawable.OVAL)
            cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
            // Color.parseColor throws IllegalArgumentException if hexColorCode cannot be parsed.
            setColor(Color.parseColor(highlightColor.hexColorCode))
        }

        val borderShape = GradientDrawable().apply {
            setShape(GradientDrawable.OVAL)
            cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
            setStroke(ctx.resources.getDimensionPixelOffset(R.dimen.book_reader_highlight_popup_selected_color_stroke_width),
                      ContextCompat.getColor(ctx, R.color.book_reader_highlight_popup_selected))
        }
        // Layers are drawn in array order, so the stroke ring sits on top of the colored fill.
        return LayerDrawable(arrayOf(shape, borderShape))
    }

    private fun getAvailableColorCircleDrawable(highlightColor: HighlightColor): LayerDrawable {
        val shape = GradientDrawable().apply {
            setShape(GradientDrawable.OVAL)
            cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
            setColor(Color.parseColor(highlightColor.hexColorCode))
        }
        return LayerDrawable(arrayOf(shape))
    }

    private fun refreshColorContainer(selectedColor: HighlightColor) {
        // A color missing from the map falls back to NO_SELECTED_COLOR_ID.
        val imageViewId = imageViewIdToColor[selectedColor] ?: NO_SELECTED_COLOR_ID

        if (imageViewId == selectedImageViewId) { // visual behaviour for selecting the same highlight (unselect)
            colorContainer.findViewById<ImageView>(imageViewId).also {
                it.background = getColorCircleDrawable(selected = null, highlightColor = selectedColor)
                it.setImageDrawable(null)
            }
            selectedImageViewId = NO_SELECTED_COLOR_ID
        } else { // visual behaviour for updating the highlight color or add a new highlight
            colorContainer.findViewById<ImageView>(imageViewId).also {
                it.background = getColorCircleDrawable(selected = selectedColor, highlightColor = selectedColor)
                it.setImageDrawable(ContextCompat.getDrawable(it.context, R.drawable.ic_highlight_selected))
            }
            // Finds the color of the previously marked circle; this is null when no stored id
            // equals selectedImageViewId, so nothing needs clearing.
            val highlightColor = imageViewIdToColor.filterValues { it == selectedImageViewId }.keys.firstOrNull()
            if (highlightColor != null) {
                colorContainer.findViewById<ImageView>(selectedImageViewId).also {
                    it.background = getColorCircleDrawable(selected = null, highlightColor = highlightColor)
                    it.setImageDrawable(null)
                }
            }
            selectedImageViewId = imageViewId
        }
    }

    /**
     * Determines what action to perform based on previous and new actions.
     * If the same highlight color was tapped, being unselected the highlight color
     */
    private fun changeHighlightSelection(clickedOnColor: HighlightColor) {
        // The action is built first, which also updates previousAction, and is delivered before
        // the circles are redrawn.
        listener?.performAction(createBookHighlightAction(clickedOnColor))
        refreshColorContainer(selectedColor = clickedOnColor)
    }

    private fun createBookHighlightAction(clickedOnColor: HighlightColor): BookHighlightAction {
        // The colors of the stored highlight and the tapped circle are compared as hex strings.
        // Example: the popup opens with yellow applied, and a yellow tap gives Remove. A blue tap
        // then sees Remove and gives Add with blue. A further blue tap sees Add with a matching
        // color and gives Remove again.
        return when (previousAction) {
            is BookHighlightAction.Add,
            is BookHighlightAction.Update -> {
                previousAction?.bookSingleHighlight?.let { highlight ->
                    if (highlight.color == clickedOnColor.hexColorCode) {
                        // Each new action stamps a fresh createdAt while keeping the id and
                        // locations of the stored highlight.
                        BookHighlightAction.Remove(highlight.copy(createdAt = Date())).also { previousAction = it }
                    } else {
                        BookHighlightAction.Update(highlight.copy(
                                color = clickedOnColor.hexColorCode,
                                createdAt = Date()
                        )).also { previousAction = it }
                    }
                } ?: error("INVALID STATE!")
            }
            is BookHighlightAction.Remove -> {
                previousAction?.bookSingleHighlight?.let { highlight ->
                    BookHighlightAction.Add(highlight.copy(
                            color = clickedOnColor.hexColorCode,
                            createdAt = Date()
                    )).also { previousAction = it }
                } ?: error("INVALID STATE!")
            }
            else -> {
                // This branch runs only on the first tap; it builds the highlight from content,
                // with empty title and pageLabel.
                BookSingleHighlight(
                        id = content.highlightId,
                        title = "",
                        text = content.text,
                        pageLabel = "",
                        start = BookSingleLocation.fromLocator(content.start),
                        end = BookSingleLocation.fromLocator(content.end),
                        color = clickedOnColor.hexColorCode,
                        createdAt = Date()
                ).let { highlight ->
                    if (content.selectedColor != null) {
                        // The popup was opened on an existing highlight, so a different color
                        // gives Update and the same color gives Remove.
                        if (content.selectedColor != clickedOnColor) {
                            BookHighlightAction.Update(highlight).also { previousAction = it }
                        } else {
                            BookHighlightAction.Remove(highlight).also { previousAction = it }
                        }
                    } else {
                        BookHighlightAction.Add(highlight).also { previousAction = it }
                    }
                }
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        listener = null
    }

    /**
     * Rect values are multiplied by display density, with 1.0 used when parentView is null; an
     * empty rects list makes rects.first() throw.
     */
    fun showAtLocation(parentView: View?, rects: List<Rect>) {
        val resources = parentView?.context?.resources
        val scale = resources?.displayMetrics?.density ?: 1.0f
        val isMultiLine = rects.size > 1
        val startLineHeight = (rects.first().height * scale).toInt()
        val selectionWidth = (rects.first().width * scale).toInt()
        val startHorizontalOffset = (rects.first().x * scale).toInt()
        val startVerticalOffset = (rects.first().y * scale).toInt()
        val endVerticalOffset = if (isMultiLine) (rects.last().y * scale).toInt() else startVerticalOffset
        val endLineHeight = if (isMultiLine) (rects.last().height * scale).toInt() else startLineHeight

        val screenSize = GlobalConfiguration.getRealScreenWidth(parentView?.context)
        val screenHeight = GlobalConfiguration.getAppUsableScreenSize(parentView?.context).y
        val popupHeight = resources?.getDimensionPixelOffset(R.dimen.book_reader_highlight_popup_height) ?: 0
        val popupWidth = resources?.getDimensionPixelOffset(R.dimen.book_reader_highlight_popup_width) ?: 0
        val abovePadding = resources?.getDimensionPixelOffset(R.dimen.book_reader_highlight_popup_offset_y_for_above_placement) ?: 0
        val belowPadding = resources?.getDimensionPixelOffset(R.dimen.book_reader_highlight_popup_offset_y_for_below_placement) ?: 0

        // Below placement needs the popup height to be strictly less than the space left under the
        // last line, once belowPadding is also taken out.
        val enoughSpaceForBelowPlacement = screenHeight - endVerticalOffset - endLineHeight - belowPadding > popupHeight
        val yOffset = when {
            // Example: with popupHeight 100, abovePadding 10 and startVerticalOffset 300, 110 <
            // 300 holds, so y = 300 - 50 - 10 = 240. Above placement is tried before below
            // placement.
            popupHeight + abovePadding < startVerticalOffset -> startVerticalOffset - popupHeight / 2 - abovePadding
            enoughSpaceForBelowPlacement -> endVerticalOffset + popupHeight / 2 + belowPadding + endLineHeight
            else -> screenHeight / 2 - popupHeight / 2 // show in middle of the screen
        }

        val xOffset = if (isMultiLine) {
            // For a multi-line selection, the popup is centered between the leftmost x and the
            // rightmost right edge, which is capped at screen width. Example: start 20 and endX
            // 1000 give center 10 + 500 = 510, and with popupWidth 400, x = 310.
            val start = rects.minBy { it.x }?.let { (it.x * scale).toInt() } ?: 0
            val endX = (rects.maxBy { it.x * scale + it.width * scale }?.let { (it.x * scale + it.width * scale).toInt() } ?: screenSize)
                    .coerceAtMost(screenSize)
            val center = endX / 2 + start / 2
            center - popupWidth / 2
        } else {
            // For a single line, the popup is centered over the selection whenever either side has
            // room. Example: screen 1080, x 500, width 100 and popupWidth 400 give 1080 - 550 =
            // 530 > 200, so x = 500 - (200 - 50) = 350. Otherwise the popup aligns with the
            // selection start.
            if (screenSize - (startHorizontalOffset + selectionWidth / 2) > popupWidth / 2 ||
                    startHorizontalOffset > popupWidth / 2 - selectionWidth / 2) {
                val center = selectionWidth / 2
                val offset = popupWidth / 2 - center
                startHorizontalOffset - offset
            } else startHorizontalOffset
        }
        // With NO_GRAVITY, xOffset and yOffset are applied as plain offsets from the window's
        // top-left corner.
        super.showAtLocation(parentView, Gravity.NO_GRAVITY, xOffset, yOffset)
    }

    companion object {
        private const val NO_SELECTED_COLOR_ID = -1
        private const val MAX_SPACES_FOR_SEARCH = 9
    }

    /**
     * Each action carries the full highlight that the listener should add, update or remove.
     */
    sealed class BookHighlightAction(val bookSingleHighlight: BookSingleHighlight) {
        class Add(bookSingleHighlight: BookSingleHighlight) : BookHighlightAction(bookSingleHighlight)
        class Update(bookSingleHighlight: BookSingleHighlight) : BookHighlightAction(bookSingleHighlight)
        class Remove(bookSingleHighlight: BookSingleHighlight) : BookHighlightAction(bookSingleHighlight)
    }

    /**
     * selectedColor is null when the selection has no existing highlight; when it is set, the
     * popup opens with that color marked.
     */
    class BookHighlightContent(
            val highlightId: String,
            val text: String,
            val start: Locator,
            val end: Locator,
            val selectedColor: HighlightColor?
    )

    /**
     * performAction may be called several times while the popup is open, once per circle tap.
     */
    interface Listener {
        fun performAction(action: BookHighlightAction)
        fun onSearchClicked(text: String)
    }
}
