/*
 * Binds the pr_adblock layout to typed, non-null references for eight views below a RelativeLayout
 * root, including the app's own AnimatedImageSwitcher and NewspaperListView types. Both inflate
 * overloads inflate R.layout.pr_adblock and delegate to bind. bind finds each view by ID in
 * declaration order and builds the binding only if all eight are present; otherwise it throws a
 * NullPointerException naming the first missing ID. Fields are final and set once by the private
 * constructor, so a binding always refers to one view tree.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.views.NewspaperListView;
import com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage.AnimatedImageSwitcher;

public final class PrAdblockBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AnimatedImageSwitcher background;

  @NonNull
  public final RelativeLayout favorite;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final ProgressBar favoriteProgress;

  @NonNull
  public final TextView favoriteText;

  @NonNull
  public final RelativeLayout logo;

  @NonNull
  public final NewspaperListView newspaperListView;

  /**
   * Typed only as View, so the lookup accepts any widget class with this ID.
   */
  @NonNull
  public final View tintView;

  private PrAdblockBinding(@NonNull RelativeLayout rootView,
      @NonNull AnimatedImageSwitcher background, @NonNull RelativeLayout favorite,
      @NonNull ImageView favoriteIcon, @NonNull ProgressBar favoriteProgress,
      @NonNull TextView favoriteText, @NonNull RelativeLayout logo,
      @NonNull NewspaperListView newspaperListView, @NonNull View tintView) {
    this.rootView = rootView;
    this.background = background;
    this.favorite = favorite;
    this.favoriteIcon = favoriteIcon;
    this.favoriteProgress = favoriteProgress;
    this.favoriteText = favoriteText;
    this.logo = logo;
    this.newspaperListView = newspaperListView;
    this.tintView = tintView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrAdblockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrAdblockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it only supplies layout parameters here, and attaching is done by
    // addView, so bind receives the layout root and not the parent. Passing attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.pr_adblock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrAdblockBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves the failing ID in place for the
    // message after the block.
    missingId: {
      id = R.id.background;
      // findChildViewById returns the view already cast to the declared type. A view with this ID
      // but a different class fails with ClassCastException rather than producing a null result.
      AnimatedImageSwitcher background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.favorite;
      RelativeLayout favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.favoriteIcon;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = R.id.favoriteProgress;
      ProgressBar favoriteProgress = ViewBindings.findChildViewById(rootView, id);
      if (favoriteProgress == null) {
        break missingId;
      }

      id = R.id.favoriteText;
      TextView favoriteText = ViewBindings.findChildViewById(rootView, id);
      if (favoriteText == null) {
        break missingId;
      }

      id = R.id.logo;
      RelativeLayout logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.newspaperListView;
      NewspaperListView newspaperListView = ViewBindings.findChildViewById(rootView, id);
      if (newspaperListView == null) {
        break missingId;
      }

      id = R.id.tintView;
      View tintView = ViewBindings.findChildViewById(rootView, id);
      if (tintView == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a RelativeLayout fails here
      // even after all child lookups succeed.
      return new PrAdblockBinding((RelativeLayout) rootView, background, favorite, favoriteIcon,
          favoriteProgress, favoriteText, logo, newspaperListView, tintView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
