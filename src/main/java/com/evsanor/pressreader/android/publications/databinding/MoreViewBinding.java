/*
 * Binds the more_view layout: inflate builds it and bind requires an ImageView calendar and a
 * RelativeLayout thumbnail under a LinearLayout root. The root is stored twice, privately for
 * getRoot and publicly as the rootView field. Code that reads binding.rootView therefore gets the
 * layout root, not a child.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;

public final class MoreViewBinding implements ViewBinding {
  /**
   * Backs getRoot; the public rootView field below refers to this same LinearLayout.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView calendar;

  /**
   * Not found by ID: bind fills it with the root view itself, so it equals getRoot().
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout thumbnail;

  private MoreViewBinding(@NonNull LinearLayout root, @NonNull ImageView calendar,
      @NonNull LinearLayout rootView, @NonNull RelativeLayout thumbnail) {
    this.root = root;
    this.calendar = calendar;
    this.rootView = rootView;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MoreViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached so the returned view is more_view's own root; attaching afterwards needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.more_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.calendar;
      ImageView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      // The cast sits between the two lookups, so a non-LinearLayout root with a calendar child
      // throws ClassCastException before thumbnail is checked.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.thumbnail;
      RelativeLayout thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // The first and third arguments are the same object, cast twice.
      return new MoreViewBinding((LinearLayout) rootView, calendar, rootView_, thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
