/*
 * Binds the sorting_item_for_articles layout, a FrameLayout root holding an AppCompatSpinner. The
 * spinner uses the same id, publications_sorting_spinner, as in the sorting_item layout, and the
 * field has the same name and type as in SortingItemBinding, though the two binding types are
 * distinct. Both inflate overloads end in bind, which resolves the child and builds the instance.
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

public final class SortingItemForArticlesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatSpinner publicationsSortingSpinner;

  private SortingItemForArticlesBinding(@NonNull FrameLayout rootView,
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
  public static SortingItemForArticlesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortingItemForArticlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses R.layout.sorting_item_for_articles, not R.layout.sorting_item; the id lookup in bind is
    // otherwise the same as in SortingItemBinding.
    View root = inflater.inflate(R.layout.sorting_item_for_articles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortingItemForArticlesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.publications_sorting_spinner;
      AppCompatSpinner publicationsSortingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (publicationsSortingSpinner == null) {
        break missingId;
      }

      // Reached only after the spinner lookup succeeds. The cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new SortingItemForArticlesBinding((FrameLayout) rootView, publicationsSortingSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
