/*
 * Gives typed access to five child views, among them a ListView and a PagesView, of a layout whose
 * root must be a LinearLayout. inflate builds the layout and hands its root to bind. bind looks
 * the five up in declaration order and returns the binding only when all are found; otherwise it
 * throws naming the first missing id.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.view.PagesView;

public final class CreatePagesetContextViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView contextMenuActions;

  @NonNull
  public final PagesView pageSetView;

  @NonNull
  public final FrameLayout pageSetViewFrame;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleFrame;

  /**
   * Private, so every instance comes from bind with all five views resolved and non-null.
   */
  private CreatePagesetContextViewBinding(@NonNull LinearLayout rootView,
      @NonNull ListView contextMenuActions, @NonNull PagesView pageSetView,
      @NonNull FrameLayout pageSetViewFrame, @NonNull TextView title,
      @NonNull LinearLayout titleFrame) {
    this.rootView = rootView;
    this.contextMenuActions = contextMenuActions;
    this.pageSetView = pageSetView;
    this.pageSetViewFrame = pageSetViewFrame;
    this.title = title;
    this.titleFrame = titleFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatePagesetContextViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreatePagesetContextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so the addView below is the only attach point;
    // attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.create_pageset_context_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreatePagesetContextViewBinding bind(@NonNull View rootView) {
    int id;
    // Example: if the ListView and PagesView are found but page_set_view_frame is missing, id
    // stays at R.id.page_set_view_frame after the break, title and title_frame are never searched,
    // and the message names the frame.
    missingId: {
      id = R.id.context_menu_actions;
      ListView contextMenuActions = ViewBindings.findChildViewById(rootView, id);
      if (contextMenuActions == null) {
        break missingId;
      }

      id = R.id.page_set_view;
      PagesView pageSetView = ViewBindings.findChildViewById(rootView, id);
      if (pageSetView == null) {
        break missingId;
      }

      id = R.id.page_set_view_frame;
      FrameLayout pageSetViewFrame = ViewBindings.findChildViewById(rootView, id);
      if (pageSetViewFrame == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_frame;
      LinearLayout titleFrame = ViewBindings.findChildViewById(rootView, id);
      if (titleFrame == null) {
        break missingId;
      }

      // The LinearLayout cast runs last, after all lookups, so a wrong root type raises
      // ClassCastException only when every child was found.
      return new CreatePagesetContextViewBinding((LinearLayout) rootView, contextMenuActions,
          pageSetView, pageSetViewFrame, title, titleFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
