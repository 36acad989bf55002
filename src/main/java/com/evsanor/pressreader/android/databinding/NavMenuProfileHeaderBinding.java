/*
 * Inflates the nav_menu_profile_header layout and resolves its twenty-six named descendant views
 * into final fields, failing fast if any of them is absent. Callers either use one of the two
 * inflate overloads, which hand the new tree to bind, or pass an already inflated tree straight to
 * bind. The private constructor is reached only from bind. bind looks the views up one at a time
 * in a fixed order and keeps the id of the current lookup in a single local. On the first miss it
 * turns that id into its resource name for the exception message. Instances hold only the view
 * references, and those fields are final.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.view.AvatarView;

/**
 * Holds typed references to the header's views so callers reach them without their own
 * findViewById calls; instances exist only through bind.
 */
public final class NavMenuProfileHeaderBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout, kept private and exposed through getRoot; bind
   * casts the tree root to LinearLayout, so a root of any other class fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * All public fields can be marked non-null because bind constructs the binding only after every
   * lookup has succeeded.
   */
  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final TextView channelAddress;

  @NonNull
  public final ImageView channelCover;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final FrameLayout channelTopImage;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout follow;

  @NonNull
  public final ImageView followImage;

  @NonNull
  public final TextView followText;

  @NonNull
  public final LinearLayout menuMy;

  @NonNull
  public final LinearLayout menuOther;

  @NonNull
  public final LinearLayout myFont;

  @NonNull
  public final ImageView myFontIcon;

  @NonNull
  public final LinearLayout myListen;

  @NonNull
  public final ImageView myListenIcon;

  @NonNull
  public final LinearLayout myTranslate;

  @NonNull
  public final ImageView myTranslateIcon;

  @NonNull
  public final LinearLayout newPost;

  @NonNull
  public final ImageView newPostIcon;

  @NonNull
  public final LinearLayout otherFont;

  @NonNull
  public final ImageView otherFontIcon;

  @NonNull
  public final LinearLayout otherListen;

  @NonNull
  public final ImageView otherListenIcon;

  @NonNull
  public final LinearLayout otherTranslate;

  @NonNull
  public final ImageView otherTranslateIcon;

  @NonNull
  public final LinearLayout toolsBlock;

  /**
   * Stores the references as given without checks of its own, relying on bind to have rejected any
   * missing view first.
   */
  private NavMenuProfileHeaderBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatar,
      @NonNull TextView channelAddress, @NonNull ImageView channelCover,
      @NonNull TextView channelName, @NonNull FrameLayout channelTopImage, @NonNull View divider,
      @NonNull LinearLayout follow, @NonNull ImageView followImage, @NonNull TextView followText,
      @NonNull LinearLayout menuMy, @NonNull LinearLayout menuOther, @NonNull LinearLayout myFont,
      @NonNull ImageView myFontIcon, @NonNull LinearLayout myListen,
      @NonNull ImageView myListenIcon, @NonNull LinearLayout myTranslate,
      @NonNull ImageView myTranslateIcon, @NonNull LinearLayout newPost,
      @NonNull ImageView newPostIcon, @NonNull LinearLayout otherFont,
      @NonNull ImageView otherFontIcon, @NonNull LinearLayout otherListen,
      @NonNull ImageView otherListenIcon, @NonNull LinearLayout otherTranslate,
      @NonNull ImageView otherTranslateIcon, @NonNull LinearLayout toolsBlock) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.channelAddress = channelAddress;
    this.channelCover = channelCover;
    this.channelName = channelName;
    this.channelTopImage = channelTopImage;
    this.divider = divider;
    this.follow = follow;
    this.followImage = followImage;
    this.followText = followText;
    this.menuMy = menuMy;
    this.menuOther = menuOther;
    this.myFont = myFont;
    this.myFontIcon = myFontIcon;
    this.myListen = myListen;
    this.myListenIcon = myListenIcon;
    this.myTranslate = myTranslate;
    this.myTranslateIcon = myTranslateIcon;
    this.newPost = newPost;
    this.newPostIcon = newPostIcon;
    this.otherFont = otherFont;
    this.otherFontIcon = otherFontIcon;
    this.otherListen = otherListen;
    this.otherListenIcon = otherListenIcon;
    this.otherTranslate = otherTranslate;
    this.otherTranslateIcon = otherTranslateIcon;
    this.toolsBlock = toolsBlock;
  }

  /**
   * Returns the root that was passed to bind; after inflate this is the layout's own top view,
   * never the parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and has to be
   * added to one by the caller.
   */
  @NonNull
  public static NavMenuProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent is passed to the inflater so the root's layout params are generated for that
   * container; attachToParent true requires a non-null parent, because addView is called on it
   * directly.
   */
  @NonNull
  public static NavMenuProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so it returns the layout's own root rather
    // than the parent, which bind needs to search and cast.
    View root = inflater.inflate(R.layout.nav_menu_profile_header, parent, false);
    if (attachToParent) {
      // Attachment is done here after inflation and appends the root as the parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a LinearLayout and whose descendants include every required id;
   * the lookups search beneath rootView, and the first id not found ends the method with a
   * NullPointerException that names it.
   */
  @NonNull
  public static NavMenuProfileHeaderBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this block to the shared error path below; reaching the
    // return means all twenty-six views were found.
    missingId: {
      id = R.id.avatar;
      // findChildViewById is generic in its return type, so a view with this id but an unrelated
      // class throws ClassCastException at this assignment instead of being reported as missing.
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.channel_address;
      TextView channelAddress = ViewBindings.findChildViewById(rootView, id);
      if (channelAddress == null) {
        break missingId;
      }

      id = R.id.channel_cover;
      ImageView channelCover = ViewBindings.findChildViewById(rootView, id);
      if (channelCover == null) {
        break missingId;
      }

      id = R.id.channel_name;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.channel_top_image;
      FrameLayout channelTopImage = ViewBindings.findChildViewById(rootView, id);
      if (channelTopImage == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.follow;
      LinearLayout follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.follow_image;
      ImageView followImage = ViewBindings.findChildViewById(rootView, id);
      if (followImage == null) {
        break missingId;
      }

      id = R.id.follow_text;
      TextView followText = ViewBindings.findChildViewById(rootView, id);
      if (followText == null) {
        break missingId;
      }

      id = R.id.menu_my;
      LinearLayout menuMy = ViewBindings.findChildViewById(rootView, id);
      if (menuMy == null) {
        break missingId;
      }

      id = R.id.menu_other;
      LinearLayout menuOther = ViewBindings.findChildViewById(rootView, id);
      if (menuOther == null) {
        break missingId;
      }

      id = R.id.my_font;
      LinearLayout myFont = ViewBindings.findChildViewById(rootView, id);
      if (myFont == null) {
        break missingId;
      }

      id = R.id.my_font_icon;
      ImageView myFontIcon = ViewBindings.findChildViewById(rootView, id);
      if (myFontIcon == null) {
        break missingId;
      }

      id = R.id.my_listen;
      LinearLayout myListen = ViewBindings.findChildViewById(rootView, id);
      if (myListen == null) {
        break missingId;
      }

      id = R.id.my_listen_icon;
      ImageView myListenIcon = ViewBindings.findChildViewById(rootView, id);
      if (myListenIcon == null) {
        break missingId;
      }

      id = R.id.my_translate;
      LinearLayout myTranslate = ViewBindings.findChildViewById(rootView, id);
      if (myTranslate == null) {
        break missingId;
      }

      id = R.id.my_translate_icon;
      ImageView myTranslateIcon = ViewBindings.findChildViewById(rootView, id);
      if (myTranslateIcon == null) {
        break missingId;
      }

      id = R.id.new_post;
      LinearLayout newPost = ViewBindings.findChildViewById(rootView, id);
      if (newPost == null) {
        break missingId;
      }

      id = R.id.new_post_icon;
      ImageView newPostIcon = ViewBindings.findChildViewById(rootView, id);
      if (newPostIcon == null) {
        break missingId;
      }

      id = R.id.other_font;
      LinearLayout otherFont = ViewBindings.findChildViewById(rootView, id);
      if (otherFont == null) {
        break missingId;
      }

      id = R.id.other_font_icon;
      ImageView otherFontIcon = ViewBindings.findChildViewById(rootView, id);
      if (otherFontIcon == null) {
        break missingId;
      }

      id = R.id.other_listen;
      LinearLayout otherListen = ViewBindings.findChildViewById(rootView, id);
      if (otherListen == null) {
        break missingId;
      }

      id = R.id.other_listen_icon;
      ImageView otherListenIcon = ViewBindings.findChildViewById(rootView, id);
      if (otherListenIcon == null) {
        break missingId;
      }

      id = R.id.other_translate;
      LinearLayout otherTranslate = ViewBindings.findChildViewById(rootView, id);
      if (otherTranslate == null) {
        break missingId;
      }

      id = R.id.other_translate_icon;
      ImageView otherTranslateIcon = ViewBindings.findChildViewById(rootView, id);
      if (otherTranslateIcon == null) {
        break missingId;
      }

      // Last of the lookups; their order decides which id is reported when several are absent,
      // e.g. if both avatar and tools_block are missing, only avatar is named.
      id = R.id.tools_block;
      LinearLayout toolsBlock = ViewBindings.findChildViewById(rootView, id);
      if (toolsBlock == null) {
        break missingId;
      }

      // The root is cast here rather than looked up, because it is the tree itself and not one of
      // its descendants.
      return new NavMenuProfileHeaderBinding((LinearLayout) rootView, avatar, channelAddress,
          channelCover, channelName, channelTopImage, divider, follow, followImage, followText,
          menuMy, menuOther, myFont, myFontIcon, myListen, myListenIcon, myTranslate,
          myTranslateIcon, newPost, newPostIcon, otherFont, otherFontIcon, otherListen,
          otherListenIcon, otherTranslate, otherTranslateIcon, toolsBlock);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
