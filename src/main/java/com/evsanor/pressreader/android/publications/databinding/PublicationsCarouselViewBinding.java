/*
 * Binds a layout whose root is itself the carousel's RecyclerView, so there is nothing to look up
 * by id. The inflate overloads inflate the layout and pass the root to bind, which checks it for
 * null and casts it once for both the private root and the public field.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evsanor.pressreader.android.publications.R;

public final class PublicationsCarouselViewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * The same RecyclerView object that getRoot returns.
   */
  @NonNull
  public final RecyclerView publicationsCarouselItemsView;

  private PublicationsCarouselViewBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView publicationsCarouselItemsView) {
    this.rootView = rootView;
    this.publicationsCarouselItemsView = publicationsCarouselItemsView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicationsCarouselViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicationsCarouselViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.publications_carousel_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicationsCarouselViewBinding bind(@NonNull View rootView) {
    // Unlike the other bindings, this one checks the argument itself and throws
    // NullPointerException with the message rootView when it is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    RecyclerView publicationsCarouselItemsView = (RecyclerView) rootView;

    return new PublicationsCarouselViewBinding((RecyclerView) rootView,
        publicationsCarouselItemsView);
  }
}
