/*
 * Wraps the bundle issue item layout, whose root is a single ImageView exposed both through
 * getRoot and as ivThumbnail, so this binding does no ID lookups.
 */
package com.evsanor.pressreader.android.paymentflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evsanor.pressreader.android.paymentflow.R;

public final class ItemBundleIssueBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView ivThumbnail;

  private ItemBundleIssueBinding(@NonNull ImageView rootView, @NonNull ImageView ivThumbnail) {
    this.rootView = rootView;
    this.ivThumbnail = ivThumbnail;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBundleIssueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBundleIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent but not attached, then added by hand; a true attachToParent flag
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_bundle_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBundleIssueBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException with a message even though the parameter is
    // marked @NonNull, because that annotation is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is anything other than an ImageView.
    ImageView ivThumbnail = (ImageView) rootView;

    return new ItemBundleIssueBinding((ImageView) rootView, ivThumbnail);
  }
}
