/*
 * Binds the comments dialog layout to its one child view. inflate inflates the layout, adds it to
 * a parent when asked, and passes the root to bind. bind finds the CommentsThreadView by id and
 * wraps it together with the root, cast to FrameLayout. If that view is absent, bind throws a
 * NullPointerException with the id's resource name, so a caller gets either a complete binding or
 * an exception.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

/**
 * Binding for dialog_fragment_comments_thread: a FrameLayout holding the comments thread view.
 */
public final class DialogFragmentCommentsThreadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CommentsThreadView commentsView;

  private DialogFragmentCommentsThreadBinding(@NonNull FrameLayout rootView,
      @NonNull CommentsThreadView commentsView) {
    this.rootView = rootView;
    this.commentsView = commentsView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCommentsThreadBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent, so the root gets no layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentCommentsThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_comments_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCommentsThreadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.comments_view;
      CommentsThreadView commentsView = ViewBindings.findChildViewById(rootView, id);
      if (commentsView == null) {
        break missingId;
      }

      return new DialogFragmentCommentsThreadBinding((FrameLayout) rootView, commentsView);
    }
    // id still holds R.id.comments_view here, since that is the only lookup that can break out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
