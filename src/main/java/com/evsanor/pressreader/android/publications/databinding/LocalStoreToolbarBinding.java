/*
 * Exposes the views of the local_store_toolbar layout through public final fields, filled once
 * when the binding is created. inflate builds the tree and calls bind, which looks up twenty
 * children in a fixed order under a RelativeLayout root. It stops at the first one that is absent
 * and throws, so a binding never holds a null view. The root itself is kept twice, as rootView and
 * as localStoreToolbarRoot. Because every field is required, any layout passed to bind must
 * contain all of the buttons and icons. That includes both the ImageView ones, such as toolbarBack
 * and more, and the FloatingActionButton ones.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evsanor.pressreader.android.publications.R;

public final class LocalStoreToolbarBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the very object also stored in localStoreToolbarRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backParent;

  /**
   * editTablet, moreTablet, toolbarBackTablet and toolbarHomeTablet are FloatingActionButton
   * children, and bind requires each of them just as it requires the ImageView controls.
   */
  @NonNull
  public final FloatingActionButton editTablet;

  @NonNull
  public final RelativeLayout hotSpotParent;

  /**
   * Not looked up by ID: bind stores the root view itself here, so this field and getRoot() refer
   * to the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout localStoreToolbarRoot;

  @NonNull
  public final ImageView more;

  @NonNull
  public final RelativeLayout morePhoneParent;

  @NonNull
  public final FloatingActionButton moreTablet;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TextView titleCenter;

  @NonNull
  public final ImageView titleCenterIcon;

  @NonNull
  public final LinearLayout titleCenterParent;

  @NonNull
  public final ImageView titleMore;

  @NonNull
  public final ImageView toolbarBack;

  @NonNull
  public final FloatingActionButton toolbarBackTablet;

  @NonNull
  public final FloatingActionButton toolbarHomeTablet;

  @NonNull
  public final LinearLayout toolbarIconsLeft;

  @NonNull
  public final View toolbarLine;

  @NonNull
  public final LinearLayout toolbarTitle;

  @NonNull
  public final LinearLayout toolbarTitleRoot;

  /**
   * Holds toolbarTitle's scroll container by type only; bind requires it like every other field.
   */
  @NonNull
  public final HorizontalScrollView toolbarTitleScroll;

  /**
   * Private so that only bind, after its null checks, can build an instance; the argument order
   * must match the order bind passes them in.
   */
  private LocalStoreToolbarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backParent, @NonNull FloatingActionButton editTablet,
      @NonNull RelativeLayout hotSpotParent, @NonNull RelativeLayout localStoreToolbarRoot,
      @NonNull ImageView more, @NonNull RelativeLayout morePhoneParent,
      @NonNull FloatingActionButton moreTablet, @NonNull LinearLayout rightLayout,
      @NonNull TextView titleCenter, @NonNull ImageView titleCenterIcon,
      @NonNull LinearLayout titleCenterParent, @NonNull ImageView titleMore,
      @NonNull ImageView toolbarBack, @NonNull FloatingActionButton toolbarBackTablet,
      @NonNull FloatingActionButton toolbarHomeTablet, @NonNull LinearLayout toolbarIconsLeft,
      @NonNull View toolbarLine, @NonNull LinearLayout toolbarTitle,
      @NonNull LinearLayout toolbarTitleRoot, @NonNull HorizontalScrollView toolbarTitleScroll) {
    this.rootView = rootView;
    this.backParent = backParent;
    this.editTablet = editTablet;
    this.hotSpotParent = hotSpotParent;
    this.localStoreToolbarRoot = localStoreToolbarRoot;
    this.more = more;
    this.morePhoneParent = morePhoneParent;
    this.moreTablet = moreTablet;
    this.rightLayout = rightLayout;
    this.titleCenter = titleCenter;
    this.titleCenterIcon = titleCenterIcon;
    this.titleCenterParent = titleCenterParent;
    this.titleMore = titleMore;
    this.toolbarBack = toolbarBack;
    this.toolbarBackTablet = toolbarBackTablet;
    this.toolbarHomeTablet = toolbarHomeTablet;
    this.toolbarIconsLeft = toolbarIconsLeft;
    this.toolbarLine = toolbarLine;
    this.toolbarTitle = toolbarTitle;
    this.toolbarTitleRoot = toolbarTitleRoot;
    this.toolbarTitleScroll = toolbarTitleScroll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalStoreToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is inflated detached, and the caller is responsible for adding
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalStoreToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so root is the toolbar's own RelativeLayout; the parent only
    // shapes its layout parameters. Attaching is then done by hand, and it needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.local_store_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalStoreToolbarBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.backParent;
      RelativeLayout backParent = ViewBindings.findChildViewById(rootView, id);
      if (backParent == null) {
        break missingId;
      }

      id = R.id.editTablet;
      FloatingActionButton editTablet = ViewBindings.findChildViewById(rootView, id);
      if (editTablet == null) {
        break missingId;
      }

      id = R.id.hotSpotParent;
      RelativeLayout hotSpotParent = ViewBindings.findChildViewById(rootView, id);
      if (hotSpotParent == null) {
        break missingId;
      }

      // The root is taken from the argument, not found by ID. Because this cast comes after three
      // lookups, a root that is not a RelativeLayout throws ClassCastException only when
      // backParent, editTablet and hotSpotParent were all found; otherwise the missing-ID
      // exception comes first.
      RelativeLayout localStoreToolbarRoot_ = (RelativeLayout) rootView;

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.morePhoneParent;
      RelativeLayout morePhoneParent = ViewBindings.findChildViewById(rootView, id);
      if (morePhoneParent == null) {
        break missingId;
      }

      id = R.id.moreTablet;
      FloatingActionButton moreTablet = ViewBindings.findChildViewById(rootView, id);
      if (moreTablet == null) {
        break missingId;
      }

      id = R.id.rightLayout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.titleCenter;
      TextView titleCenter = ViewBindings.findChildViewById(rootView, id);
      if (titleCenter == null) {
        break missingId;
      }

      id = R.id.titleCenterIcon;
      ImageView titleCenterIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleCenterIcon == null) {
        break missingId;
      }

      id = R.id.titleCenterParent;
      LinearLayout titleCenterParent = ViewBindings.findChildViewById(rootView, id);
      if (titleCenterParent == null) {
        break missingId;
      }

      id = R.id.titleMore;
      ImageView titleMore = ViewBindings.findChildViewById(rootView, id);
      if (titleMore == null) {
        break missingId;
      }

      // From here on the resource IDs are in snake case (toolbar_back, toolbar_back_tablet and so
      // on) while the fields are in camel case, so the layout must be searched for the ID name,
      // not the field name.
      id = R.id.toolbar_back;
      ImageView toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }

      id = R.id.toolbar_back_tablet;
      FloatingActionButton toolbarBackTablet = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackTablet == null) {
        break missingId;
      }

      id = R.id.toolbar_home_tablet;
      FloatingActionButton toolbarHomeTablet = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHomeTablet == null) {
        break missingId;
      }

      id = R.id.toolbar_icons_left;
      LinearLayout toolbarIconsLeft = ViewBindings.findChildViewById(rootView, id);
      if (toolbarIconsLeft == null) {
        break missingId;
      }

      id = R.id.toolbar_line;
      View toolbarLine = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLine == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      LinearLayout toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // This ID and toolbar_titleScroll mix snake and camel case; the R.id name must match the
      // layout exactly or this line does not compile.
      id = R.id.toolbar_titleRoot;
      LinearLayout toolbarTitleRoot = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleRoot == null) {
        break missingId;
      }

      id = R.id.toolbar_titleScroll;
      HorizontalScrollView toolbarTitleScroll = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleScroll == null) {
        break missingId;
      }

      // rootView is cast again here, so the first and fifth arguments are the same object; the
      // remaining arguments follow the constructor's parameter order.
      return new LocalStoreToolbarBinding((RelativeLayout) rootView, backParent, editTablet,
          hotSpotParent, localStoreToolbarRoot_, more, morePhoneParent, moreTablet, rightLayout,
          titleCenter, titleCenterIcon, titleCenterParent, titleMore, toolbarBack, toolbarBackTablet,
          toolbarHomeTablet, toolbarIconsLeft, toolbarLine, toolbarTitle, toolbarTitleRoot,
          toolbarTitleScroll);
    }
    // For example, if morePhoneParent is absent, the lookups from backParent through more have
    // succeeded, id is R.id.morePhoneParent, and the message names id/morePhoneParent. The views
    // after it are never checked, so several missing views surface one run at a time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
