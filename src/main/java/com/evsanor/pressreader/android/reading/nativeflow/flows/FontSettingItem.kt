/*
 * Builds a list row with a font-size seek bar between decrease and increase buttons. Every change
 * goes through ArticleFontSizeManager. The bar's progress is the stored text scale plus an offset
 * of (max + 1) / 2, so the middle of the bar means scale zero. For example, with max 10 the offset
 * is 5, so progress 7 means scale 2. After each change, the thumb is moved back to the scale held
 * in user settings, so the bar always shows the stored value rather than raw input.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows

import android.view.View
import android.widget.SeekBar

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleFontSizeManager
import com.evsanor.pressreader.android.view.listview.CommonListItem

class FontSettingItem : CommonListItem() {

    init {

        mType = 0

        customLayoutId = R.layout.native_smartflow_fontsetting

        // Runs on each bind, so listeners and the thumb position are set afresh for every view
        // this row is bound to.
        onBind = CommonListItem.OnItemBind { view ->

            val fontCurrent = view.findViewById<SeekBar>(R.id.am_font_current).apply {

                setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {
                    }

                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                        // A programmatic setProgress reports fromUser as false, so the reset below
                        // does not call this handler again.
                        if (fromUser) {
                            // step the font size one notch towards the dragged position, then snap back to the stored scale
                            progress.minus((max +1)/2).apply {
                                // Here this is the offset Int, not the SeekBar. With a stored
                                // scale of 0 and progress 7 on a bar of max 10, this is 2, so the
                                // font grows by exactly one step however far the thumb moved. If
                                // this equals the stored scale, nothing changes.
                                when {
                                    this < userSettings.textViewScaleNative -> ArticleFontSizeManager.decreaseFontSize()
                                    this > userSettings.textViewScaleNative -> ArticleFontSizeManager.increaseFontSize()
                                }
                                // setProgress and max resolve to the enclosing SeekBar, because
                                // Int has no such members.
                                setProgress(userSettings.textViewScaleNative +(max +1)/2)
                            }
                        }
                    }
                })
            }

            // Each tap changes the size by one step, and the thumb is then set again from the
            // stored scale.
            view.findViewById<View>(R.id.am_font_increase).setOnClickListener {
                ArticleFontSizeManager.increaseFontSize()
                fontCurrent.setProgress(ServiceLocator.getInstance().userSettings.textViewScaleNative +(fontCurrent.max +1)/2)
            }

            view.findViewById<View>(R.id.am_font_decrease).setOnClickListener {
                ArticleFontSizeManager.decreaseFontSize()
                fontCurrent.setProgress(ServiceLocator.getInstance().userSettings.textViewScaleNative +(fontCurrent.max +1)/2)
            }

            // Sets the first thumb position from the stored scale when the row is bound.
            fontCurrent.setProgress(ServiceLocator.getInstance().userSettings.textViewScaleNative +(fontCurrent.max +1)/2)

        }
    }

    /**
     * This is assigned after the init block runs. It is safe only because the seek bar listener
     * reads it on user input, after construction is done.
     */
    val userSettings: UserSettings = ServiceLocator.getInstance().userSettings

}
