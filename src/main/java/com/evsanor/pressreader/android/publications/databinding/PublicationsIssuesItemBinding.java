/*
 * Binds the publications_issues_item layout, a LinearLayout holding a PublicationsHeaderView and a
 * PublicationsSectionView, to typed fields. The inflate overloads inflate the layout and hand the
 * root to bind. bind finds the header and then the section by id. It either returns a binding
 * holding both or throws a NullPointerException naming the first id it could not find.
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

import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView;

public final class PublicationsIssuesItemBinding implements ViewBinding {
  /**
   * LinearLayout root returned by getRoot; bind casts the view passed in to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PublicationsHeaderView publicationsIssuesItemHeader;

  @NonNull
  public final PublicationsSectionView publicationsIssuesItemSection;

  private PublicationsIssuesItemBinding(@NonNull LinearLayout rootView,
      @NonNull PublicationsHeaderView publicationsIssuesItemHeader,
      @NonNull PublicationsSectionView publicationsIssuesItemSection) {
    this.rootView = rootView;
    this.publicationsIssuesItemHeader = publicationsIssuesItemHeader;
    this.publicationsIssuesItemSection = publicationsIssuesItemSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicationsIssuesItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicationsIssuesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here and attaching is done separately below, so the returned View is
    // the layout root and not the parent.
    View root = inflater.inflate(R.layout.publications_issues_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicationsIssuesItemBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // The header is checked before the section, so a layout missing both reports the header id.
      id = R.id.publications_issues_item_header;
      PublicationsHeaderView publicationsIssuesItemHeader = ViewBindings.findChildViewById(rootView, id);
      if (publicationsIssuesItemHeader == null) {
        break missingId;
      }

      id = R.id.publications_issues_item_section;
      PublicationsSectionView publicationsIssuesItemSection = ViewBindings.findChildViewById(rootView, id);
      if (publicationsIssuesItemSection == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a LinearLayout, even when both
      // children were found.
      return new PublicationsIssuesItemBinding((LinearLayout) rootView,
          publicationsIssuesItemHeader, publicationsIssuesItemSection);
    }
    // id still holds the value set just before the failed lookup, which is what names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
