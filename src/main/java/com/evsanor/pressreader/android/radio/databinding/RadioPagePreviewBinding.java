/*
 * Binds the radio_page_preview layout, whose root must be a FrameLayout, to its two ImageView
 * children. inflate creates the layout and hands it to bind. bind looks up page_preview and then
 * page_preview_fog, and throws a NullPointerException naming the first one not found.
 */
package com.evsanor.pressreader.android.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.radio.R;

public final class RadioPagePreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView pagePreview;

  @NonNull
  public final ImageView pagePreviewFog;

  private RadioPagePreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView pagePreview,
      @NonNull ImageView pagePreviewFog) {
    this.rootView = rootView;
    this.pagePreview = pagePreview;
    this.pagePreviewFog = pagePreviewFog;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioPagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioPagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the inflated root comes back. It is added to the
    // parent only on request, and the parent must be non-null in that case.
    View root = inflater.inflate(R.layout.radio_page_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioPagePreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If page_preview is missing, id keeps its value and page_preview_fog is never looked up, so
    // the message names page_preview.
    missingId: {
      id = R.id.page_preview;
      ImageView pagePreview = ViewBindings.findChildViewById(rootView, id);
      if (pagePreview == null) {
        break missingId;
      }

      id = R.id.page_preview_fog;
      ImageView pagePreviewFog = ViewBindings.findChildViewById(rootView, id);
      if (pagePreviewFog == null) {
        break missingId;
      }

      // Constructed only when both views exist, so neither field is ever null.
      return new RadioPagePreviewBinding((FrameLayout) rootView, pagePreview, pagePreviewFog);
    }
    // getResourceName converts the failing id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
