/*
 * Binds the article_homefeed_section_interests layout, a FrameLayout root holding one
 * RecyclerView, interestsCarousel. The inflate overloads inflate the layout and pass the root to
 * bind. bind finds the RecyclerView by ID and returns the binding, or throws naming the missing
 * ID.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class ArticleHomefeedSectionInterestsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView interestsCarousel;

  private ArticleHomefeedSectionInterestsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView interestsCarousel) {
    this.rootView = rootView;
    this.interestsCarousel = interestsCarousel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleHomefeedSectionInterestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleHomefeedSectionInterestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned root is the inflated FrameLayout; it is attached only
    // when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.article_homefeed_section_interests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleHomefeedSectionInterestsBinding bind(@NonNull View rootView) {
    int id;
    // On a break id still holds R.id.interests_carousel, the only view checked.
    missingId: {
      id = R.id.interests_carousel;
      RecyclerView interestsCarousel = ViewBindings.findChildViewById(rootView, id);
      if (interestsCarousel == null) {
        break missingId;
      }

      // The binding only finds the RecyclerView; it sets no adapter or layout manager, so the
      // caller must configure those before the carousel shows anything.
      return new ArticleHomefeedSectionInterestsBinding((FrameLayout) rootView, interestsCarousel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
