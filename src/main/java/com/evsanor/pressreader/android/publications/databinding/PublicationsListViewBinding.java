/*
 * Binds the publications_list_view layout, whose root is itself a RecyclerView, so no child
 * lookups are needed. bind null-checks the root and exposes that one RecyclerView both through
 * getRoot and as publicationsDetailedItemsView.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evsanor.pressreader.android.publications.R;

public final class PublicationsListViewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Same object as rootView; callers can use either name.
   */
  @NonNull
  public final RecyclerView publicationsDetailedItemsView;

  private PublicationsListViewBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView publicationsDetailedItemsView) {
    this.rootView = rootView;
    this.publicationsDetailedItemsView = publicationsDetailedItemsView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicationsListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicationsListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.publications_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicationsListViewBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds in Java, so without this check the binding would be
    // built around a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not a RecyclerView.
    RecyclerView publicationsDetailedItemsView = (RecyclerView) rootView;

    return new PublicationsListViewBinding((RecyclerView) rootView,
        publicationsDetailedItemsView);
  }
}
