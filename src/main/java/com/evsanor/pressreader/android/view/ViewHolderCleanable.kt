/*
 * RecyclerView holder base that makes each subclass implement clean().
 */
package com.evsanor.pressreader.android.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ViewHolderCleanable(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun clean()

}
