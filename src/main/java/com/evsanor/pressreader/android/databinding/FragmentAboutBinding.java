/*
 * Provides typed fields for the fragment_about layout: a logo image and its container, a version
 * TextView, seven llButton LinearLayout rows, and the text view inside the online-view row. bind
 * resolves eleven children by id in a fixed order and then builds the instance. mainRootView is
 * not looked up; it is the root view itself, so it and getRoot refer to the same RelativeLayout. A
 * missing id aborts with a NullPointerException naming that id, so a constructed instance always
 * has every field filled.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLogo1;

  @NonNull
  public final LinearLayout llButtonFacebook;

  @NonNull
  public final LinearLayout llButtonInstagram;

  @NonNull
  public final LinearLayout llButtonLegal;

  @NonNull
  public final LinearLayout llButtonOnlineView;

  @NonNull
  public final LinearLayout llButtonPrivacyPolicy;

  @NonNull
  public final LinearLayout llButtonTwitter;

  @NonNull
  public final LinearLayout llButtonYoutube;

  @NonNull
  public final LinearLayout llLogo;

  /**
   * The same object as rootView, set from the root in bind rather than found by id. It is public,
   * while rootView is reached only through getRoot.
   */
  @NonNull
  public final RelativeLayout mainRootView;

  @NonNull
  public final TextView tvButtonOnlineViewText;

  @NonNull
  public final TextView tvVersion;

  private FragmentAboutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLogo1,
      @NonNull LinearLayout llButtonFacebook, @NonNull LinearLayout llButtonInstagram,
      @NonNull LinearLayout llButtonLegal, @NonNull LinearLayout llButtonOnlineView,
      @NonNull LinearLayout llButtonPrivacyPolicy, @NonNull LinearLayout llButtonTwitter,
      @NonNull LinearLayout llButtonYoutube, @NonNull LinearLayout llLogo,
      @NonNull RelativeLayout mainRootView, @NonNull TextView tvButtonOnlineViewText,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.ivLogo1 = ivLogo1;
    this.llButtonFacebook = llButtonFacebook;
    this.llButtonInstagram = llButtonInstagram;
    this.llButtonLegal = llButtonLegal;
    this.llButtonOnlineView = llButtonOnlineView;
    this.llButtonPrivacyPolicy = llButtonPrivacyPolicy;
    this.llButtonTwitter = llButtonTwitter;
    this.llButtonYoutube = llButtonYoutube;
    this.llLogo = llLogo;
    this.mainRootView = mainRootView;
    this.tvButtonOnlineViewText = tvButtonOnlineViewText;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the RelativeLayout root itself. Attaching is then done by addView,
    // which needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    int id;
    // The order only decides which id gets reported: the first null among the eleven lookups is
    // the one named.
    missingId: {
      id = R.id.iv_logo1;
      ImageView ivLogo1 = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo1 == null) {
        break missingId;
      }

      id = R.id.ll_button_facebook;
      LinearLayout llButtonFacebook = ViewBindings.findChildViewById(rootView, id);
      if (llButtonFacebook == null) {
        break missingId;
      }

      id = R.id.ll_button_instagram;
      LinearLayout llButtonInstagram = ViewBindings.findChildViewById(rootView, id);
      if (llButtonInstagram == null) {
        break missingId;
      }

      id = R.id.ll_button_legal;
      LinearLayout llButtonLegal = ViewBindings.findChildViewById(rootView, id);
      if (llButtonLegal == null) {
        break missingId;
      }

      id = R.id.ll_button_online_view;
      LinearLayout llButtonOnlineView = ViewBindings.findChildViewById(rootView, id);
      if (llButtonOnlineView == null) {
        break missingId;
      }

      id = R.id.ll_button_privacy_policy;
      LinearLayout llButtonPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (llButtonPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.ll_button_twitter;
      LinearLayout llButtonTwitter = ViewBindings.findChildViewById(rootView, id);
      if (llButtonTwitter == null) {
        break missingId;
      }

      id = R.id.ll_button_youtube;
      LinearLayout llButtonYoutube = ViewBindings.findChildViewById(rootView, id);
      if (llButtonYoutube == null) {
        break missingId;
      }

      id = R.id.ll_logo;
      LinearLayout llLogo = ViewBindings.findChildViewById(rootView, id);
      if (llLogo == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it can never trigger the missing-id path. If
      // the root is not a RelativeLayout, this cast throws ClassCastException before the last two
      // lookups run.
      RelativeLayout mainRootView = (RelativeLayout) rootView;

      id = R.id.tv_button_online_view_text;
      TextView tvButtonOnlineViewText = ViewBindings.findChildViewById(rootView, id);
      if (tvButtonOnlineViewText == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The first argument and mainRootView are the same RelativeLayout.
      return new FragmentAboutBinding((RelativeLayout) rootView, ivLogo1, llButtonFacebook,
          llButtonInstagram, llButtonLegal, llButtonOnlineView, llButtonPrivacyPolicy, llButtonTwitter,
          llButtonYoutube, llLogo, mainRootView, tvButtonOnlineViewText, tvVersion);
    }
    // If only tv_version is missing, the first ten lookups succeed and id is left at
    // R.id.tv_version. The exception text then ends with its package:id/tv_version name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
