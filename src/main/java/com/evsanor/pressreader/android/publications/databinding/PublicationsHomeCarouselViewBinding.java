/*
 * Wraps the publications_home_carousel_view layout and gives callers typed references to its
 * choose-publications button, its empty-state LinearLayout, its items RecyclerView and its
 * FrameLayout root. Both inflate overloads inflate the layout and then pass the root to bind. bind
 * looks up each child by resource id in a fixed order and builds the instance only when all three
 * are found. Otherwise it throws a NullPointerException that names the first absent id. The fields
 * are final and set once in the private constructor, so a binding stays tied to the view tree it
 * was bound to.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.publications.R;

public final class PublicationsHomeCarouselViewBinding implements ViewBinding {
  /**
   * Root view of the layout, returned by getRoot. The same object is also exposed as
   * publicationsCarouselRootView.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton publicationsCarouselEmptyBtnChoosePublications;

  @NonNull
  public final LinearLayout publicationsCarouselEmptyView;

  @NonNull
  public final RecyclerView publicationsCarouselItemsView;

  /**
   * Holds the same FrameLayout as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final FrameLayout publicationsCarouselRootView;

  /**
   * Private, so instances come only from bind, after every child lookup has succeeded.
   */
  private PublicationsHomeCarouselViewBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton publicationsCarouselEmptyBtnChoosePublications,
      @NonNull LinearLayout publicationsCarouselEmptyView,
      @NonNull RecyclerView publicationsCarouselItemsView,
      @NonNull FrameLayout publicationsCarouselRootView) {
    this.rootView = rootView;
    this.publicationsCarouselEmptyBtnChoosePublications = publicationsCarouselEmptyBtnChoosePublications;
    this.publicationsCarouselEmptyView = publicationsCarouselEmptyView;
    this.publicationsCarouselItemsView = publicationsCarouselItemsView;
    this.publicationsCarouselRootView = publicationsCarouselRootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicationsHomeCarouselViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicationsHomeCarouselViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent with attachToRoot false, so the inflater can build the root's LayoutParams
    // from parent while this method decides on attachment.
    View root = inflater.inflate(R.layout.publications_home_carousel_view, parent, false);
    if (attachToParent) {
      // Runs before bind, so the view is already inside parent when its children are looked up.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicationsHomeCarouselViewBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in this order, so when several views are missing the message names the
      // button first, then the empty view, then the RecyclerView.
      id = R.id.publications_carousel_empty_btn_choose_publications;
      MaterialButton publicationsCarouselEmptyBtnChoosePublications = ViewBindings.findChildViewById(rootView, id);
      if (publicationsCarouselEmptyBtnChoosePublications == null) {
        break missingId;
      }

      id = R.id.publications_carousel_empty_view;
      LinearLayout publicationsCarouselEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (publicationsCarouselEmptyView == null) {
        break missingId;
      }

      id = R.id.publications_carousel_items_view;
      RecyclerView publicationsCarouselItemsView = ViewBindings.findChildViewById(rootView, id);
      if (publicationsCarouselItemsView == null) {
        break missingId;
      }

      // No lookup here: the root itself serves as the carousel root view, and the cast throws
      // ClassCastException if the layout's root is not a FrameLayout.
      FrameLayout publicationsCarouselRootView = (FrameLayout) rootView;

      return new PublicationsHomeCarouselViewBinding((FrameLayout) rootView,
          publicationsCarouselEmptyBtnChoosePublications, publicationsCarouselEmptyView,
          publicationsCarouselItemsView, publicationsCarouselRootView);
    }
    // Reached only through a break. getResourceName turns the integer id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
