package com.evsanor.pressreader.android.view.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ChildViewHolder implementation of a {@link RecyclerView.ViewHolder} to support a child
 */

public class ChildViewHolder extends RecyclerView.ViewHolder {
  public ChildViewHolder(View itemView) {
    super(itemView);
  }
}
