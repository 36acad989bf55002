/*
 * Keeps a user text-size step in userSettings.textViewScaleNative and turns it into text sizes and
 * typefaces for article and feed TextViews. The increase and decrease methods move the step by
 * one, staying within -3 to 3 when it starts in that range, and post FontSettingChangedEvent on
 * RxBus so listeners can reapply styles. Each appearance setter adds getScaledTextSize() to a base
 * size in sp. Base sizes come from reading settings or from fixed constants. Typeface choice
 * depends on the OEM custom-font flag, and for some setters on the isTimesUK build flag.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.rx.RxBus

object ArticleFontSizeManager {

    /**
     * These defaults are read once, when the object is first initialized, so configuration changes
     * made after that are not picked up.
     */
    private val DETAILS_TITLE = ServiceLocator
        .getInstance()
        .appConfiguration
        .readingSettings
        .titleTextDefaultSize
    private val DETAILS_SUBTITLE = ServiceLocator
        .getInstance()
        .appConfiguration
        .readingSettings
        .subtitleTextDefaultSize
    private val DETAILS_AUTHOR = ServiceLocator
        .getInstance()
        .appConfiguration
        .readingSettings
        .authorTextDefaultSize

    private val DETAILS_TEXT = ServiceLocator
        .getInstance()
        .appConfiguration
        .readingSettings
    .bodyTextDefaultSize

    /**
     * When true, getScaledTextSize squares positive steps, so larger sizes grow faster than
     * smaller sizes shrink.
     */
    private val isExponentialScaling = ServiceLocator.getInstance().appConfiguration.readingSettings.textScalingExponential

    /**
     * Fixed base sizes in sp for article-detail elements that have no configured default.
     */
    private const val DETAILS_PARATITLE = 22

    private const val DETAILS_TITLE_ON_IMAGE = 32

    /**
     * Base sizes in sp for feed previews; some setters let callers override them through a
     * defaultSize parameter.
     */
    private const val FEED_HEADLINE = 28

    private const val FEED_AUTHOR = 14

    private const val FEED_DECREASED_TITLE = 18

    private const val FEED_TEXT = 16

    private const val FEED_ANCHOR_TITLE = 20

    /**
     * At step 3 this does nothing and posts no event, so listeners only hear about real changes.
     */
    fun increaseFontSize() {
        ServiceLocator.getInstance().userSettings.run {
            var scale = textViewScaleNative
            if (scale < 3) {
                scale = textViewScaleNative + 1
                // The new step is written back before the event is posted, so listeners that read
                // the scale get the updated value.
                textViewScaleNative = scale
                RxBus.getDefault().postEvent(FontSettingChangedEvent())
            }
        }
    }

    /**
     * Mirrors increaseFontSize: at -3 it does nothing and posts no event.
     */
    fun decreaseFontSize() {
        ServiceLocator.getInstance().userSettings.run {
            var scale = textViewScaleNative
            if (scale > -3) {
                scale = textViewScaleNative - 1
                textViewScaleNative = scale
                RxBus.getDefault().postEvent(FontSettingChangedEvent())
            }
        }
    }

    /**
     * Carries no data; receivers read the current step again through the setters.
     */
    class FontSettingChangedEvent

    /**
     * Any argument may be null; each setter skips a null view, so callers can pass only the views
     * a layout has.
     */
    fun setAppearance(title: TextView?, subTitle: TextView?, author: TextView?, text: TextView?) {
        setTitleAppearance(title)
        setSubtitleAppearance(subTitle)
        setAuthorAppearance(author)
        setTextAppearance(text)
    }

    fun setSubtitleAppearance(view: TextView?) {
        view?.run {
            val scale = this@ArticleFontSizeManager.getScaledTextSize()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, scale + DETAILS_SUBTITLE.toFloat())
            // Without custom fonts the subtitle keeps whatever typeface the view already had.
            if (useCustomFontsAndColors()) {
                typeface = ResourcesCompat.getFont(context, R.font.sub_headline_font)
            }
            // Adds no extra spacing and uses a 1.2 line-height multiplier.
            setLineSpacing(0f, 1.2f);
        }
    }

    fun setParatitleAppearance(view: TextView?) {
        view?.run {
            val scale = this@ArticleFontSizeManager.getScaledTextSize()
            // A null family with BOLD gives the default family in bold.
            setTypeface(null, Typeface.BOLD)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, scale + DETAILS_PARATITLE.toFloat())
            setLineSpacing(0f, 1.2f);
        }
    }

    fun setAnnotationAppearance(view: TextView?) {
        view?.run {
            val scale = this@ArticleFontSizeManager.getScaledTextSize()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, scale + DETAILS_TEXT.toFloat())

            // Uses the same size as body text, but unlike setTextAppearance it falls back to
            // Merriweather on every build.
            if (useCustomFontsAndColors()) {
                typeface = ResourcesCompat.getFont(context, R.font.body_font)
            } else {
                typeface = ResourcesCompat.getFont(context, R.font.merriweather)
            }
            setLineSpacing(0f, 1.2f);
        }
    }

    /**
     * This is private and is reached only through setAppearance.
     */
    private fun setTitleAppearance(view: TextView?) {
        view?.run {
            val scale = this@ArticleFontSizeManager.getScaledTextSize()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, scale + DETAILS_TITLE.toFloat())
            if (useCustomFontsAndColors()) {
                typeface = ResourcesCompat.getFont(context, R.font.headline_font)
            } else {
                typeface = Typeface.DEFAULT_BOLD
            }
        }
    }

    /**
     * Uses the larger base size of 32 sp, which suits a title drawn over an image.
     */
    fun setTitleOnImageAppearance(view: TextView?) {
        view?.run {
            setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                this@ArticleFontSizeManager.getScaledTextSize() + DETAILS_TITLE_ON_IMAGE.toFloat()
            )
            if (useCustomFontsAndColors()) {
                typeface = ResourcesCompat.getFont(context, R.font.headline_font)
            } else {
                typeface = Typeface.DEFAULT_BOLD
            }
        }
    }

    fun setAuthorAppearance(view: TextView?) {
        view?.run {
            val scale = this@ArticleFontSizeManager.getScaledTextSize()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, scale + DETAILS_AUTHOR.toFloat())
            if (useCustomFontsAndColors()) {
                typeface = ResourcesCompat.getFont(context, R.font.byline_font)
            }
        }
    }


    fun setTextAppearance(view: TextView?) {
        view?.run {
            val scale = this@ArticleFontSizeManager.getScaledTextSize()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, scale + DETAILS_TEXT.toFloat())
            // With custom fonts off, isTimesUK builds keep the view's existing typeface; other
            // builds get Merriweather.
            if (useCustomFontsAndColors()) {
                typeface = ResourcesCompat.getFont(context, R.font.body_font)
            } else if (!ServiceLocator.getInstance().appConfiguration.appBuild.isTimesUK) {
                typeface = ResourcesCompat.getFont(context, R.font.merriweather)
            }
            // Body text uses a 1.3 multiplier, which is looser than the 1.2 used for titles and
            // annotations.
            setLineSpacing(0f, 1.3f)
        }
    }

    /**
     * Returns the same sp value that setTextAppearance applies, for callers that need a number
     * rather than a TextView.
     */
    fun getDetailsFontSize(): Int {
        val scale = getScaledTextSize()
        return scale + DETAILS_TEXT
    }

    /**
     * Changes only the size; the typeface and spacing stay as the layout set them.
     */
    fun setCommentAppearance(view: TextView?) {
        view?.run {
            val scale = this@ArticleFontSizeManager.getScaledTextSize()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, scale + DETAILS_TEXT.toFloat())
        }
    }

    /**
     * Always bold, whatever the custom-font flag says.
     */
    fun setAnchorTitleAppearance(view: TextView?, defaultSize: Int = FEED_ANCHOR_TITLE) {
        view?.run {
            setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                this@ArticleFontSizeManager.getScaledTextSize() + defaultSize.toFloat()
            )
            typeface = Typeface.DEFAULT_BOLD
        }
    }

    fun setPreviewDecreasedTitleAppearance(view: TextView?) {
        view?.run {
            setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                this@ArticleFontSizeManager.getScaledTextSize() + FEED_DECREASED_TITLE.toFloat()
            )
            typeface = Typeface.DEFAULT_BOLD
        }
    }

    fun setPreviewRelatedTextAppearance(view: TextView?) {
        view?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, this@ArticleFontSizeManager.getScaledTextSize() + FEED_TEXT.toFloat())
            // This setter does not check the custom-font flag, only the isTimesUK build flag.
            if (!ServiceLocator.getInstance().appConfiguration.appBuild.isTimesUK) {
                typeface = ResourcesCompat.getFont(context, R.font.merriweather)
            }
        }
    }

    /**
     * Sets Merriweather on every build, unlike setPreviewRelatedTextAppearance.
     */
    fun setPreviewTextAppearance(view: TextView?, defaultSize: Int = FEED_TEXT) {
        view?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, this@ArticleFontSizeManager.getScaledTextSize() + defaultSize.toFloat())
            typeface = ResourcesCompat.getFont(context, R.font.merriweather)
        }
    }

    fun setPreviewAuthorAppearance(view: TextView?) {
        view?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, this@ArticleFontSizeManager.getScaledTextSize() + FEED_AUTHOR.toFloat())
            setLineSpacing(0f, 1.1f)
        }
    }

    fun setHeadLineAppearance(view: TextView?) {
        view?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, this@ArticleFontSizeManager.getScaledTextSize() + FEED_HEADLINE.toFloat())
        }
    }

    /**
     * The step s becomes s*s when exponential scaling is on and s > 0; otherwise it stays s. The
     * result is then multiplied by textScalingStep. For example, s = 3 with exponential scaling
     * and a step of 2 gives 18 sp added. s = -2 gives -4 either way, because negative steps are
     * never squared.
     */
    private fun getScaledTextSize(): Int {
        var scaledTextSize =
            ServiceLocator.getInstance().userSettings.run{
                if (isExponentialScaling && textViewScaleNative > 0)
                    textViewScaleNative*textViewScaleNative
                else
                    textViewScaleNative
            }
        scaledTextSize *= ServiceLocator.getInstance().appConfiguration.readingSettings.textScalingStep
        return scaledTextSize
    }

    /**
     * Reads the OEM flag on every call, so a changed value applies to the next setter call.
     */
    private fun useCustomFontsAndColors() =
        ServiceLocator.getInstance().appConfiguration.oemParams.useCustomFontAndColorForArticleDetails

}
