/*
 * Binds the search_suggestions_list_view layout, a LinearLayout root containing one RecyclerView,
 * and exposes that RecyclerView as searchSuggestionsItemsView. Every inflate path ends in bind,
 * which resolves the child by id and builds the binding through the private constructor.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;

public final class SearchSuggestionsListViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView searchSuggestionsItemsView;

  private SearchSuggestionsListViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView searchSuggestionsItemsView) {
    this.rootView = rootView;
    this.searchSuggestionsItemsView = searchSuggestionsItemsView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSuggestionsListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the returned root has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSuggestionsListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_suggestions_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSuggestionsListViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // If the RecyclerView is not found, control leaves the block with id still holding its id.
      // The code after the block then throws NullPointerException naming that resource.
      id = R.id.search_suggestions_items_view;
      RecyclerView searchSuggestionsItemsView = ViewBindings.findChildViewById(rootView, id);
      if (searchSuggestionsItemsView == null) {
        break missingId;
      }

      return new SearchSuggestionsListViewBinding((LinearLayout) rootView,
          searchSuggestionsItemsView);
    }
    // getResourceName returns the name in package:type/entry form, so a missing RecyclerView gives
    // a message ending in id/search_suggestions_items_view after its package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
