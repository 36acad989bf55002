/*
 * Wraps a layout that exposes no child views, only its root, which must be a FrameLayout. bind
 * checks the root for null and casts it, so no id lookup can fail.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evsanor.pressreader.android.R;

public final class CommentVideoAttachmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CommentVideoAttachmentBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentVideoAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentVideoAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.comment_video_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentVideoAttachmentBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only failure path besides the FrameLayout
    // cast, which throws ClassCastException for any other root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CommentVideoAttachmentBinding((FrameLayout) rootView);
  }
}
