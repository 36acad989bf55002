/*
 * Shows the edit-mode toolbar for the downloaded library list: the layout is inflated on
 * construction, and bind wires it to a DownloadedViewViewModel. Each emission of the model's
 * selected items is handled on the main thread to refresh a count-and-size label and to tint and
 * enable the lock, unlock and delete buttons, while button clicks call back into the model. The
 * selection subscription lives in a CompositeDisposable that is cleared when the view leaves the
 * window.
 */
package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.evsanor.pressreader.android.mylibrary.vm.DownloadedViewViewModel
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.utils.extensions.plusAssign
import com.evsanor.pressreader.android.utils.file.FileUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ToolbarActionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * Cleared rather than disposed on detach, so the container still accepts subscriptions added
     * by a later bind.
     */
    private val subscription = CompositeDisposable()

    init {
        // Inflating with this as root puts the toolbar's children directly inside the FrameLayout,
        // which lets findViewById in bind reach them.
        LayoutInflater.from(context).inflate(R.layout.my_library_toolbar, this)
    }

    fun bind(model: DownloadedViewViewModel) {
        val selectionSubscription = model.selectedItems
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { selection ->
                val totalSize = selection.sumOf { it.size }
                // Blank for an empty selection; otherwise count then summed size, e.g. three items
                // of 1024 bytes give "3 / " plus formatBytes(3072).
                findViewById<TextView>(R.id.selection_size).text =
                    if (selection.isEmpty()) "" else String.format(
                        "%d / %s",
                        selection.size,
                        FileUtil.formatBytes(totalSize.toLong())
                    )

                // On an empty selection both all and none are true, so lock, delete and unlock all
                // end up disabled; a mixed selection enables lock and unlock together.
                val allLocked = selection.all { it.isPreventCleanup }
                val noLocked = selection.none { it.isPreventCleanup }

                val enableLock = !allLocked
                val enableUnlock = !noLocked

                val accentColor =
                    ContextCompat.getColor(context, R.color.colorOverlays)
                val enableActionColor =
                    ContextCompat.getColor(context, R.color.colorOnSecondary)

                // Enabled buttons take colorOnSecondary and disabled ones colorOverlays, applied
                // with SRC_IN so only the icon's shape shows the color.
                fun resolveFilter(isEnabled: Boolean) =
                    if (isEnabled) enableActionColor else accentColor

                findViewById<ImageView>(R.id.lock).also {
                    it.setColorFilter(
                        PorterDuffColorFilter(
                            resolveFilter(enableLock),
                            PorterDuff.Mode.SRC_IN
                        )
                    )
                    it.isEnabled = enableLock
                }

                // Delete uses the lock flag, so it is disabled only when every selected item is
                // locked or nothing is selected.
                findViewById<ImageView>(R.id.delete).also {
                    it.setColorFilter(
                        PorterDuffColorFilter(
                            resolveFilter(enableLock),
                            PorterDuff.Mode.SRC_IN
                        )
                    )
                    it.isEnabled = enableLock
                }

                findViewById<ImageView>(R.id.unlock).also {
                    it.setColorFilter(
                        PorterDuffColorFilter(
                            resolveFilter(enableUnlock),
                            PorterDuff.Mode.SRC_IN
                        )
                    )
                    it.isEnabled = enableUnlock
                }
            }
        subscription += selectionSubscription

        // Read once at bind time; this view does not observe later editMode changes.
        visibility = if (model.editMode.value == true) View.VISIBLE else View.GONE

        findViewById<View>(R.id.cancel_edit_mode).setOnClickListener { model.setEditMode(false) }
        findViewById<View>(R.id.select_all).setOnClickListener { model.selectAll() }
        findViewById<View>(R.id.unselect_all).setOnClickListener { model.unSelectAll() }
        findViewById<View>(R.id.lock).setOnClickListener { model.lock(true) }
        findViewById<View>(R.id.unlock).setOnClickListener { model.lock(false) }
        findViewById<View>(R.id.delete).setOnClickListener {
            // Deletion runs only after the user confirms; the negative button just closes the
            // dialog.
            AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(com.evsanor.pressreader.android.R.string.confirmation)
                .setMessage(com.evsanor.pressreader.android.R.string.dlg_confirm_delete_my_library_selected_items)
                .setPositiveButton(com.evsanor.pressreader.android.R.string.btn_yes) { dialog, _ ->
                    dialog.dismiss()
                    model.deleteSelected()
                }
                .setNegativeButton(com.evsanor.pressreader.android.R.string.btn_no) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription.clear()
    }

    private fun Context.getColorFromAttr(
        @AttrRes attrColor: Int,
        typedValue: TypedValue = TypedValue(),
        resolveRefs: Boolean = true
    ): Int {
        theme.resolveAttribute(attrColor, typedValue, resolveRefs)
        return typedValue.data
    }
}
