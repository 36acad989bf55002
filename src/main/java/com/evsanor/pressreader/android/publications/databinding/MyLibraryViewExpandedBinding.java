/*
 * Binds the my_library_view_expanded layout, a FrameLayout holding a downloads list, a placeholder
 * layout and a progress bar, to typed fields. Callers inflate the layout or bind an existing view
 * once, then reach the three children directly. The class itself sets no visibility or content on
 * them, so choosing which of the stacked views shows is done through these fields.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;

public final class MyLibraryViewExpandedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout downloadsPlaceholder;

  @NonNull
  public final RecyclerView downloadsRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  private MyLibraryViewExpandedBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout downloadsPlaceholder, @NonNull RecyclerView downloadsRecyclerView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.downloadsPlaceholder = downloadsPlaceholder;
    this.downloadsRecyclerView = downloadsRecyclerView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyLibraryViewExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyLibraryViewExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets its layout parameters apply to the root, while false keeps the
    // inflater from attaching; addView then attaches only when asked.
    View root = inflater.inflate(R.layout.my_library_view_expanded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyLibraryViewExpandedBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that view's ID, so the exception names
    // the view that failed; e.g. a layout without progress_bar fails after the first two lookups
    // succeed.
    missingId: {
      id = R.id.downloads_placeholder;
      LinearLayout downloadsPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (downloadsPlaceholder == null) {
        break missingId;
      }

      id = R.id.downloads_recycler_view;
      RecyclerView downloadsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (downloadsRecyclerView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Only reached when all three lookups returned views, which is what keeps the NonNull fields
      // true.
      return new MyLibraryViewExpandedBinding((FrameLayout) rootView, downloadsPlaceholder,
          downloadsRecyclerView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
