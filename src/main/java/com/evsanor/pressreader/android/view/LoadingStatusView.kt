package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.evsanor.pressreader.android.R

/**
 * Placeholder shown in place of a screen's content: a progress bar with an optional message
 * while loading, a message with an optional "try again" button on error or no results, nothing
 * once the content is there. It starts in the loading state; its own visibility is left to its owner.
 */
open class LoadingStatusView : FrameLayout {

    lateinit var button: Button
        private set
    private lateinit var progress: ProgressBar
    private lateinit var text: TextView

    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(layoutId(), this, true)
        button = findViewById(R.id.loading_status_view_button)
        progress = findViewById(R.id.loading_status_view_progress)
        text = findViewById(R.id.loading_status_view_text)
        // A freshly shown view is loading (the hub only toggles its visibility while loading).
        showProgress()
    }

    /**
     * Layout holding loading_status_view_button, loading_status_view_progress and
     * loading_status_view_text; subclasses swap in their own.
     */
    open fun layoutId(): Int = R.layout.loading_status_view

    /**
     * Progress with [message] under it; an empty or null message shows the progress alone.
     */
    @JvmOverloads
    fun showProgress(message: String? = null) {
        progress.visibility = View.VISIBLE
        setMessage(message)
        button.visibility = View.GONE
    }

    /**
     * A message without progress; the button (try again) only when [showButton].
     */
    @JvmOverloads
    fun showText(message: String?, showButton: Boolean = false) {
        progress.visibility = View.GONE
        setMessage(message)
        button.visibility = if (showButton) View.VISIBLE else View.GONE
    }

    fun hideElements() {
        progress.visibility = View.GONE
        text.visibility = View.GONE
        button.visibility = View.GONE
    }

    private fun setMessage(message: String?) {
        text.text = message
        text.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
