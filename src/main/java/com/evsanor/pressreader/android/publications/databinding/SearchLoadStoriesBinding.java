/*
 * Binds the search_load_stories layout, a FrameLayout holding one MaterialButton. inflate inflates
 * the layout and optionally attaches it. bind then looks up the button by id and either returns a
 * binding holding it or throws a NullPointerException naming the id.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.publications.R;

public final class SearchLoadStoriesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Button found under R.id.load_stories; bind never builds the binding without it.
   */
  @NonNull
  public final MaterialButton loadStories;

  private SearchLoadStoriesBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton loadStories) {
    this.rootView = rootView;
    this.loadStories = loadStories;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLoadStoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchLoadStoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_load_stories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchLoadStoriesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, a failure here always reports load_stories.
      id = R.id.load_stories;
      MaterialButton loadStories = ViewBindings.findChildViewById(rootView, id);
      if (loadStories == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new SearchLoadStoriesBinding((FrameLayout) rootView, loadStories);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
