/*
 * Builds a vertical, clickable LinearLayout through chained add calls. Each call creates one child
 * view, appends it at once and returns the same builder. Text views, material buttons and an
 * inflated switch row are made by private factories. Every child gets horizontally centred
 * LinearLayout params with the given margins. A white colour argument means "no override": it
 * keeps the builder's default text colour or leaves an image untinted. The builder keeps a single
 * layout, so calls made after build() still add to the view it returned.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration

/**
 * textColor is the default for titles, texts and filled buttons. textButtonColor is used only by
 * addTextButton. withTextShadow applies to every view made by createTextView, but not to buttons
 * or switch rows.
 */
class LinearViewBuilder(
    val context: Context,
    @ColorInt val textColor: Int = Color.WHITE,
    @ColorInt private val textButtonColor: Int = ContextCompat.getColor(context, R.color.pressreader_main_green),
    val withTextShadow: Boolean = true
) {
    private val resources = context.resources
    /**
     * Created once per builder. Every add call appends to it, so the order of the calls is the
     * top-to-bottom order of the children.
     */
    private var view = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        isClickable = true
    }

    fun addImage(
        @DrawableRes imageResId: Int,
        topMargin: Int = 0,
        bottomMargin: Int = 0,
        width: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
        height: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
        @ColorInt imageColor: Int = Color.WHITE
    ): LinearViewBuilder {
        val image = AppCompatImageView(context).apply {
            setImageResource(imageResId)
            layoutParams = createLayoutParams(width, height, topMargin, bottomMargin)
            // A white tint counts as no tint, so the drawable keeps its own colours. This call
            // cannot tint an image pure white.
            if (imageColor != Color.WHITE) {
                setColorFilter(imageColor)
            }
        }
        view.addView(image)
        return this
    }

    /**
     * textOrResId is generic. An Int is set as a string resource and a String as literal text. Any
     * other type, or null, leaves the title empty.
     */
    fun <T> addTitle(
        textOrResId: T?,
        topMargin: Int = 0,
        bottomMargin: Int = 0,
        textSize: Float = resources.getDimensionPixelSize(R.dimen.card_title_size).toFloat(),
        typeface: Typeface? = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
        @ColorInt textColor: Int = Color.WHITE,
        textGravity: Int = Gravity.CENTER_HORIZONTAL,
        width: Int = LinearLayout.LayoutParams.MATCH_PARENT,
        height: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
        @IdRes viewId: Int = 0
    ): LinearViewBuilder {
        // A null typeface falls back to bold sans serif. A white colour falls back to the
        // builder's textColor, so passing Color.WHITE with a non-white builder default gives that
        // default, not white.
        val textView = createTextView(
            textOrResId, textSize, typeface ?:
            Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
            if (textColor != Color.WHITE) textColor else this.textColor, textGravity,
            topMargin, bottomMargin, width = width, height = height, viewId = viewId
        )
        view.addView(textView)
        return this
    }

    fun <T> addText(
        textOrResId: T?,
        topMargin: Int = 0,
        bottomMargin: Int = 0,
        @ColorInt textColor: Int = Color.WHITE,
        textGravity: Int = Gravity.CENTER_HORIZONTAL,
        leftMargin: Int = GlobalConfiguration.getDimensionSize(8).toInt(),
        rightMargin: Int = GlobalConfiguration.getDimensionSize(8).toInt(),
        maxWidth: Int = 0,
        width: Int = LinearLayout.LayoutParams.MATCH_PARENT,
        height: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
        textSize: Float = resources.getDimensionPixelSize(R.dimen.default_text_size).toFloat(),
        @IdRes viewId: Int = 0
    ): LinearViewBuilder {
        // When maxWidth is positive, the width argument is replaced by WRAP_CONTENT so the cap can
        // take effect. For example, maxWidth 300 gives a view as wide as its text, up to 300
        // pixels. Text is always normal-weight sans serif.
        val textView = createTextView(
            textOrResId, textSize, Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL),
            if (textColor != Color.WHITE) textColor else this.textColor, textGravity,
            topMargin, bottomMargin, leftMargin, rightMargin, maxWidth,
            if (maxWidth > 0) LinearLayout.LayoutParams.WRAP_CONTENT else width, height, viewId
        )
        view.addView(textView)
        return this
    }

    /**
     * Adds a filled button styled from the materialButtonStyle theme attribute and coloured with
     * the builder's textColor. listener and viewId have no defaults, so callers must pass them by
     * name once they skip a defaulted argument.
     */
    fun addButton(
        @StringRes textResId: Int,
        topMargin: Int = 0,
        bottomMargin: Int = 0,
        listener: View.OnClickListener,
        width: Int = GlobalConfiguration.getDimensionSize(280).toInt(),
        height: Int = GlobalConfiguration.getDimensionSize(52).toInt(),
        @IdRes viewId: Int
    ): LinearViewBuilder {
        val textSize = resources.getDimensionPixelSize(R.dimen.default_text_size).toFloat()
        val button = createMaterialButton(textResId, R.attr.materialButtonStyle, textSize,
            textColor, topMargin, bottomMargin, width, height, viewId, listener)
        view.addView(button)
        return this
    }

    /**
     * Same as addButton, except for the borderless style and the builder's textButtonColor.
     */
    fun addTextButton(
        @StringRes textResId: Int,
        topMargin: Int = 0,
        bottomMargin: Int = 0,
        listener: View.OnClickListener,
        width: Int = GlobalConfiguration.getDimensionSize(280).toInt(),
        height: Int = GlobalConfiguration.getDimensionSize(52).toInt(),
        @IdRes viewId: Int
    ): LinearViewBuilder {
        val textSize = resources.getDimensionPixelSize(R.dimen.default_text_size).toFloat()
        val button = createMaterialButton(textResId, R.attr.borderlessButtonStyle, textSize,
            textButtonColor, topMargin, bottomMargin, width, height, viewId, listener)
        view.addView(button)
        return this
    }

    /**
     * Adds an inflated switch row with a title and a description. Unlike the other add calls, its
     * margins have no defaults.
     */
    fun addCheckBox(
        title: String,
        description: String,
        topMargin: Int,
        bottomMargin: Int,
        listener: CompoundButton.OnCheckedChangeListener,
        width: Int = GlobalConfiguration.getDimensionSize(328).toInt(),
        height: Int = LinearLayout.LayoutParams.WRAP_CONTENT,
        @IdRes viewId: Int = 0,
        @ColorInt textColor: Int = Color.WHITE
    ): LinearViewBuilder {
        val checkBoxLayout = createCheckBox(
            title, description, topMargin, bottomMargin, width, height, viewId, textColor, listener
        )
        view.addView(checkBoxLayout)
        return this
    }

    /**
     * Returns the same layout instance that the builder keeps adding to, not a copy.
     */
    fun build(): LinearLayout {
        return view
    }

    private fun <T> createTextView(
        text: T,
        textSize: Float,
        typeface: Typeface,
        @ColorInt textColor: Int,
        textGravity: Int,
        topMargin: Int,
        bottomMargin: Int,
        leftMargin: Int = 0,
        rightMargin: Int = 0,
        maxWidth: Int = 0,
        width: Int,
        height: Int,
        @IdRes viewId: Int = 0
    ): TextView {
        val textView = AppCompatTextView(context).apply{
            id = viewId
            setTextColor(textColor)
            // Only Int and String are handled. An Int that is not a valid string resource id makes
            // setText throw.
            when(text) {
                is Int -> setText(text)
                is String -> setText(text)
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            setTypeface(typeface)
            gravity = textGravity
            // Only a gravity exactly equal to LEFT or START gives start alignment. Any other
            // value, including combined flags such as START or TOP, centres the text.
            textAlignment = if(textGravity == Gravity.LEFT || textGravity == Gravity.START) TextView.TEXT_ALIGNMENT_VIEW_START
            else TextView.TEXT_ALIGNMENT_CENTER
            layoutParams = createLayoutParams(width, height, topMargin, bottomMargin,
                leftMargin, rightMargin)

            if (maxWidth > 0) {
                this.maxWidth = maxWidth
            }

            // The shadow has radius 4 and y-offset 2 in scaled units, x-offset 0, and is black at
            // alpha 51 of 255, about 20 percent.
            if (withTextShadow) {
                setShadowLayer(GlobalConfiguration.getDimensionSize(4).toFloat(), 0f,
                    GlobalConfiguration.getDimensionSize(2).toFloat(),
                    Color.argb(51, 0, 0, 0))
            }
        }
        return textView
    }

    private fun createMaterialButton(
        @StringRes textResId: Int,
        style: Int,
        textSize: Float,
        @ColorInt textColor: Int,
        topMargin: Int,
        bottomMargin: Int,
        width: Int,
        height: Int,
        @IdRes viewId: Int,
        listener: View.OnClickListener
    ): MaterialButton {
        // style is passed as defStyleAttr, so the button's look comes from the current theme's
        // value for that attribute.
        return MaterialButton(context, null, style).apply {
            id = viewId
            setTextColor(textColor)
            setText(textResId)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            layoutParams = createLayoutParams(width, height, topMargin, bottomMargin)
            setOnClickListener(listener)
        }
    }

    private fun createCheckBox(
        title: String,
        description: String,
        topMargin: Int,
        bottomMargin: Int,
        width: Int,
        height: Int,
        viewId: Int,
        @ColorInt textColor: Int,
        listener: CompoundButton.OnCheckedChangeListener
    ): View {
        // The builder's layout is given only so the layout params resolve correctly, and
        // attachToRoot is false. addCheckBox therefore adds the row itself.
        val checkBoxLayout = LayoutInflater.from(context)
            .inflate(R.layout.switch_compat_with_title, view, false).apply {
                val compat =
                    findViewById<SwitchCompat>(R.id.switch_compat_with_title_switchcompat)
                val titleView = findViewById<TextView>(R.id.switch_compat_with_title_title)
                val descriptionView =
                    findViewById<TextView>(R.id.switch_compat_with_title_description)
                val layoutDescription =
                    findViewById<View>(R.id.switch_compat_with_title_description_container)
                // Taps on the title and description area are forwarded to the switch. They toggle
                // it and fire the listener just as a direct tap would.
                layoutDescription.setOnClickListener {
                    compat.performClick()
                }
                titleView.text = title
                descriptionView.text = description

                if (textColor != Color.WHITE) {
                    titleView.setTextColor(textColor)
                    descriptionView.setTextColor(textColor)
                }
                // Blank on and off labels keep the switch from showing any state text.
                compat.textOff = ""
                compat.textOn = ""

                compat.setOnCheckedChangeListener(listener)
                // The id goes on the switch, not on the row. An id of 0 keeps the switch's id from
                // the inflated layout, so lookups by that id still work.
                if (viewId != 0) {
                    compat.id = viewId
                }
                // Replaces the params from inflation with the same centred, margined params every
                // other child gets.
                layoutParams = createLayoutParams(width, height, topMargin, bottomMargin)
            }

        return checkBoxLayout
    }

    /**
     * Shared by every child. Margins are used as given, and each child is centred horizontally
     * within the vertical layout.
     */
    private fun createLayoutParams(
        width: Int,
        height: Int,
        topMargin: Int,
        bottomMargin: Int,
        leftMargin: Int = 0,
        rightMargin: Int = 0
    ): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(width, height).apply {
            this.topMargin = topMargin
            this.bottomMargin = bottomMargin
            this.leftMargin = leftMargin
            this.rightMargin = rightMargin
            this.gravity = Gravity.CENTER_HORIZONTAL
        }
    }
}
