/*
 * Binds the featured publications header, a ConstraintLayout holding three text views, to a typed
 * holder. The inflate overloads create the view and pass it to bind. bind checks the three IDs in
 * a fixed order and throws on the first one absent, so all three fields of a returned instance are
 * non-null. Attaching to a parent is optional and happens before binding.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;

public final class FeaturedPublicationsHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView featuredSectionName;

  @NonNull
  public final TextView sectionName;

  @NonNull
  public final TextView seeAll;

  private FeaturedPublicationsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView featuredSectionName, @NonNull TextView sectionName,
      @NonNull TextView seeAll) {
    this.rootView = rootView;
    this.featuredSectionName = featuredSectionName;
    this.sectionName = sectionName;
    this.seeAll = seeAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeaturedPublicationsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeaturedPublicationsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; addView below attaches it, which fails if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.featured_publications_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeaturedPublicationsHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides which view is reported when several are missing, because the block
    // ends at the first null.
    missingId: {
      id = R.id.featured_section_name;
      TextView featuredSectionName = ViewBindings.findChildViewById(rootView, id);
      if (featuredSectionName == null) {
        break missingId;
      }

      id = R.id.section_name;
      TextView sectionName = ViewBindings.findChildViewById(rootView, id);
      if (sectionName == null) {
        break missingId;
      }

      id = R.id.see_all;
      TextView seeAll = ViewBindings.findChildViewById(rootView, id);
      if (seeAll == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three text views are found.
      return new FeaturedPublicationsHeaderBinding((ConstraintLayout) rootView,
          featuredSectionName, sectionName, seeAll);
    }
    // For example, if see_all and section_name are both absent, section_name is reported because
    // it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
