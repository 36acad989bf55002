/*
 * Binds the my library fragment layout, a CoordinatorLayout root, to a typed holder. Four children
 * are required: an actions toolbar, an app bar, a collapsing toolbar and a downloads view. Eleven
 * more are optional and stored as null when the inflated layout lacks them. Both inflate overloads
 * end in bind, which throws naming the first missing required view and otherwise returns the
 * holder. Code that uses the optional fields must check them for null, because the layout may or
 * may not contain them.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evsanor.pressreader.android.mylibrary.DownloadedFilterPanelView;
import com.evsanor.pressreader.android.mylibrary.DownloadedView;
import com.evsanor.pressreader.android.mylibrary.ToolbarActionsView;
import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.search.SearchView;

public final class FragmentMylibraryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ToolbarActionsView actionsToolbar;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final DownloadedView downloadsView;

  /**
   * This and every field below it may be null, because bind stores the lookup result without
   * checking it.
   */
  @Nullable
  public final DownloadedFilterPanelView filterPanel;

  @Nullable
  public final ConstraintLayout filterPanelContainer;

  @Nullable
  public final FrameLayout filterPanelFullscreenContainer;

  @Nullable
  public final ImageView filterPanelMenu;

  @Nullable
  public final SearchView filterPanelSearch;

  @Nullable
  public final ImageView ivClose;

  @Nullable
  public final Toolbar mainToolbar;

  @Nullable
  public final ImageView menu;

  @Nullable
  public final ImageView search;

  @Nullable
  public final TextView tvAllDownloaded;

  /**
   * Holds the stub as found at bind time; a view that replaces it after inflation is not reflected
   * in this field.
   */
  @Nullable
  public final ViewStub viewStubNativeSmartFlow;

  private FragmentMylibraryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ToolbarActionsView actionsToolbar, @NonNull AppBarLayout appbar,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull DownloadedView downloadsView,
      @Nullable DownloadedFilterPanelView filterPanel,
      @Nullable ConstraintLayout filterPanelContainer,
      @Nullable FrameLayout filterPanelFullscreenContainer, @Nullable ImageView filterPanelMenu,
      @Nullable SearchView filterPanelSearch, @Nullable ImageView ivClose,
      @Nullable Toolbar mainToolbar, @Nullable ImageView menu, @Nullable ImageView search,
      @Nullable TextView tvAllDownloaded, @Nullable ViewStub viewStubNativeSmartFlow) {
    this.rootView = rootView;
    this.actionsToolbar = actionsToolbar;
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.downloadsView = downloadsView;
    this.filterPanel = filterPanel;
    this.filterPanelContainer = filterPanelContainer;
    this.filterPanelFullscreenContainer = filterPanelFullscreenContainer;
    this.filterPanelMenu = filterPanelMenu;
    this.filterPanelSearch = filterPanelSearch;
    this.ivClose = ivClose;
    this.mainToolbar = mainToolbar;
    this.menu = menu;
    this.search = search;
    this.tvAllDownloaded = tvAllDownloaded;
    this.viewStubNativeSmartFlow = viewStubNativeSmartFlow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMylibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMylibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is attached below only when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mylibrary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMylibraryBinding bind(@NonNull View rootView) {
    int id;
    // Only the first four lookups can leave this block early, so the exception can only ever name
    // one of those four IDs.
    missingId: {
      // The required views are checked in this order, so if both appbar and downloads_view are
      // missing, appbar is the one reported.
      id = R.id.actions_toolbar;
      ToolbarActionsView actionsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (actionsToolbar == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.downloads_view;
      DownloadedView downloadsView = ViewBindings.findChildViewById(rootView, id);
      if (downloadsView == null) {
        break missingId;
      }

      // The remaining views are optional and may be absent in some layout variants.
      id = R.id.filter_panel;
      // No null check follows this or any later lookup, so each absent optional view becomes a
      // null argument instead of an exception; id is updated only to make the lookup call.
      DownloadedFilterPanelView filterPanel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.filter_panel_container;
      ConstraintLayout filterPanelContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.filter_panel_fullscreen_container;
      FrameLayout filterPanelFullscreenContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.filter_panel_menu;
      ImageView filterPanelMenu = ViewBindings.findChildViewById(rootView, id);

      id = R.id.filterPanelSearch;
      SearchView filterPanelSearch = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);

      id = R.id.main_toolbar;
      Toolbar mainToolbar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);

      id = R.id.search;
      ImageView search = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_all_downloaded;
      TextView tvAllDownloaded = ViewBindings.findChildViewById(rootView, id);

      id = R.id.viewStubNativeSmartFlow;
      // A ViewStub is found the same way as any other child, since it sits in the view tree until
      // it is inflated.
      ViewStub viewStubNativeSmartFlow = ViewBindings.findChildViewById(rootView, id);

      // The root is cast to CoordinatorLayout only once the four required views exist; a missing
      // optional view never prevents construction.
      return new FragmentMylibraryBinding((CoordinatorLayout) rootView, actionsToolbar, appbar,
          collapsingToolbar, downloadsView, filterPanel, filterPanelContainer,
          filterPanelFullscreenContainer, filterPanelMenu, filterPanelSearch, ivClose, mainToolbar,
          menu, search, tvAllDownloaded, viewStubNativeSmartFlow);
    }
    // For example, if collapsing_toolbar is absent, id still holds R.id.collapsing_toolbar here,
    // even though later optional IDs were never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
