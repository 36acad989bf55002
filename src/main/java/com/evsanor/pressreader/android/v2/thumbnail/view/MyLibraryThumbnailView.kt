/*
 * Grid thumbnail for a downloaded issue: it extends ThumbnailView with the same selection tinting,
 * optional selection frame and long-press handling as the list row, but without a radio button.
 * ThumbnailView.bind calls clear() before it draws anything. Because of that, the override here
 * disposes the previous model's selected and itemChanged subscriptions before the new ones are
 * added. The init block runs after the base constructor has inflated the layout, so it can look up
 * root_view and date directly.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.utils.extensions.plusAssign
import com.evsanor.pressreader.android.v2.thumbnail.vm.DownloadedNewspaperViewVM
import com.evsanor.pressreader.android.v2.thumbnail.vm.ThumbnailViewVM
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class MyLibraryThumbnailView(context: Context, attrs: AttributeSet?) : ThumbnailView(context, attrs) {
    /**
     * When on, thumbnail_frame gets getDimensionSize(2) padding on each side so the selected frame
     * background shows around the cover; off resets the padding to 0.
     */
    var isUsingSelectionFrame = false
        set(value) {
            field = value
            val padding = if (value) GlobalConfiguration.getDimensionSize(2) else 0
            findViewById<View>(R.id.thumbnail_frame).setPadding(padding, padding, padding, padding)
        }

    private val subscription = CompositeDisposable()

    override fun bind(model: ThumbnailViewVM) {
        super.bind(model)
        // Any view model other than DownloadedNewspaperViewVM throws ClassCastException here.
        model as DownloadedNewspaperViewVM

        // Returning true consumes the long press so no click fires after it.
        setOnLongClickListener {
            model.handleLongTap(); true
        }

        // isUsingSelectionFrame is read on each emission: frame mode adds the selected frame
        // drawable and a grey tint, otherwise only a green tint is applied.
        subscription += model.selected
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isSelected ->
                val thumbnail = findViewById<ImageView>(R.id.thumbnail)
                val thumbnailFrame = findViewById<View>(R.id.thumbnail_frame)
                if (isUsingSelectionFrame) {
                    if (isSelected) {
                        thumbnailFrame.background = ContextCompat.getDrawable(context, R.drawable.downloaded_publication_bg_selected)
                        // The tint is 40% grey_3 and 60% white per channel, multiplied into the
                        // cover, so it only dims it slightly.
                        thumbnail.setColorFilter(
                            ColorUtils.blendARGB(
                                ContextCompat.getColor(context, R.color.grey_3),
                                Color.WHITE,
                                0.6f
                            ), PorterDuff.Mode.MULTIPLY
                        )
                    } else {
                        thumbnailFrame.background = null
                        thumbnail.clearColorFilter()
                    }
                } else {
                    if (isSelected) {
                        thumbnail.setColorFilter(
                            ColorUtils.blendARGB(
                                ContextCompat.getColor(
                                    context,
                                    R.color.pressreader_main_green
                                ), Color.WHITE, 0.6f
                            ), PorterDuff.Mode.MULTIPLY
                        )
                    } else {
                        thumbnail.clearColorFilter()
                    }
                }
            }

        subscription += model.itemChanged
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Only the ribbon depends on itemChanged here; the rest of the thumbnail stays as
                // bound.
                bindRibbon(model)
            }
    }

    override fun clear() {
        super.clear()
        // Runs from ThumbnailView.bind before the new subscriptions are made, so only the current
        // model's streams stay live.
        subscription.clear()
    }

    init {
        if (GlobalConfiguration.isTablet()) {
            // On tablets the content is left-aligned rather than using the layout's gravity.
            findViewById<LinearLayout>(R.id.root_view).gravity = Gravity.LEFT
        }

        // E-ink mode keeps the layout's date size; otherwise getDimensionPixelSize has already
        // converted the dimension, so it is applied as raw pixels.
        if (!ServiceLocator.getInstance().userSettings.isEinkMode) {
            findViewById<TextView>(R.id.date).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.bookmark_thumbnail_date_size).toFloat()
            )
        }
    }
}
