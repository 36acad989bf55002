/*
 * Binds the publication filters layout, a frame layout holding a row of filter buttons, to typed
 * fields for the categories, countries, custom categories, genres, languages, regions and
 * top-level filter views plus the filter row. Either inflate overload inflates the layout and
 * passes the root to bind, which finds each child by id in a fixed order. The first missing child
 * aborts with an exception naming it, so a returned binding always has every field set. The root
 * is reachable both through getRoot and through filtersContainer.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.publications.view.FilterButtonView;
import com.evsanor.pressreader.android.publications.view.FilterButtonsView;

public final class PublicationsFiltersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FilterButtonView categories;

  @NonNull
  public final FilterButtonView countries;

  @NonNull
  public final FilterButtonView customCategories;

  @NonNull
  public final LinearLayout filters;

  /**
   * Same object as the private root field, since bind casts the root for both constructor
   * arguments.
   */
  @NonNull
  public final FrameLayout filtersContainer;

  @NonNull
  public final FilterButtonView genres;

  @NonNull
  public final FilterButtonView languages;

  @NonNull
  public final FilterButtonView regions;

  @NonNull
  public final FilterButtonsView topLevelFilters;

  private PublicationsFiltersBinding(@NonNull FrameLayout rootView,
      @NonNull FilterButtonView categories, @NonNull FilterButtonView countries,
      @NonNull FilterButtonView customCategories, @NonNull LinearLayout filters,
      @NonNull FrameLayout filtersContainer, @NonNull FilterButtonView genres,
      @NonNull FilterButtonView languages, @NonNull FilterButtonView regions,
      @NonNull FilterButtonsView topLevelFilters) {
    this.rootView = rootView;
    this.categories = categories;
    this.countries = countries;
    this.customCategories = customCategories;
    this.filters = filters;
    this.filtersContainer = filtersContainer;
    this.genres = genres;
    this.languages = languages;
    this.regions = regions;
    this.topLevelFilters = topLevelFilters;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicationsFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicationsFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters without attaching; attaching is done by hand below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.publications_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicationsFiltersBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before the lookup, so breaking out on a null leaves id on the first
    // view the layout lacks; later views are not searched.
    missingId: {
      id = R.id.categories;
      FilterButtonView categories = ViewBindings.findChildViewById(rootView, id);
      if (categories == null) {
        break missingId;
      }

      id = R.id.countries;
      FilterButtonView countries = ViewBindings.findChildViewById(rootView, id);
      if (countries == null) {
        break missingId;
      }

      id = R.id.custom_categories;
      FilterButtonView customCategories = ViewBindings.findChildViewById(rootView, id);
      if (customCategories == null) {
        break missingId;
      }

      id = R.id.filters;
      LinearLayout filters = ViewBindings.findChildViewById(rootView, id);
      if (filters == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because the child lookup only searches
      // descendants; a root that is not a FrameLayout throws ClassCastException here, after the
      // first four lookups.
      FrameLayout filtersContainer = (FrameLayout) rootView;

      id = R.id.genres;
      FilterButtonView genres = ViewBindings.findChildViewById(rootView, id);
      if (genres == null) {
        break missingId;
      }

      id = R.id.languages;
      FilterButtonView languages = ViewBindings.findChildViewById(rootView, id);
      if (languages == null) {
        break missingId;
      }

      id = R.id.regions;
      FilterButtonView regions = ViewBindings.findChildViewById(rootView, id);
      if (regions == null) {
        break missingId;
      }

      id = R.id.top_level_filters;
      FilterButtonsView topLevelFilters = ViewBindings.findChildViewById(rootView, id);
      if (topLevelFilters == null) {
        break missingId;
      }

      // Only reached when all eight child lookups found their views.
      return new PublicationsFiltersBinding((FrameLayout) rootView, categories, countries,
          customCategories, filters, filtersContainer, genres, languages, regions, topLevelFilters);
    }
    // Converts the missing id to its resource name for the message, for example the name of
    // R.id.regions when that filter button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
