/*
 * Binds the publication toolbar layout, whose root is a collapsing toolbar layout, to typed fields
 * for its edit text, expanded toolbar, search and tools icons, titles, search view and container,
 * padding views, toolbar and web view container. Both inflate overloads inflate the layout and
 * pass the root to bind. bind looks up each child by id in a fixed order and throws on the first
 * missing one, so a returned binding holds all fourteen views. The root is reachable both through
 * getRoot and through publicationsCollapsingToolbarLayout.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.view.SearchView;

public final class PublicationToolbarBinding implements ViewBinding {
  @NonNull
  private final CollapsingToolbarLayout rootView;

  @NonNull
  public final TextView bEdit;

  @NonNull
  public final LinearLayout expandedToolbar;

  @NonNull
  public final ImageView iconSearch;

  @NonNull
  public final ImageView iconTools;

  @NonNull
  public final View publicationFiltersPadding;

  @NonNull
  public final TextView publicationToolbarFixedTitle;

  @NonNull
  public final TextView publicationToolbarTitle;

  /**
   * Holds the same object as the private root returned by getRoot, since bind passes the cast root
   * for both.
   */
  @NonNull
  public final CollapsingToolbarLayout publicationsCollapsingToolbarLayout;

  @NonNull
  public final SearchView search;

  @NonNull
  public final FrameLayout searchContainer;

  @NonNull
  public final View toolbarBackgroundToHideFiltersBelow;

  @NonNull
  public final Toolbar tools;

  @NonNull
  public final RelativeLayout webViewContainer;

  private PublicationToolbarBinding(@NonNull CollapsingToolbarLayout rootView,
      @NonNull TextView bEdit, @NonNull LinearLayout expandedToolbar, @NonNull ImageView iconSearch,
      @NonNull ImageView iconTools, @NonNull View publicationFiltersPadding,
      @NonNull TextView publicationToolbarFixedTitle, @NonNull TextView publicationToolbarTitle,
      @NonNull CollapsingToolbarLayout publicationsCollapsingToolbarLayout,
      @NonNull SearchView search, @NonNull FrameLayout searchContainer,
      @NonNull View toolbarBackgroundToHideFiltersBelow, @NonNull Toolbar tools,
      @NonNull RelativeLayout webViewContainer) {
    this.rootView = rootView;
    this.bEdit = bEdit;
    this.expandedToolbar = expandedToolbar;
    this.iconSearch = iconSearch;
    this.iconTools = iconTools;
    this.publicationFiltersPadding = publicationFiltersPadding;
    this.publicationToolbarFixedTitle = publicationToolbarFixedTitle;
    this.publicationToolbarTitle = publicationToolbarTitle;
    this.publicationsCollapsingToolbarLayout = publicationsCollapsingToolbarLayout;
    this.search = search;
    this.searchContainer = searchContainer;
    this.toolbarBackgroundToHideFiltersBelow = toolbarBackgroundToHideFiltersBelow;
    this.tools = tools;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public CollapsingToolbarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicationToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicationToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; attaching happens in the next step, and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.publication_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicationToolbarBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the end of this labeled block; id then still holds the id of the
    // view that was not found, and the views after it are never searched for.
    missingId: {
      id = R.id.b_edit;
      TextView bEdit = ViewBindings.findChildViewById(rootView, id);
      if (bEdit == null) {
        break missingId;
      }

      id = R.id.expanded_toolbar;
      LinearLayout expandedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (expandedToolbar == null) {
        break missingId;
      }

      id = R.id.icon_search;
      ImageView iconSearch = ViewBindings.findChildViewById(rootView, id);
      if (iconSearch == null) {
        break missingId;
      }

      id = R.id.icon_tools;
      ImageView iconTools = ViewBindings.findChildViewById(rootView, id);
      if (iconTools == null) {
        break missingId;
      }

      id = R.id.publication_filters_padding;
      View publicationFiltersPadding = ViewBindings.findChildViewById(rootView, id);
      if (publicationFiltersPadding == null) {
        break missingId;
      }

      id = R.id.publication_toolbar_fixed_title;
      TextView publicationToolbarFixedTitle = ViewBindings.findChildViewById(rootView, id);
      if (publicationToolbarFixedTitle == null) {
        break missingId;
      }

      id = R.id.publication_toolbar_title;
      TextView publicationToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (publicationToolbarTitle == null) {
        break missingId;
      }

      // The root itself is cast rather than searched for, since the lookup only covers
      // descendants; if the inflated root is not a CollapsingToolbarLayout this throws
      // ClassCastException before the remaining lookups run.
      CollapsingToolbarLayout publicationsCollapsingToolbarLayout = (CollapsingToolbarLayout) rootView;

      id = R.id.search;
      SearchView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_container;
      FrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_background_to_hide_filters_below;
      View toolbarBackgroundToHideFiltersBelow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackgroundToHideFiltersBelow == null) {
        break missingId;
      }

      id = R.id.tools;
      Toolbar tools = ViewBindings.findChildViewById(rootView, id);
      if (tools == null) {
        break missingId;
      }

      id = R.id.web_view_container;
      RelativeLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // Reached only after all thirteen child lookups succeeded; the root is cast again for the
      // private root field, so it and publicationsCollapsingToolbarLayout share one object.
      return new PublicationToolbarBinding((CollapsingToolbarLayout) rootView, bEdit, expandedToolbar,
          iconSearch, iconTools, publicationFiltersPadding, publicationToolbarFixedTitle,
          publicationToolbarTitle, publicationsCollapsingToolbarLayout, search, searchContainer,
          toolbarBackgroundToHideFiltersBelow, tools, webViewContainer);
    }
    // The exception message carries the resource name of the first missing view, for example the
    // search view's name if R.id.search is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
