/*
 * Gives typed access to the pr_logoloader layout: a RelativeLayout root with one image and two
 * separate progress bars. The static inflate methods create the views and pass the root to bind.
 * bind requires all three children, checking logoImage, then logoProgress, then logoProgress2, and
 * throws on the first absent one with its resource name in the message.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class PrLogoloaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ProgressBar logoProgress;

  /**
   * A second, distinct progress bar looked up by its own ID; it is not an alias of logoProgress.
   */
  @NonNull
  public final ProgressBar logoProgress2;

  private PrLogoloaderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView logoImage,
      @NonNull ProgressBar logoProgress, @NonNull ProgressBar logoProgress2) {
    this.rootView = rootView;
    this.logoImage = logoImage;
    this.logoProgress = logoProgress;
    this.logoProgress2 = logoProgress2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrLogoloaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrLogoloaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pr_logoloader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrLogoloaderBinding bind(@NonNull View rootView) {
    int id;
    // On any failed check, control jumps past the return to the code that reports id, so a partly
    // filled binding is never built.
    missingId: {
      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.logoProgress;
      ProgressBar logoProgress = ViewBindings.findChildViewById(rootView, id);
      if (logoProgress == null) {
        break missingId;
      }

      id = R.id.logoProgress2;
      ProgressBar logoProgress2 = ViewBindings.findChildViewById(rootView, id);
      if (logoProgress2 == null) {
        break missingId;
      }

      return new PrLogoloaderBinding((RelativeLayout) rootView, logoImage, logoProgress,
          logoProgress2);
    }
    // getResourceName gives the full resource name of the ID, ending for example in
    // id/logoProgress2, instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
