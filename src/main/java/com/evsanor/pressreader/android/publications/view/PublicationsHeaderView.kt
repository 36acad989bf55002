/*
 * A section header row that inflates its layout when it is created. bind() sets the background,
 * the title and its alignment, and whether the see-all and new labels show. The see-all click goes
 * to a Listener that is read when the click happens, so setting it before or after bind both work.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.utils.extensions.layoutDirection

class PublicationsHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Renames the generated setter so it does not clash on the JVM with the explicit setListener
     * function that has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    init {
        // layoutId is declared below init, which works because it is a getter with no backing
        // field, so it is not uninitialized here.
        LayoutInflater.from(context).inflate(layoutId, this)
    }


    val layoutId: Int
        get() = R.layout.publications_header

    /**
     * Returns null if the title view's text is null.
     */
    fun getTitle(): String? = findViewById<TextView>(R.id.section_name).text?.toString()

    fun bind(title: String, showAddAll: Boolean = false, showNewText: Boolean = false, standout: Boolean = false) {
        // Standout headers get the carousel standout color. Others are set to transparent
        // explicitly, so a header bound again does not keep an earlier standout background.
        val backgroundColor: Int = if (standout) {
            ContextCompat.getColor(context, R.color.colorCarouselStandoutBackground)
        } else Color.TRANSPARENT
        findViewById<View>(R.id.header_container).setBackgroundColor(backgroundColor)

        with(findViewById<TextView>(R.id.section_name)) {
            text = title
            gravity = if (this.layoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                Gravity.END
            } else Gravity.START
        }

        with(findViewById<View>(R.id.see_all)) {
            visibility = if (showAddAll) View.VISIBLE else View.GONE
            // The click handler is set even when see-all is hidden, and it does nothing while
            // listener is null.
            setOnClickListener { listener?.onSeeAllClicked() }
        }
        with(findViewById<View>(R.id.new_text_view)) {
            visibility = if (showNewText) View.VISIBLE else View.GONE
        }
    }

    interface Listener {
        fun onSeeAllClicked()
    }
}
