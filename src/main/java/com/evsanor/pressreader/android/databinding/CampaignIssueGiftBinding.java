/*
 * Gives typed access to the nineteen public view fields of the campaign issue gift layout, whose
 * root must be a RelativeLayout. inflate creates the layout and hands its root to bind. bind
 * resolves the views one by one in a fixed order and throws naming the first id it cannot find.
 * The finished binding holds only final references.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView;
import com.evsanor.pressreader.android.view.AvatarView;

public final class CampaignIssueGiftBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AvatarView avatarCustom;

  @NonNull
  public final AvatarView avatarDefault;

  @NonNull
  public final RelativeLayout customLayout;

  /**
   * Typed as plain View, so a view of any class under this id satisfies the lookup, unlike the
   * typed fields, which throw ClassCastException on a class mismatch.
   */
  @NonNull
  public final View customShadow;

  @NonNull
  public final LinearLayout defaultLayout;

  /**
   * Not found by a child lookup: bind assigns the root itself here, so this field and getRoot
   * return the same view.
   */
  @NonNull
  public final RelativeLayout giftContainer;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final Button openButton;

  @NonNull
  public final Button shareButton;

  @NonNull
  public final Button shareButtonNotClaimed;

  @NonNull
  public final TextView shareDescription;

  @NonNull
  public final LinearLayout shareParent;

  @NonNull
  public final TextView text;

  @NonNull
  public final NewspaperThumbnailView thumbnail;

  @NonNull
  public final TextView thumbnailTitle;

  @NonNull
  public final TextView user;

  @NonNull
  public final TextView userCustom;

  @NonNull
  public final TextView userDescription;

  @NonNull
  public final TextView userDescriptionCustom;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private CampaignIssueGiftBinding(@NonNull RelativeLayout rootView,
      @NonNull AvatarView avatarCustom, @NonNull AvatarView avatarDefault,
      @NonNull RelativeLayout customLayout, @NonNull View customShadow,
      @NonNull LinearLayout defaultLayout, @NonNull RelativeLayout giftContainer,
      @NonNull ImageView imageBackground, @NonNull Button openButton, @NonNull Button shareButton,
      @NonNull Button shareButtonNotClaimed, @NonNull TextView shareDescription,
      @NonNull LinearLayout shareParent, @NonNull TextView text,
      @NonNull NewspaperThumbnailView thumbnail, @NonNull TextView thumbnailTitle,
      @NonNull TextView user, @NonNull TextView userCustom, @NonNull TextView userDescription,
      @NonNull TextView userDescriptionCustom) {
    this.rootView = rootView;
    this.avatarCustom = avatarCustom;
    this.avatarDefault = avatarDefault;
    this.customLayout = customLayout;
    this.customShadow = customShadow;
    this.defaultLayout = defaultLayout;
    this.giftContainer = giftContainer;
    this.imageBackground = imageBackground;
    this.openButton = openButton;
    this.shareButton = shareButton;
    this.shareButtonNotClaimed = shareButtonNotClaimed;
    this.shareDescription = shareDescription;
    this.shareParent = shareParent;
    this.text = text;
    this.thumbnail = thumbnail;
    this.thumbnailTitle = thumbnailTitle;
    this.user = user;
    this.userCustom = userCustom;
    this.userDescription = userDescription;
    this.userDescriptionCustom = userDescriptionCustom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampaignIssueGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampaignIssueGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added by hand, so a parent can shape layout
    // params even when attachToParent is false; passing true with a null parent makes addView
    // throw NullPointerException.
    View root = inflater.inflate(R.layout.campaign_issue_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampaignIssueGiftBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order, and any null breaks out with id still set to the failed id. For
    // example, a missing share_button stops the walk after openButton is found, the error names
    // share_button, and the ten later lookups are never tried.
    missingId: {
      id = R.id.avatarCustom;
      AvatarView avatarCustom = ViewBindings.findChildViewById(rootView, id);
      if (avatarCustom == null) {
        break missingId;
      }

      id = R.id.avatarDefault;
      AvatarView avatarDefault = ViewBindings.findChildViewById(rootView, id);
      if (avatarDefault == null) {
        break missingId;
      }

      id = R.id.customLayout;
      RelativeLayout customLayout = ViewBindings.findChildViewById(rootView, id);
      if (customLayout == null) {
        break missingId;
      }

      id = R.id.customShadow;
      View customShadow = ViewBindings.findChildViewById(rootView, id);
      if (customShadow == null) {
        break missingId;
      }

      id = R.id.defaultLayout;
      LinearLayout defaultLayout = ViewBindings.findChildViewById(rootView, id);
      if (defaultLayout == null) {
        break missingId;
      }

      // The container is the root itself, taken by cast with no id lookup, so it can never trigger
      // the missing-view error; a root that is not a RelativeLayout throws ClassCastException here
      // before the remaining lookups run.
      RelativeLayout giftContainer = (RelativeLayout) rootView;

      id = R.id.imageBackground;
      ImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.open_button;
      Button openButton = ViewBindings.findChildViewById(rootView, id);
      if (openButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      Button shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.share_button_not_claimed;
      Button shareButtonNotClaimed = ViewBindings.findChildViewById(rootView, id);
      if (shareButtonNotClaimed == null) {
        break missingId;
      }

      id = R.id.share_description;
      TextView shareDescription = ViewBindings.findChildViewById(rootView, id);
      if (shareDescription == null) {
        break missingId;
      }

      id = R.id.share_parent;
      LinearLayout shareParent = ViewBindings.findChildViewById(rootView, id);
      if (shareParent == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      NewspaperThumbnailView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.thumbnailTitle;
      TextView thumbnailTitle = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailTitle == null) {
        break missingId;
      }

      id = R.id.user;
      TextView user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      id = R.id.userCustom;
      TextView userCustom = ViewBindings.findChildViewById(rootView, id);
      if (userCustom == null) {
        break missingId;
      }

      id = R.id.userDescription;
      TextView userDescription = ViewBindings.findChildViewById(rootView, id);
      if (userDescription == null) {
        break missingId;
      }

      id = R.id.userDescriptionCustom;
      TextView userDescriptionCustom = ViewBindings.findChildViewById(rootView, id);
      if (userDescriptionCustom == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; both casts yield the same object as
      // giftContainer.
      return new CampaignIssueGiftBinding((RelativeLayout) rootView, avatarCustom, avatarDefault,
          customLayout, customShadow, defaultLayout, giftContainer, imageBackground, openButton,
          shareButton, shareButtonNotClaimed, shareDescription, shareParent, text, thumbnail,
          thumbnailTitle, user, userCustom, userDescription, userDescriptionCustom);
    }
    // Reached only through a break, so id names the view that was not found; getResourceName
    // converts it to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
