/*
 * Renders a downloaded issue as a list row on top of PublicationListItemView, adding selection
 * tinting, long-press handling and a radio button. bind requires a DownloadedNewspaperViewVM. It
 * subscribes on the main thread to the model's selected stream, which tints the thumbnail and,
 * with isUsingSelectionFrame on, swaps the frame background. It also subscribes to itemChanged,
 * which redraws the ribbon and the radio button. Both subscriptions sit in one CompositeDisposable
 * that only clear() empties, so clear() has to run before the view is bound to another model, or
 * the old model's streams keep writing into it.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.evsanor.pressreader.android.core.NewspaperIssueDescription
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.navigation.NavigationActivity
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.view.PublicationListItemView
import com.evsanor.pressreader.android.utils.extensions.plusAssign
import com.evsanor.pressreader.android.v2.thumbnail.vm.DownloadedNewspaperViewVM
import com.evsanor.pressreader.android.v2.thumbnail.vm.ThumbnailViewVM
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class MyLibraryListItemView(context: Context, attrs: AttributeSet?) : PublicationListItemView(context, attrs) {
    /**
     * Turning this on insets thumbnail_frame by getDimensionSize(2) on every side, so the frame
     * background set on selection shows around the thumbnail; off resets the padding to 0. The
     * selection handler reads it on each emission, so set it before selection changes.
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
        // Throws ClassCastException for any other view model type; after this line model is
        // smart-cast for the calls below.
        model as DownloadedNewspaperViewVM

        // Returning true consumes the long press, so no click follows it on release.
        setOnLongClickListener {
            model.handleLongTap(); true
        }

        // In frame mode selection shows a frame drawable plus a grey tint, otherwise only a green
        // tint; deselection undoes whichever was applied.
        subscription += model.selected
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isSelected ->
                val thumbnail = findViewById<ImageView>(R.id.thumbnail)
                val thumbnailFrame = findViewById<View>(R.id.thumbnail_frame)
                if (isUsingSelectionFrame) {
                    if (isSelected) {
                        thumbnailFrame.background = ContextCompat.getDrawable(context, R.drawable.downloaded_publication_bg_selected)
                        // blendARGB with 0.6 mixes 40% grey_3 with 60% white per channel, and
                        // MULTIPLY by that light colour darkens the cover only slightly.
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

        // Ribbon and radio state can change while the row stays bound, so both are redrawn from
        // the current model.
        subscription += model.itemChanged
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                bindRibbon(model)
                val radioButton = findViewById<ImageButton>(R.id.item_listen)
                bindRadioButton(radioButton, model.newspaper)
            }

        // Draws the button once now; itemChanged only redraws it on later changes.
        val radioButton = findViewById<ImageButton>(R.id.item_listen)
        bindRadioButton(radioButton, model.newspaper)
    }


    private fun bindRadioButton(button: ImageButton, newspaper: NewspaperIssueDescription) {
        // Without a NavigationActivity there is no dialog router to open radio with, so the button
        // is left untouched, including its visibility and old click listener.
        val activity = context as? NavigationActivity ?: return

        val serviceName = newspaper.serviceName
        // A non-empty serviceName selects that service; a null or empty one falls back to the
        // primary service.
        val service = when {
            !serviceName.isNullOrEmpty() -> ServiceLocator.getInstance().serviceManager.getByName(serviceName)
            else -> ServiceLocator.getInstance().serviceManager.primaryService
        }
        // A null service compares as not equal to false, so an unknown service name or a missing
        // primary disables radio.
        val isRadioEnabled = service?.isOffline == false && newspaper.isRadioSupported

        button.isEnabled = isRadioEnabled

        button.setColorFilter(
            ContextCompat.getColor(
                context,
                if (isRadioEnabled) {
                    R.color.colorOnSecondary
                } else {
                    R.color.colorControlNormal
                }
            )
        )

        button.setOnClickListener {
            // A null issueDate is passed as an empty string; serviceName is passed as stored, even
            // when null or empty.
            ServiceLocator.getInstance().navigationController.openRadio(
                activity.dialogRouter,
                newspaper.title,
                newspaper.cid,
                newspaper.issueDate?.let { ThumbnailViewVM.urlFormatter.format(it) } ?: "",
                serviceName,
                false,
                -1
            )
        }
        button.visibility = View.VISIBLE
    }

    override fun clear() {
        super.clear()
        // CompositeDisposable.clear disposes every subscription made in bind but keeps the
        // container usable, so the next bind can add to it.
        subscription.clear()
    }
}
