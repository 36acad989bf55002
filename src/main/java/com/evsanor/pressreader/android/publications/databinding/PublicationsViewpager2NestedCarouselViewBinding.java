/*
 * Binds the publications_viewpager2_nested_carousel_view layout, whose root is a
 * NestedScrollableHost wrapping one RecyclerView. bind finds the RecyclerView by id and casts the
 * root, so both the root type and that child must match the layout. A missing child produces a
 * NullPointerException naming its id.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.reading.nativeflow.views.NestedScrollableHost;

public final class PublicationsViewpager2NestedCarouselViewBinding implements ViewBinding {
  /**
   * The root's type is NestedScrollableHost rather than a platform layout, so getRoot hands
   * callers that type directly.
   */
  @NonNull
  private final NestedScrollableHost rootView;

  /**
   * Uses the same id name as the RecyclerView in PublicationsHomeCarouselViewBinding, but it is a
   * separate view inside a different layout.
   */
  @NonNull
  public final RecyclerView publicationsCarouselItemsView;

  private PublicationsViewpager2NestedCarouselViewBinding(@NonNull NestedScrollableHost rootView,
      @NonNull RecyclerView publicationsCarouselItemsView) {
    this.rootView = rootView;
    this.publicationsCarouselItemsView = publicationsCarouselItemsView;
  }

  @Override
  @NonNull
  public NestedScrollableHost getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicationsViewpager2NestedCarouselViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicationsViewpager2NestedCarouselViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned View is the NestedScrollableHost itself, which bind
    // then casts.
    View root = inflater.inflate(R.layout.publications_viewpager2_nested_carousel_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicationsViewpager2NestedCarouselViewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can still read the id that failed.
    int id;
    missingId: {
      // There is only one required child, so the block has a single break leading to the
      // exception.
      id = R.id.publications_carousel_items_view;
      RecyclerView publicationsCarouselItemsView = ViewBindings.findChildViewById(rootView, id);
      if (publicationsCarouselItemsView == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view is not a NestedScrollableHost.
      return new PublicationsViewpager2NestedCarouselViewBinding((NestedScrollableHost) rootView,
          publicationsCarouselItemsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
