/*
 * Gives typed access to the four child views of the filter_edit_text layout: a RelativeLayout
 * holding a FilterEditText, a cancel icon, a filter icon and a progress bar. inflate builds the
 * tree and delegates to bind, which looks the children up by id in order. bind fails with a
 * NullPointerException naming the first absent id, and only when all four are found does it call
 * the private constructor.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.view.FilterEditText;

public final class FilterEditTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final FilterEditText filter;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final ProgressBar progress;

  private FilterEditTextBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cancel,
      @NonNull FilterEditText filter, @NonNull ImageView filterIcon,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.filter = filter;
    this.filterIcon = filterIcon;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new RelativeLayout itself. Attachment happens
    // afterwards through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.filter_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterEditTextBinding bind(@NonNull View rootView) {
    // Holds the id being tried, so the error path below reports exactly the lookup that failed.
    int id;
    // The lookups run cancel, filter, filter_icon, then progress. If cancel and progress were both
    // absent, the message would name only cancel, because the block exits at the first miss.
    missingId: {
      id = R.id.cancel;
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.filter;
      FilterEditText filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.filter_icon;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new FilterEditTextBinding((RelativeLayout) rootView, cancel, filter, filterIcon,
          progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
