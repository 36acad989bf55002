/*
 * Binds the sorting_item layout, a FrameLayout root wrapping one AppCompatSpinner, and exposes the
 * spinner as publicationsSortingSpinner. Callers inflate through either overload or bind an
 * existing root. On every path, bind checks that the spinner exists before the binding is built.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;

public final class SortingItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatSpinner publicationsSortingSpinner;

  private SortingItemBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatSpinner publicationsSortingSpinner) {
    this.rootView = rootView;
    this.publicationsSortingSpinner = publicationsSortingSpinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the root is added with addView instead, so
    // parent must be non-null whenever the flag is true.
    View root = inflater.inflate(R.layout.sorting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortingItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.publications_sorting_spinner;
      // The search runs below rootView. A null result means the layout has no
      // publications_sorting_spinner, and it leads to the NullPointerException after the block.
      AppCompatSpinner publicationsSortingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (publicationsSortingSpinner == null) {
        break missingId;
      }

      return new SortingItemBinding((FrameLayout) rootView, publicationsSortingSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
