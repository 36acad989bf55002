/*
 * Wraps the article_comments_add_video_url layout: a FrameLayout root holding one EditText with id
 * comments_video_url. Callers read or change that field's text through the public field once
 * inflate or bind has found it.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class ArticleCommentsAddVideoUrlBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText commentsVideoUrl;

  private ArticleCommentsAddVideoUrlBinding(@NonNull FrameLayout rootView,
      @NonNull EditText commentsVideoUrl) {
    this.rootView = rootView;
    this.commentsVideoUrl = commentsVideoUrl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleCommentsAddVideoUrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleCommentsAddVideoUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. addView below attaches the root when asked and
    // fails if parent is null.
    View root = inflater.inflate(R.layout.article_comments_add_video_url, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleCommentsAddVideoUrlBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.comments_video_url;
      EditText commentsVideoUrl = ViewBindings.findChildViewById(rootView, id);
      if (commentsVideoUrl == null) {
        // Exits with id still equal to R.id.comments_video_url, so the message below names that
        // view.
        break missingId;
      }

      // The cast requires a FrameLayout root; otherwise ClassCastException is thrown even though
      // the lookup succeeded.
      return new ArticleCommentsAddVideoUrlBinding((FrameLayout) rootView, commentsVideoUrl);
    }
    // getResourceName converts the int id to package:id/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
