/*
 * Binds the trial_banner layout to typed public fields: a CardView root with an image, two text
 * views, a close image and a learn-more MaterialButton. inflate builds the tree and hands it to
 * bind, and bind can also be called on an existing tree. bind checks the five children in a fixed
 * order and stops at the first missing one, so a returned binding never holds a null view.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.publications.R;

public final class TrialBannerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final ImageView trialCloseButton;

  @NonNull
  public final MaterialButton trialLearnMoreButton;

  private TrialBannerBinding(@NonNull CardView rootView, @NonNull ImageView imageView,
      @NonNull TextView textView3, @NonNull TextView textView4, @NonNull ImageView trialCloseButton,
      @NonNull MaterialButton trialLearnMoreButton) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.trialCloseButton = trialCloseButton;
    this.trialLearnMoreButton = trialLearnMoreButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TrialBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes get no parent to resolve against, so the
    // caller must attach the returned root and give it layout params itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrialBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent with attachToRoot false and then added manually, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.trial_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrialBannerBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so on a break it holds the id of the first missing view.
    // If imageView and textView4 are both absent, only imageView is reported.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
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

      id = R.id.trial_close_button;
      ImageView trialCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (trialCloseButton == null) {
        break missingId;
      }

      id = R.id.trial_learn_more_button;
      MaterialButton trialLearnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (trialLearnMoreButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CardView; a different root type throws
      // ClassCastException here.
      return new TrialBannerBinding((CardView) rootView, imageView, textView3, textView4,
          trialCloseButton, trialLearnMoreButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
