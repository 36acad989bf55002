/*
 * Binds view_books_catalog_item to typed fields: a LinearLayout root holding a header, a
 * BooksRowView and a CoBrandingBannerView. inflate builds the tree and passes it to bind. bind
 * looks the children up in order, wraps the header in its own PublicationsHeaderBinding, and
 * throws naming the first id not found, so a returned binding holds all three parts.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.core.cobranding.presentation.CoBrandingBannerView;
import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.publications.view.BooksRowView;

public final class ViewBooksCatalogItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PublicationsHeaderBinding booksHeader;

  @NonNull
  public final BooksRowView booksRowView;

  @NonNull
  public final CoBrandingBannerView coBrandingBannerView;

  private ViewBooksCatalogItemBinding(@NonNull LinearLayout rootView,
      @NonNull PublicationsHeaderBinding booksHeader, @NonNull BooksRowView booksRowView,
      @NonNull CoBrandingBannerView coBrandingBannerView) {
    this.rootView = rootView;
    this.booksHeader = booksHeader;
    this.booksRowView = booksRowView;
    this.coBrandingBannerView = coBrandingBannerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBooksCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBooksCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the root is added to it by hand after
    // inflation rather than by the inflater.
    View root = inflater.inflate(R.layout.view_books_catalog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBooksCatalogItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.books_header;
      // The header is fetched as a plain View and handed to PublicationsHeaderBinding.bind before
      // books_row_view is looked up. Callers therefore reach the header's children through
      // booksHeader rather than through this class.
      View booksHeader = ViewBindings.findChildViewById(rootView, id);
      if (booksHeader == null) {
        break missingId;
      }
      PublicationsHeaderBinding binding_booksHeader = PublicationsHeaderBinding.bind(booksHeader);

      id = R.id.books_row_view;
      BooksRowView booksRowView = ViewBindings.findChildViewById(rootView, id);
      if (booksRowView == null) {
        break missingId;
      }

      id = R.id.coBrandingBannerView;
      CoBrandingBannerView coBrandingBannerView = ViewBindings.findChildViewById(rootView, id);
      if (coBrandingBannerView == null) {
        break missingId;
      }

      return new ViewBooksCatalogItemBinding((LinearLayout) rootView, binding_booksHeader,
          booksRowView, coBrandingBannerView);
    }
    // id still holds the last id tried, so the message names the first missing view. For example,
    // a layout lacking only coBrandingBannerView reports that name after the other two lookups
    // succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
