/*
 * Binds the my_library_toolbar_layout layout to typed fields: a LinearLayout root holding the main
 * Toolbar, menu and search icons, a title text and a filter panel text. The inflate overloads
 * build the view tree and pass it to bind. bind looks up the five children by ID in a fixed order
 * and builds the binding only if all are found; otherwise it throws, naming the first missing ID.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;

public final class MyLibraryToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar mainToolbar;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final ImageView search;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvFilterPanel;

  private MyLibraryToolbarLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar mainToolbar, @NonNull ImageView menu, @NonNull ImageView search,
      @NonNull TextView toolbarTitle, @NonNull TextView tvFilterPanel) {
    this.rootView = rootView;
    this.mainToolbar = mainToolbar;
    this.menu = menu;
    this.search = search;
    this.toolbarTitle = toolbarTitle;
    this.tvFilterPanel = tvFilterPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyLibraryToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout parameters from the layout are not applied and the
    // root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyLibraryToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_library_toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyLibraryToolbarLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing the error names only the
      // earliest, e.g. main_toolbar rather than menu.
      id = R.id.main_toolbar;
      Toolbar mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.search;
      ImageView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_filter_panel;
      TextView tvFilterPanel = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterPanel == null) {
        break missingId;
      }

      // The cast to LinearLayout means bind throws ClassCastException if given a root of another
      // type.
      return new MyLibraryToolbarLayoutBinding((LinearLayout) rootView, mainToolbar, menu, search,
          toolbarTitle, tvFilterPanel);
    }
    // Reached only through break; getResourceName gives the package:type/name form of the ID for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
