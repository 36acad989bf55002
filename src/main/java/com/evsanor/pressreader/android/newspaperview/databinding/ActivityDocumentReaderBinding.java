/*
 * Holds typed references to the views of the document reader screen, whose root is a
 * PRDrawerLayout. The inflate overloads build the view tree from R.layout.activity_document_reader
 * and hand its root to bind. bind looks up each required child by ID, then either returns a
 * binding holding all of them or throws, naming the first ID it could not find. Every field is
 * final and set once by the private constructor, so a binding stays tied to the one view tree it
 * was built from.
 */
package com.evsanor.pressreader.android.newspaperview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView;
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;
import com.evsanor.pressreader.android.newspaperview.R;
import com.evsanor.pressreader.android.pageslider.PageSliderView;
import com.evsanor.pressreader.android.view.InsetsDispatchingCoordinatorLayout;
import com.evsanor.pressreader.android.view.InsetsDispatchingViewSwitcher;
import com.evsanor.pressreader.android.view.PRDrawerLayout;

public final class ActivityDocumentReaderBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same root object for this field and for drawerLayout.
   */
  @NonNull
  private final PRDrawerLayout rootView;

  @NonNull
  public final FragmentContainerView dialogFragmentContainer;

  @NonNull
  public final NewspaperRenderView doublePageView;

  /**
   * Not found by ID: bind fills it with the root view itself, so it is always the same object that
   * getRoot returns.
   */
  @NonNull
  public final PRDrawerLayout drawerLayout;

  @NonNull
  public final InsetsDispatchingViewSwitcher newspaperViewSwitcher;

  @NonNull
  public final CoordinatorLayout newspaperviewWindow;

  @NonNull
  public final InsetsDispatchingCoordinatorLayout newspaperviewWindowContent;

  @NonNull
  public final PageSliderView pageSlider;

  @NonNull
  public final PageViewToolbar pageViewToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarDownload;

  @NonNull
  public final NewspaperRenderView singlePageView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that instances come only from bind, which has already checked that every looked-up
   * view is non-null.
   */
  private ActivityDocumentReaderBinding(@NonNull PRDrawerLayout rootView,
      @NonNull FragmentContainerView dialogFragmentContainer,
      @NonNull NewspaperRenderView doublePageView, @NonNull PRDrawerLayout drawerLayout,
      @NonNull InsetsDispatchingViewSwitcher newspaperViewSwitcher,
      @NonNull CoordinatorLayout newspaperviewWindow,
      @NonNull InsetsDispatchingCoordinatorLayout newspaperviewWindowContent,
      @NonNull PageSliderView pageSlider, @NonNull PageViewToolbar pageViewToolbar,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBarDownload,
      @NonNull NewspaperRenderView singlePageView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.dialogFragmentContainer = dialogFragmentContainer;
    this.doublePageView = doublePageView;
    this.drawerLayout = drawerLayout;
    this.newspaperViewSwitcher = newspaperViewSwitcher;
    this.newspaperviewWindow = newspaperviewWindow;
    this.newspaperviewWindowContent = newspaperviewWindowContent;
    this.pageSlider = pageSlider;
    this.pageViewToolbar = pageViewToolbar;
    this.progressBar = progressBar;
    this.progressBarDownload = progressBarDownload;
    this.singlePageView = singlePageView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public PRDrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityDocumentReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can build layout params for the root;
    // attaching is left to the addView below, so the inflater returns the layout's own root for
    // bind.
    View root = inflater.inflate(R.layout.activity_document_reader, parent, false);
    // Callers passing true must also pass a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentReaderBinding bind(@NonNull View rootView) {
    // Holds the ID of the view currently being looked up, so that after a break it still names the
    // view that was missing.
    int id;
    // Each check breaks out of this labelled block on the first null, skipping the constructor and
    // falling through to the exception below. The checks run in field order, so if two views are
    // missing only the earlier one is reported.
    missingId: {
      id = R.id.dialog_fragment_container;
      FragmentContainerView dialogFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogFragmentContainer == null) {
        break missingId;
      }

      id = R.id.double_page_view;
      NewspaperRenderView doublePageView = ViewBindings.findChildViewById(rootView, id);
      if (doublePageView == null) {
        break missingId;
      }

      // The drawer layout is the root rather than a child, so it needs no lookup or null check; a
      // root of any other class throws ClassCastException here.
      PRDrawerLayout drawerLayout = (PRDrawerLayout) rootView;

      id = R.id.newspaper_view_switcher;
      InsetsDispatchingViewSwitcher newspaperViewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (newspaperViewSwitcher == null) {
        break missingId;
      }

      id = R.id.newspaperview_window;
      CoordinatorLayout newspaperviewWindow = ViewBindings.findChildViewById(rootView, id);
      if (newspaperviewWindow == null) {
        break missingId;
      }

      id = R.id.newspaperview_window_content;
      InsetsDispatchingCoordinatorLayout newspaperviewWindowContent = ViewBindings.findChildViewById(rootView, id);
      if (newspaperviewWindowContent == null) {
        break missingId;
      }

      id = R.id.pageSlider;
      PageSliderView pageSlider = ViewBindings.findChildViewById(rootView, id);
      if (pageSlider == null) {
        break missingId;
      }

      id = R.id.pageViewToolbar;
      PageViewToolbar pageViewToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pageViewToolbar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarDownload;
      ProgressBar progressBarDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDownload == null) {
        break missingId;
      }

      id = R.id.single_page_view;
      NewspaperRenderView singlePageView = ViewBindings.findChildViewById(rootView, id);
      if (singlePageView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eleven looked-up views were found.
      return new ActivityDocumentReaderBinding((PRDrawerLayout) rootView, dialogFragmentContainer,
          doublePageView, drawerLayout, newspaperViewSwitcher, newspaperviewWindow,
          newspaperviewWindowContent, pageSlider, pageViewToolbar, progressBar, progressBarDownload,
          singlePageView, toolbar);
    }
    // getResourceName turns the int ID into its full resource name, so the message shows the ID as
    // declared in resources rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null makes binding to a layout without a required view fail at
    // once, with the missing ID in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
