/*
 * Wraps the views of the page_view_toolbar layout so callers reach them through typed fields
 * instead of repeated ID lookups. Callers either call inflate, which builds the layout and hands
 * the new root to bind, or pass an already inflated root straight to bind. bind resolves each
 * child by ID. It leaves nullable fields empty for views the layout may lack, and throws a
 * NullPointerException naming the first required view it cannot find. The binding only holds
 * references to views the inflater built and keeps no other state.
 */
package com.evsanor.pressreader.android.newspaperview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.newspaperview.R;
import com.evsanor.pressreader.android.pageslider.PageSliderCompact;
import com.evsanor.pressreader.android.search.SearchView;

public final class PageViewToolbarBinding implements ViewBinding {
  /**
   * The exact view passed to bind and returned unchanged by getRoot; it is never the parent the
   * layout may have been attached to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout bottom;

  @NonNull
  public final ImageView favourite;

  @Nullable
  public final ImageView icHome;

  @Nullable
  public final ImageView icMore;

  @NonNull
  public final View icPageMode;

  @Nullable
  public final ImageView icPageSlider;

  @Nullable
  public final LinearLayout icons;

  @NonNull
  public final ImageView ivToolsListen;

  @NonNull
  public final PageSliderCompact pageSliderCompact;

  @NonNull
  public final RelativeLayout pageViewToolbarTop;

  @Nullable
  public final LinearLayout pageViewToolbarTopRight;

  @Nullable
  public final View searchIcon;

  @Nullable
  public final SearchView searchView;

  @NonNull
  public final View statusBarSpacer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleCurrentPosition;

  @NonNull
  public final ImageView titleMasthead;

  @NonNull
  public final LinearLayout titleParent;

  @Nullable
  public final View toolbarBottomDivider;

  @Nullable
  public final View toolbarTopDivider;

  @Nullable
  public final ImageView toolsBookmark;

  @NonNull
  public final ImageView toolsMore;

  @Nullable
  public final ImageView toolsShare;

  @NonNull
  public final ImageView toolsSwitchToSf;

  @NonNull
  public final FrameLayout toolsSwitchToSfBlankSpace;

  @Nullable
  public final ImageView toolsToc;

  /**
   * Private so instances come only from bind, which has already checked every required view; it
   * stores the references in the same order as the field declarations.
   */
  private PageViewToolbarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull RelativeLayout bottom, @NonNull ImageView favourite, @Nullable ImageView icHome,
      @Nullable ImageView icMore, @NonNull View icPageMode, @Nullable ImageView icPageSlider,
      @Nullable LinearLayout icons, @NonNull ImageView ivToolsListen,
      @NonNull PageSliderCompact pageSliderCompact, @NonNull RelativeLayout pageViewToolbarTop,
      @Nullable LinearLayout pageViewToolbarTopRight, @Nullable View searchIcon,
      @Nullable SearchView searchView, @NonNull View statusBarSpacer, @NonNull TextView title,
      @NonNull TextView titleCurrentPosition, @NonNull ImageView titleMasthead,
      @NonNull LinearLayout titleParent, @Nullable View toolbarBottomDivider,
      @Nullable View toolbarTopDivider, @Nullable ImageView toolsBookmark,
      @NonNull ImageView toolsMore, @Nullable ImageView toolsShare,
      @NonNull ImageView toolsSwitchToSf, @NonNull FrameLayout toolsSwitchToSfBlankSpace,
      @Nullable ImageView toolsToc) {
    this.rootView = rootView;
    this.back = back;
    this.bottom = bottom;
    this.favourite = favourite;
    this.icHome = icHome;
    this.icMore = icMore;
    this.icPageMode = icPageMode;
    this.icPageSlider = icPageSlider;
    this.icons = icons;
    this.ivToolsListen = ivToolsListen;
    this.pageSliderCompact = pageSliderCompact;
    this.pageViewToolbarTop = pageViewToolbarTop;
    this.pageViewToolbarTopRight = pageViewToolbarTopRight;
    this.searchIcon = searchIcon;
    this.searchView = searchView;
    this.statusBarSpacer = statusBarSpacer;
    this.title = title;
    this.titleCurrentPosition = titleCurrentPosition;
    this.titleMasthead = titleMasthead;
    this.titleParent = titleParent;
    this.toolbarBottomDivider = toolbarBottomDivider;
    this.toolbarTopDivider = toolbarTopDivider;
    this.toolsBookmark = toolsBookmark;
    this.toolsMore = toolsMore;
    this.toolsShare = toolsShare;
    this.toolsSwitchToSf = toolsSwitchToSf;
    this.toolsSwitchToSfBlankSpace = toolsSwitchToSfBlankSpace;
    this.toolsToc = toolsToc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the root gets no layout
   * parameters from a parent.
   */
  @NonNull
  public static PageViewToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageViewToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so it only supplies layout parameters and the
    // call returns the new root itself. Passing true would return the parent, which bind would
    // then search and cast instead of the toolbar root.
    View root = inflater.inflate(R.layout.page_view_toolbar, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageViewToolbarBinding bind(@NonNull View rootView) {
    // Holds the ID of the most recent required lookup, so after a break it names exactly the view
    // that was missing. Optional lookups pass their ID inline and never overwrite it.
    int id;
    // A labelled block used as a single failure exit: any break skips the constructor call and
    // falls through to the exception below, while the success path returns from inside the block.
    missingId: {
      id = R.id.back;
      // findChildViewById searches the root's children, not the root itself, so an ID that sits
      // only on the root would not be found.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom;
      RelativeLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.favourite;
      ImageView favourite = ViewBindings.findChildViewById(rootView, id);
      if (favourite == null) {
        break missingId;
      }

      // Optional views are fetched without a null check, so if the inflated layout lacks icHome
      // the field simply stays null.
      ImageView icHome = ViewBindings.findChildViewById(rootView, R.id.icHome);

      ImageView icMore = ViewBindings.findChildViewById(rootView, R.id.icMore);

      id = R.id.icPageMode;
      View icPageMode = ViewBindings.findChildViewById(rootView, id);
      if (icPageMode == null) {
        break missingId;
      }

      ImageView icPageSlider = ViewBindings.findChildViewById(rootView, R.id.icPageSlider);

      LinearLayout icons = ViewBindings.findChildViewById(rootView, R.id.icons);

      id = R.id.iv_tools_listen;
      ImageView ivToolsListen = ViewBindings.findChildViewById(rootView, id);
      if (ivToolsListen == null) {
        break missingId;
      }

      id = R.id.pageSliderCompact;
      PageSliderCompact pageSliderCompact = ViewBindings.findChildViewById(rootView, id);
      if (pageSliderCompact == null) {
        break missingId;
      }

      id = R.id.pageViewToolbarTop;
      RelativeLayout pageViewToolbarTop = ViewBindings.findChildViewById(rootView, id);
      if (pageViewToolbarTop == null) {
        break missingId;
      }

      LinearLayout pageViewToolbarTopRight = ViewBindings.findChildViewById(rootView,
          R.id.pageViewToolbarTopRight);

      View searchIcon = ViewBindings.findChildViewById(rootView, R.id.searchIcon);

      SearchView searchView = ViewBindings.findChildViewById(rootView, R.id.searchView);

      id = R.id.statusBarSpacer;
      View statusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (statusBarSpacer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_current_position;
      TextView titleCurrentPosition = ViewBindings.findChildViewById(rootView, id);
      if (titleCurrentPosition == null) {
        break missingId;
      }

      id = R.id.title_masthead;
      ImageView titleMasthead = ViewBindings.findChildViewById(rootView, id);
      if (titleMasthead == null) {
        break missingId;
      }

      id = R.id.titleParent;
      LinearLayout titleParent = ViewBindings.findChildViewById(rootView, id);
      if (titleParent == null) {
        break missingId;
      }

      View toolbarBottomDivider = ViewBindings.findChildViewById(rootView,
          R.id.toolbarBottomDivider);

      View toolbarTopDivider = ViewBindings.findChildViewById(rootView, R.id.toolbarTopDivider);

      ImageView toolsBookmark = ViewBindings.findChildViewById(rootView, R.id.tools_bookmark);

      id = R.id.tools_more;
      ImageView toolsMore = ViewBindings.findChildViewById(rootView, id);
      if (toolsMore == null) {
        break missingId;
      }

      ImageView toolsShare = ViewBindings.findChildViewById(rootView, R.id.tools_share);

      id = R.id.tools_switch_to_sf;
      ImageView toolsSwitchToSf = ViewBindings.findChildViewById(rootView, id);
      if (toolsSwitchToSf == null) {
        break missingId;
      }

      id = R.id.tools_switch_to_sf_blank_space;
      FrameLayout toolsSwitchToSfBlankSpace = ViewBindings.findChildViewById(rootView, id);
      if (toolsSwitchToSfBlankSpace == null) {
        break missingId;
      }

      ImageView toolsToc = ViewBindings.findChildViewById(rootView, R.id.tools_toc);

      // The cast runs only after every required view was found, so a root that is not a
      // RelativeLayout fails with ClassCastException rather than the missing-view error.
      return new PageViewToolbarBinding((RelativeLayout) rootView, back, bottom, favourite, icHome,
          icMore, icPageMode, icPageSlider, icons, ivToolsListen, pageSliderCompact,
          pageViewToolbarTop, pageViewToolbarTopRight, searchIcon, searchView, statusBarSpacer,
          title, titleCurrentPosition, titleMasthead, titleParent, toolbarBottomDivider,
          toolbarTopDivider, toolsBookmark, toolsMore, toolsShare, toolsSwitchToSf,
          toolsSwitchToSfBlankSpace, toolsToc);
    }
    // Example: if title is absent, id still holds R.id.title here. getResourceName turns it into a
    // package:type/entry string ending in id/title, which is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
