/*
 * Binds the onboarding_finished_banner layout: a LinearLayout root holding images, a centre
 * layout, a close button, a Material "got it" button, a container, two text views and an androidx
 * Toolbar. inflate creates the tree and passes it to bind. bind looks up all nine views in a fixed
 * order and either returns a binding with every field set or throws naming the first view it could
 * not find. Only the fields are shared state; they are final and set once by the private
 * constructor, so a binding always reflects the tree it was built from.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.R;

public final class OnboardingFinishedBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final LinearLayout centerLinearLayout;

  @NonNull
  public final ImageView closeButton;

  /**
   * A MaterialButton from the Material Components library; the layout must declare this id with
   * that class, or the assignment in bind fails.
   */
  @NonNull
  public final MaterialButton gotItButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout onboardingFinishedContainer;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  /**
   * This is the androidx appcompat Toolbar, not android.widget.Toolbar; the id must resolve to the
   * appcompat class for the lookup to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  private OnboardingFinishedBannerBinding(@NonNull LinearLayout rootView, @NonNull ImageView bgImage,
      @NonNull LinearLayout centerLinearLayout, @NonNull ImageView closeButton,
      @NonNull MaterialButton gotItButton, @NonNull ImageView imageView,
      @NonNull RelativeLayout onboardingFinishedContainer, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.centerLinearLayout = centerLinearLayout;
    this.closeButton = closeButton;
    this.gotItButton = gotItButton;
    this.imageView = imageView;
    this.onboardingFinishedContainer = onboardingFinishedContainer;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingFinishedBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree; the caller must add getRoot() to a parent before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingFinishedBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives the root layout params fitted to the
    // parent without adding it. When attachToParent is true, addView attaches it and parent must
    // not be null.
    View root = inflater.inflate(R.layout.onboarding_finished_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingFinishedBannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // findChildViewById is generic, so each assignment carries an implicit cast to the declared
    // type. A view with the right id but the wrong class throws ClassCastException instead of
    // reaching the null check.
    missingId: {
      id = R.id.bgImage;
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.centerLinearLayout;
      LinearLayout centerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerLinearLayout == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.got_it_button;
      MaterialButton gotItButton = ViewBindings.findChildViewById(rootView, id);
      if (gotItButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.onboarding_finished_container;
      RelativeLayout onboardingFinishedContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingFinishedContainer == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all nine lookups return non-null, so every constructor argument is
      // non-null, as the field annotations state.
      return new OnboardingFinishedBannerBinding((LinearLayout) rootView, bgImage,
          centerLinearLayout, closeButton, gotItButton, imageView, onboardingFinishedContainer,
          textView3, textView4, toolbar);
    }
    // id still holds the id of the lookup that broke out, so the message names the first missing
    // view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
