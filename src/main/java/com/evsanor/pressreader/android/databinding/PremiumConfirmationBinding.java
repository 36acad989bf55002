/*
 * Inflates or wraps the premium_confirmation layout and exposes its action button, image card, top
 * frame, OrderImageView, bottom container and four text views. inflate hands the inflated tree to
 * bind, which resolves the children in a fixed order and throws on the first absent one. Every
 * field of a returned instance is therefore non-null. The root field and getRoot return the same
 * LinearLayout.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.view.OrderImageView;

public final class PremiumConfirmationBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind also stores this same object in the public root field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAction;

  @NonNull
  public final CardView cvImageContainer;

  @NonNull
  public final FrameLayout flTopContainer;

  @NonNull
  public final OrderImageView ivOrder;

  @NonNull
  public final LinearLayout rlBottomContainer;

  /**
   * Not looked up as a child: bind assigns the cast root view itself, so this is identical to
   * getRoot().
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvNotNowButton;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvSubtitleWarning;

  @NonNull
  public final TextView tvTitle;

  private PremiumConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAction, @NonNull CardView cvImageContainer,
      @NonNull FrameLayout flTopContainer, @NonNull OrderImageView ivOrder,
      @NonNull LinearLayout rlBottomContainer, @NonNull LinearLayout root,
      @NonNull TextView tvNotNowButton, @NonNull TextView tvSubtitle,
      @NonNull TextView tvSubtitleWarning, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.cvImageContainer = cvImageContainer;
    this.flTopContainer = flTopContainer;
    this.ivOrder = ivOrder;
    this.rlBottomContainer = rlBottomContainer;
    this.root = root;
    this.tvNotNowButton = tvNotNowButton;
    this.tvSubtitle = tvSubtitle;
    this.tvSubtitleWarning = tvSubtitleWarning;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params only. attachToParent true then calls addView,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.premium_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumConfirmationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required lookup first stores its id, and on the first null the break exits with that
    // id. For example, a missing tv_subtitle skips tv_subtitle_warning and tv_title and is the
    // view reported.
    missingId: {
      id = R.id.btn_action;
      MaterialButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.cv_image_container;
      CardView cvImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvImageContainer == null) {
        break missingId;
      }

      id = R.id.fl_top_container;
      FrameLayout flTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (flTopContainer == null) {
        break missingId;
      }

      id = R.id.iv_order;
      OrderImageView ivOrder = ViewBindings.findChildViewById(rootView, id);
      if (ivOrder == null) {
        break missingId;
      }

      id = R.id.rl_bottom_container;
      LinearLayout rlBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomContainer == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById only searches views beneath rootView, never rootView
      // itself, so the root is taken by casting. This line does not touch id and so cannot reach
      // the missing-view path; a non-LinearLayout root throws ClassCastException here instead.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tv_not_now_button;
      TextView tvNotNowButton = ViewBindings.findChildViewById(rootView, id);
      if (tvNotNowButton == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle_warning;
      TextView tvSubtitleWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleWarning == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The root is passed twice, as rootView and as
      // root.
      return new PremiumConfirmationBinding((LinearLayout) rootView, btnAction, cvImageContainer,
          flTopContainer, ivOrder, rlBottomContainer, root, tvNotNowButton, tvSubtitle,
          tvSubtitleWarning, tvTitle);
    }
    // Runs only after a break, when id names the first required view not found under rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
