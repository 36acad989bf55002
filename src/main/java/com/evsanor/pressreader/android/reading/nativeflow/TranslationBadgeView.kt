/*
 * Compound badge view that shows translation progress. bind turns a loading resource into a
 * spinner with "translating" text and a loaded true into "translated" text. Any other resource
 * hides the badge. The mode field decides whether the icon appears: only AUTO_TRANSLATION shows it
 * once translation is done. Click listeners go to the inner container, not the whole layout.
 */
package com.evsanor.pressreader.android.reading.nativeflow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Resource

class TranslationBadgeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {

    private val badgeContainer: View
    private val textView: AppCompatTextView
    private val imageView: ImageView
    private val progressBar: ProgressBar

    /**
     * Must be set before bind. Changing mode does not refresh the icon by itself; it takes effect
     * at the next translating or translated state.
     */
    var mode = Mode.DEFAULT

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_translation_badge, this, true)
        badgeContainer = view.findViewById(R.id.badge_container)
        textView = view.findViewById(R.id.text_view)
        imageView = view.findViewById<ImageView>(R.id.image_view).apply {
            visibility = View.GONE
        }
        progressBar = view.findViewById<ProgressBar>(R.id.progress_bar).apply {
            visibility = View.GONE
        }

        imageView.visibility = GONE
        progressBar.visibility = GONE
    }

    /**
     * Forwarding to badgeContainer means only taps on the badge area reach the listener, not taps
     * anywhere on the ConstraintLayout.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        badgeContainer.setOnClickListener(l)
    }

    fun isAutoTranslationMode(): Boolean = mode == Mode.AUTO_TRANSLATION

    fun bind(resource: Resource<Boolean>) {
        when (resource) {
            is Resource.Loading -> switchToTranslating()
            is Resource.Loaded -> {
                val data = resource.data
                // A Loaded resource whose data is null or false hides the badge, the same as any
                // state other than Loading or Loaded.
                if (data == true) {
                    switchToTranslated()
                } else hideBadge()
            }
            else -> hideBadge()
        }
    }

    private fun switchToTranslating() {
        // In DEFAULT mode the icon is never touched here or in switchToTranslated, so it keeps the
        // GONE set in init.
        if (mode == Mode.AUTO_TRANSLATION) {
            imageView.visibility = View.GONE
        }
        progressBar.visibility = View.VISIBLE
        textView.text = context.getString(R.string.translation_badge_translating)
        this.visibility = View.VISIBLE
    }

    private fun switchToTranslated() {
        if (mode == Mode.AUTO_TRANSLATION) {
            imageView.visibility = View.VISIBLE
        }
        progressBar.visibility = View.GONE
        textView.text = context.getString(R.string.translation_badge_translated)
        this.visibility = View.VISIBLE
    }

    private fun hideBadge() {
        this.visibility = View.GONE
    }

    enum class Mode {
        AUTO_TRANSLATION,
        DEFAULT,
    }
}
