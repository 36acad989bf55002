/*
 * Binds the textview_mode_switch_layout layout, whose FrameLayout root holds three ImageView icons
 * and an AnimatedPagePreview. The bottom field is not found by id like the other children. bind
 * casts the root itself and stores it both as the root and as bottom, so getRoot and bottom refer
 * to the same view. inflate hands off to bind, which throws with the resource name of the first
 * required icon or preview it cannot find.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;

public final class TextviewModeSwitchLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView: it is set from the cast of the root in bind, not from a child lookup.
   */
  @NonNull
  public final FrameLayout bottom;

  @NonNull
  public final ImageView ivToolbarFavourite;

  @NonNull
  public final ImageView ivToolsFont;

  @NonNull
  public final ImageView ivToolsListen;

  @NonNull
  public final AnimatedPagePreview pagePreview;

  private TextviewModeSwitchLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bottom, @NonNull ImageView ivToolbarFavourite,
      @NonNull ImageView ivToolsFont, @NonNull ImageView ivToolsListen,
      @NonNull AnimatedPagePreview pagePreview) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.ivToolbarFavourite = ivToolbarFavourite;
    this.ivToolsFont = ivToolsFont;
    this.ivToolsListen = ivToolsListen;
    this.pagePreview = pagePreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewModeSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewModeSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from that parent.
    // The later addView needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.textview_mode_switch_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewModeSwitchLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a FrameLayout fails with ClassCastException
      // before any missing-id check runs.
      FrameLayout bottom = (FrameLayout) rootView;
      // The icons are checked favourite, font, listen, then the preview. If both the font and
      // listen icons are absent, the error names iv_tools_font.
      id = R.id.iv_toolbar_favourite;
      ImageView ivToolbarFavourite = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarFavourite == null) {
        break missingId;
      }

      id = R.id.iv_tools_font;
      ImageView ivToolsFont = ViewBindings.findChildViewById(rootView, id);
      if (ivToolsFont == null) {
        break missingId;
      }

      id = R.id.iv_tools_listen;
      ImageView ivToolsListen = ViewBindings.findChildViewById(rootView, id);
      if (ivToolsListen == null) {
        break missingId;
      }

      id = R.id.page_preview;
      // The result type is inferred from the assignment, so a view with this id that is not an
      // AnimatedPagePreview throws ClassCastException here instead of producing the missing-id
      // error.
      AnimatedPagePreview pagePreview = ViewBindings.findChildViewById(rootView, id);
      if (pagePreview == null) {
        break missingId;
      }

      return new TextviewModeSwitchLayoutBinding((FrameLayout) rootView, bottom,
          ivToolbarFavourite, ivToolsFont, ivToolsListen, pagePreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
