/*
 * Binds the mylibrary_widget layout to typed fields: a FrameLayout with a main item image, a
 * splash image, next and previous arrows and a title text. inflate builds the views and defers to
 * bind, which finds the five children by ID. It returns a binding only when every one exists;
 * otherwise it throws with the resource name of the first missing ID.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;

public final class MylibraryWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView widgetItem;

  @NonNull
  public final ImageView widgetItemSplash;

  @NonNull
  public final ImageView widgetNext;

  @NonNull
  public final ImageView widgetPrev;

  @NonNull
  public final TextView widgetTitle;

  /**
   * Private, so instances come only from bind, which has already checked every view for null.
   */
  private MylibraryWidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView widgetItem,
      @NonNull ImageView widgetItemSplash, @NonNull ImageView widgetNext,
      @NonNull ImageView widgetPrev, @NonNull TextView widgetTitle) {
    this.rootView = rootView;
    this.widgetItem = widgetItem;
    this.widgetItemSplash = widgetItemSplash;
    this.widgetNext = widgetNext;
    this.widgetPrev = widgetPrev;
    this.widgetTitle = widgetTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MylibraryWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MylibraryWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView rather than by the inflater, so a true flag with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.mylibrary_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MylibraryWidgetBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup and read after the block, so on failure it holds the
    // first ID not found; e.g. widget_next when both item images exist but the next arrow does
    // not.
    missingId: {
      id = R.id.widget_item;
      ImageView widgetItem = ViewBindings.findChildViewById(rootView, id);
      if (widgetItem == null) {
        break missingId;
      }

      id = R.id.widget_item_splash;
      ImageView widgetItemSplash = ViewBindings.findChildViewById(rootView, id);
      if (widgetItemSplash == null) {
        break missingId;
      }

      id = R.id.widget_next;
      ImageView widgetNext = ViewBindings.findChildViewById(rootView, id);
      if (widgetNext == null) {
        break missingId;
      }

      id = R.id.widget_prev;
      ImageView widgetPrev = ViewBindings.findChildViewById(rootView, id);
      if (widgetPrev == null) {
        break missingId;
      }

      id = R.id.widget_title;
      TextView widgetTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetTitle == null) {
        break missingId;
      }

      return new MylibraryWidgetBinding((FrameLayout) rootView, widgetItem, widgetItemSplash,
          widgetNext, widgetPrev, widgetTitle);
    }
    // Only reached by break; the resource name replaces the raw integer ID in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
