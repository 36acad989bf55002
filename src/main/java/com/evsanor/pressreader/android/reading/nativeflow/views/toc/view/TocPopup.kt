/*
 * Shows a table of contents in a popup window: construction sizes the window and wires the list to
 * an adapter and a masthead scroll effect, and bind subscribes to the view model's sections, date
 * and item streams on the main thread. Tapping a section passes its start page to the Listener and
 * closes the popup. Dismissing clears the subscriptions, so a reused popup needs bind again after
 * each dismissal.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.toc.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.layout.Page
import com.evsanor.pressreader.android.core.layout.Section
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.views.toc.vm.TocVM
import com.evsanor.pressreader.android.util.isDarkMode
import com.evsanor.pressreader.android.view.decoration.DividerItemDecoration

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.text.SimpleDateFormat
import java.util.Locale

class TocPopup(context: Context, private val listener: Listener) : PopupWindow(context) {
    /**
     * Holds the streams opened by bind; clear in dismiss disposes them but leaves the container
     * usable for the next bind.
     */
    private val subscription = CompositeDisposable()

    interface Listener {
        fun onPageSelected(page: Page)
    }

    init {
        isFocusable = true
        val size = GlobalConfiguration.getAppUsableScreenSize(context)
        val onscreenWidth: Int
        val onscreenHeight: Int
        // Tablets get a fixed-size panel capped to the usable screen, so the scaled 400 width is
        // cut to size.x on a narrower screen; phones fill the screen.
        if (GlobalConfiguration.isTablet()) {
            onscreenWidth = GlobalConfiguration.getDimensionSize(400).coerceAtMost(size.x)
            onscreenHeight = GlobalConfiguration.getDimensionSize(600).coerceAtMost(size.y)
        } else {
            onscreenWidth = ViewGroup.LayoutParams.MATCH_PARENT
            onscreenHeight = ViewGroup.LayoutParams.MATCH_PARENT
        }
        width = onscreenWidth
        height = onscreenHeight
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView = LayoutInflater.from(context).inflate(R.layout.toc_popup, null)
        contentView.findViewById<View>(R.id.close).setOnClickListener { dismiss() }
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler)
        val mastHeadContainer = contentView.findViewById<View>(R.id.mast_head_container)

        recyclerView.addOnScrollListener(LogoOnScrollListener(mastHeadContainer))
        recyclerView.adapter = TocPopupAdapter(
                object : TocPopupAdapter.Listener {
                    // Selecting a section navigates to its first page and then closes the popup,
                    // which also drops the bind subscriptions.
                    override fun onClick(section: Section) {
                        listener.onPageSelected(section.startPage)
                        dismiss()
                    }
                }
        )
        // Dividers between rows are added only in e-ink mode.
        if (ServiceLocator.getInstance().userSettings.isEinkMode) {
            recyclerView.addItemDecoration(DividerItemDecoration(context, R.color.colorOnSurface, R.dimen.default_divider_width))
        }
    }

    fun bind(model: TocVM) {
        subscription.add(
                model.getSections().observeOn(AndroidSchedulers.mainThread())
                        .subscribe { sections ->
                            (contentView.findViewById<RecyclerView>(R.id.recycler).adapter as TocPopupAdapter).run {
                                // Each emission replaces the whole list and redraws every row.
                                this.sections = sections
                                notifyDataSetChanged()
                            }
                        }
        )
        subscription.add(
                model.getDate().observeOn(AndroidSchedulers.mainThread())
                        .subscribe { date ->
                            contentView.findViewById<TextView>(R.id.mast_head_date)
                                    ?.text = SimpleDateFormat(contentView.context.getString(R.string.date_format_1), Locale.getDefault()).format(date)
                        }
        )
        subscription.add(
                model.getItem().observeOn(AndroidSchedulers.mainThread())
                        .subscribe { item ->
                            val mastHead = contentView.findViewById<ImageView>(R.id.mast_head_logo)
                            val mastHeadTitle = contentView.findViewById<TextView>(R.id.mast_head_text)
                            val context = contentView.context
                            val dark = context.isDarkMode
                            // Dark mode uses the white masthead and light mode the colour one; if
                            // the matching file is missing, the text title is shown even when the
                            // other file exists.
                            if (item.whiteMastHeadFile.exists() && dark) {
                                mastHead.setImageBitmap(BitmapFactory.decodeFile(item.whiteMastHeadFile.absolutePath))
                                mastHead.visibility = View.VISIBLE
                                mastHeadTitle.visibility = View.GONE
                            } else if (item.colorMastHeadFile.exists() && !dark) {
                                mastHead.setImageBitmap(BitmapFactory.decodeFile(item.colorMastHeadFile.absolutePath))
                                mastHead.visibility = View.VISIBLE
                                mastHeadTitle.visibility = View.GONE
                            } else {
                                mastHeadTitle.text = item.title
                                mastHeadTitle.visibility = View.VISIBLE
                                mastHead.visibility = View.GONE
                            }
                        }
        )
    }

    override fun showAsDropDown(anchor: View) {
        // Ignores the anchor's position and pins the popup to the top end of the window, offset
        // horizontally by getDimensionSize(8) and moved down by getDimensionSize(96) on tablets
        // only.
        super.showAtLocation(anchor, Gravity.TOP or Gravity.END, GlobalConfiguration.getDimensionSize(8), if (GlobalConfiguration.isTablet()) GlobalConfiguration.getDimensionSize(96) else 0)
    }

    override fun dismiss() {
        super.dismiss()
        subscription.clear()
    }


    /**
     * Tracks the list's cumulative vertical scroll and maps it onto the masthead's position and
     * size.
     */
    private class LogoOnScrollListener constructor(val logo: View) : RecyclerView.OnScrollListener() {
        /**
         * Distance the masthead travels before it stops: its top margin minus getDimensionSize(8).
         */
        private val threshold: Int = (logo.layoutParams as ViewGroup.MarginLayoutParams).topMargin - GlobalConfiguration.getDimensionSize(8)
        private var totalScrolled: Int = 0
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Slides the masthead up and shrinks it as the list scrolls, until the threshold is reached
            totalScrolled += dy
            // Shadows the field with the scroll progress, capped at 1. For example, a threshold of
            // 32 with 16 pixels scrolled gives 0.5, so the logo moves up 16 and scales to 0.9.
            val threshold = (totalScrolled.coerceAtMost(threshold) / threshold.toFloat())
            logo.translationY = -threshold * this.threshold
            // At full progress the logo stays at minus threshold and 80 percent size, however much
            // further the list scrolls.
            val scale = 1 - (threshold / 5)
            logo.scaleX = scale
            logo.scaleY = scale
        }

    }
}
