/*
 * Binds the article_status_line layout, whose root is an ArticleStatusLine and which holds text
 * views for comments, similar items, their captions and a second status line. The inflate
 * overloads create the tree and delegate to bind. bind stores the root under two fields and then
 * looks up the five text views in order, throwing on the first one that is missing.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleStatusLine;

public final class ArticleStatusLineBinding implements ViewBinding {
  /**
   * Holds the same object as articleStatusLine; both are the cast root view.
   */
  @NonNull
  private final ArticleStatusLine rootView;

  /**
   * Exposes the root under its layout ID, so callers can use it as an ArticleStatusLine without
   * calling getRoot.
   */
  @NonNull
  public final ArticleStatusLine articleStatusLine;

  @NonNull
  public final TextView statusComments;

  @NonNull
  public final TextView statusCommentsCaption;

  @NonNull
  public final TextView statusLine2;

  @NonNull
  public final TextView statusSimilar;

  @NonNull
  public final TextView statusSimilarCaption;

  private ArticleStatusLineBinding(@NonNull ArticleStatusLine rootView,
      @NonNull ArticleStatusLine articleStatusLine, @NonNull TextView statusComments,
      @NonNull TextView statusCommentsCaption, @NonNull TextView statusLine2,
      @NonNull TextView statusSimilar, @NonNull TextView statusSimilarCaption) {
    this.rootView = rootView;
    this.articleStatusLine = articleStatusLine;
    this.statusComments = statusComments;
    this.statusCommentsCaption = statusCommentsCaption;
    this.statusLine2 = statusLine2;
    this.statusSimilar = statusSimilar;
    this.statusSimilarCaption = statusSimilarCaption;
  }

  @Override
  @NonNull
  public ArticleStatusLine getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleStatusLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleStatusLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation; addView performs any
    // attachment, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.article_status_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleStatusLineBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The cast takes no lookup, so it cannot break. id is first assigned below, before any
      // break, which means every path to the throw has a value in id. A root of another type fails
      // here with a ClassCastException.
      ArticleStatusLine articleStatusLine = (ArticleStatusLine) rootView;

      id = R.id.status_comments;
      TextView statusComments = ViewBindings.findChildViewById(rootView, id);
      if (statusComments == null) {
        break missingId;
      }

      id = R.id.status_comments_caption;
      TextView statusCommentsCaption = ViewBindings.findChildViewById(rootView, id);
      if (statusCommentsCaption == null) {
        break missingId;
      }

      id = R.id.status_line2;
      TextView statusLine2 = ViewBindings.findChildViewById(rootView, id);
      if (statusLine2 == null) {
        break missingId;
      }

      id = R.id.status_similar;
      TextView statusSimilar = ViewBindings.findChildViewById(rootView, id);
      if (statusSimilar == null) {
        break missingId;
      }

      id = R.id.status_similar_caption;
      TextView statusSimilarCaption = ViewBindings.findChildViewById(rootView, id);
      if (statusSimilarCaption == null) {
        break missingId;
      }

      return new ArticleStatusLineBinding((ArticleStatusLine) rootView, articleStatusLine,
          statusComments, statusCommentsCaption, statusLine2, statusSimilar, statusSimilarCaption);
    }
    // Uses the id assigned just before the break, so it names the first of the five text views
    // that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
