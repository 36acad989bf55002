/*
 * Edit-mode toolbar for the library. It shows the count and total byte size of the selected items
 * and enables the lock, unlock and delete actions depending on which of them are protected from
 * cleanup. bind subscribes to the view model's selected items, hides the view and wires each
 * button to a model call. Delete first asks for a yes/no confirmation. The subscription is cleared
 * when the view is detached.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.publications.vm.OemDownloadedViewViewModel
import com.evsanor.pressreader.android.utils.file.FileUtil
import io.reactivex.disposables.CompositeDisposable

class ToolbarActionsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val subscription = CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(R.layout.mylibrary_toolbar, this)
    }

    fun bind(model: OemDownloadedViewViewModel) {
        // No scheduler is applied here, so updates run on whatever thread selectedItems emits on.
        model.selectedItems
            .subscribe {
            var totalSize = 0L
            it.forEach {item ->
                totalSize += item.size
            }

            // An empty selection shows blank text. Otherwise 3 items totalling 5000 bytes become 3
            // / followed by the result of formatBytes(5000).
            findViewById<TextView>(R.id.selection_size).text = when {
                it.isEmpty() -> ""
                else -> String.format("%d / %s", it.size, FileUtil.formatBytes(totalSize))
            }

            // all is true for an empty selection, so with nothing selected lock and delete are
            // disabled. any is false for an empty selection, so unlock is disabled too. With two
            // items, one of them protected, lock and delete are enabled, and unlock is enabled
            // because canDelete is false.
            val canUnlock = it.all { item -> item.isPreventCleanup }
            val canLock = !canUnlock
            val canDelete = !it.any { item -> item.isPreventCleanup }
            val wantRemoveProtection = canDelete

            val activeColor = ContextCompat.getColor(context, R.color.colorControlNormal)
            val inactiveColor = ContextCompat.getColor(context, R.color.colorOnSecondary)

            // Delete and lock share one tint and unlock has its own, and the tints are chosen
            // separately from the enabled flags below.
            val lockIconColor = if (canUnlock) activeColor else inactiveColor
            findViewById<ImageView>(R.id.delete).setColorFilter(PorterDuffColorFilter(lockIconColor, PorterDuff.Mode.SRC_IN))
            findViewById<ImageView>(R.id.lock).setColorFilter(PorterDuffColorFilter(lockIconColor, PorterDuff.Mode.SRC_IN))
            findViewById<ImageView>(R.id.delete).isEnabled = canLock
            findViewById<ImageView>(R.id.lock).isEnabled = canLock

            val unlockIconColor = if (wantRemoveProtection) activeColor else inactiveColor
            findViewById<ImageView>(R.id.unlock).setColorFilter(PorterDuffColorFilter(unlockIconColor, PorterDuff.Mode.SRC_IN))
            findViewById<ImageView>(R.id.unlock).isEnabled = !canDelete
        }.also { subscription.add(it) }

        // Hidden on every bind, and nothing in this class makes it visible again.
        visibility = View.GONE
        findViewById<View>(R.id.cancel_edit_mode).setOnClickListener {
            model.setEditMode(false)
        }

        findViewById<View>(R.id.select_all).setOnClickListener {
            model.selectAll()
        }

        findViewById<View>(R.id.unselect_all).setOnClickListener {
            model.unSelectAll()
        }

        findViewById<View>(R.id.lock).setOnClickListener {
            model.lock(true)
        }

        findViewById<View>(R.id.unlock).setOnClickListener {
            model.lock(false)
        }

        findViewById<View>(R.id.delete).setOnClickListener {
            // deleteSelected runs only after the user taps yes, while no just closes the dialog.
            AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(com.evsanor.pressreader.android.R.string.confirmation)
                .setMessage(com.evsanor.pressreader.android.R.string.dlg_confirm_delete_my_library_selected_items)
                .setPositiveButton(com.evsanor.pressreader.android.R.string.btn_yes) { di, _ ->
                    di.dismiss()
                    model.deleteSelected()
                }.setNegativeButton(com.evsanor.pressreader.android.R.string.btn_no) { di, _ ->
                    di.dismiss()
                }
                .show()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposes the selection subscription, and a later bind is needed to subscribe again.
        subscription.clear()
    }
}
