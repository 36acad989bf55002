/*
 * Binds the localstore_search_phone layout, whose RelativeLayout root must contain the app's
 * SearchView with ID search. inflate creates the tree and passes it to bind. bind either returns a
 * binding holding both views or throws naming the missing ID.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.search.SearchView;

public final class LocalstoreSearchPhoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SearchView search;

  /**
   * Private so that a binding exists only once bind has found the SearchView.
   */
  private LocalstoreSearchPhoneBinding(@NonNull RelativeLayout rootView,
      @NonNull SearchView search) {
    this.rootView = rootView;
    this.search = search;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalstoreSearchPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalstoreSearchPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root is this layout's RelativeLayout. Adding it
    // happens afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.localstore_search_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalstoreSearchPhoneBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.search;
      SearchView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      return new LocalstoreSearchPhoneBinding((RelativeLayout) rootView, search);
    }
    // Only the search lookup can fail here, so the message always names the search ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
