/*
 * Binds the article_homefeed_related_stories_view layout: a LinearLayout root, a horizontal scroll
 * view, a list container and a title. bind looks up the three descendants by ID and reuses the
 * root itself as relatedStoriesBlock, so that field and getRoot refer to the same object.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class ArticleHomefeedRelatedStoriesViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  /**
   * Same object as rootView. bind takes it from the root instead of from an ID lookup.
   */
  @NonNull
  public final LinearLayout relatedStoriesBlock;

  @NonNull
  public final LinearLayout relatedStoriesList;

  @NonNull
  public final TextView relatedStoriesTitle;

  private ArticleHomefeedRelatedStoriesViewBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalScrollView horizontalScrollView,
      @NonNull LinearLayout relatedStoriesBlock, @NonNull LinearLayout relatedStoriesList,
      @NonNull TextView relatedStoriesTitle) {
    this.rootView = rootView;
    this.horizontalScrollView = horizontalScrollView;
    this.relatedStoriesBlock = relatedStoriesBlock;
    this.relatedStoriesList = relatedStoriesList;
    this.relatedStoriesTitle = relatedStoriesTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleHomefeedRelatedStoriesViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleHomefeedRelatedStoriesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned root is this layout's LinearLayout, which bind
    // then reuses as relatedStoriesBlock.
    View root = inflater.inflate(R.layout.article_homefeed_related_stories_view, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleHomefeedRelatedStoriesViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing ends the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      // This step assigns and checks no ID: the root is cast and reused directly. A root of
      // another type fails here with ClassCastException before the remaining lookups run.
      LinearLayout relatedStoriesBlock = (LinearLayout) rootView;

      id = R.id.related_stories_list;
      LinearLayout relatedStoriesList = ViewBindings.findChildViewById(rootView, id);
      if (relatedStoriesList == null) {
        break missingId;
      }

      id = R.id.related_stories_title;
      TextView relatedStoriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (relatedStoriesTitle == null) {
        break missingId;
      }

      // Reached when the scroll view, list and title were all found. The root is passed twice,
      // once as the root and once as relatedStoriesBlock.
      return new ArticleHomefeedRelatedStoriesViewBinding((LinearLayout) rootView,
          horizontalScrollView, relatedStoriesBlock, relatedStoriesList, relatedStoriesTitle);
    }
    // id still names the failing lookup, one of the three IDs, since the root step never sets it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
