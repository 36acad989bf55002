/*
 * Binds the publications_section layout: a LinearLayout root with a CategoriesView, a subtitle
 * TextView and a title TextView. inflate inflates the layout and defers to bind. bind looks the
 * three views up by id in that order. All three must be present, or a NullPointerException names
 * the first missing id.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.publications.view.CategoriesView;

public final class PublicationsSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CategoriesView categoriesView;

  /**
   * Found under R.id.sub_title; bind looks it up after categoriesView and before title.
   */
  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private PublicationsSectionBinding(@NonNull LinearLayout rootView,
      @NonNull CategoriesView categoriesView, @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.categoriesView = categoriesView;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicationsSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicationsSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.publications_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicationsSectionBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // The order of lookups decides which id is reported when more than one is missing:
      // categories_view, then sub_title, then title.
      id = R.id.categories_view;
      CategoriesView categoriesView = ViewBindings.findChildViewById(rootView, id);
      if (categoriesView == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // The lookup searches the views inside rootView, so a match must be a descendant of the
      // root.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PublicationsSectionBinding((LinearLayout) rootView, categoriesView, subTitle,
          title);
    }
    // Converts the failing id to its resource name, so the message names the layout entry and not
    // a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
