package com.evsanor.pressreader.android.view.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.view.expandablerecyclerview.listeners.OnGroupClickListener;

/**
 * GroupViewHolder implementation of a {@link RecyclerView.ViewHolder} to support a parent
 */

public abstract class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

  private OnGroupClickListener listener;

  /**
   * The whole row is the click target for expanding or collapsing its group.
   */
  protected GroupViewHolder(View itemView) {
    super(itemView);
    itemView.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Reports the position within this holder's adapter; it may be NO_POSITION if the item is
    // being removed. Without a listener the click does nothing.
    if (listener != null) listener.onGroupClick(getBindingAdapterPosition());
  }

  /**
   * Callback triggered by parent expansion
   * <p>
   * The implementation of this method should set the parent
   * {@link View} to the expanded state - any expansion animations
   * should be defined here.
   * <p>
   * <b>Default implementation does nothing</b>
   */
  public void expand() { /* No-op */ }

  /**
   * Callback triggered by parent collapse
   * <p>
   * The implementation of this method should set the parent
   * {@link View} to the collapsed state - any collapse animations
   * should be defined here.
   * <p>
   * <b>Default implementation does nothing</b>
   */
  public void collapse() { /* No-op */ }

  public void setOnGroupClickListener(OnGroupClickListener listener) {
    this.listener = listener;
  }

}
