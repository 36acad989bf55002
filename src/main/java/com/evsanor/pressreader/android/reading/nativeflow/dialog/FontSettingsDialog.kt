/*
 * Presents font settings as a bottom sheet holding a list with no dividers, made of a font-size
 * heading row and a FontSettingItem row. The content and expanded state are set up in the
 * constructor. onCreate later sizes the window and, in e-ink mode, replaces the sheet's
 * background.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.flows.FontSettingItem
import com.evsanor.pressreader.android.view.listview.CommonListItem
import com.evsanor.pressreader.android.view.listview.CommonListItemBaseAdapter

class FontSettingsDialog(
  context: Context
) : BottomSheetDialog(
  ContextThemeWrapper(
    context,
    R.style.Theme_Pressreader
  )
) {

  /**
   * Read once, when the dialog is constructed, so a later change to the e-ink setting does not
   * affect an open dialog.
   */
  private val isEinkMode = ServiceLocator.getInstance().userSettings.isEinkMode

  init {
    val items = arrayListOf<CommonListItem>()
    items += CommonListItem(1, 0, context.getString(R.string.btn_font_size), null, null)
    items += FontSettingItem()
    setContentView(
      ListView(context).apply {
        divider = ColorDrawable(Color.TRANSPARENT)
        layoutParams = FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
        )
        adapter = CommonListItemBaseAdapter(context, items)
      }
    )

    // Opens the sheet fully expanded rather than in its collapsed peek state.
    behavior.state = BottomSheetBehavior.STATE_EXPANDED
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // A positive bottom_sheet_width caps the window width; for example, 600 px gives a 600 px wide
    // window. Zero or less falls back to full width.
    context.resources.run {
      getDimensionPixelSize(R.dimen.bottom_sheet_width)
    }.let { bottomSheetWidth ->
      window?.setLayout(
        if (bottomSheetWidth > 0) bottomSheetWidth else ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
      )
    }

    if (isEinkMode) {
      // design_bottom_sheet is the Material frame that holds the sheet content. The null-safe
      // calls skip the change when the window or the frame is absent.
      window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.apply {
        setBackgroundResource(R.drawable.pageview_dialog_bg)
      }
    }
  }
}
