/*
 * Wraps the inflated newspaper_view layout, whose root must be a PRDrawerLayout, and holds
 * fourteen typed view references so callers avoid repeated id lookups. Both inflate overloads
 * build the tree with the given LayoutInflater and hand its root to bind. bind resolves every
 * required view and either returns a fully populated instance or throws. Every field is final and
 * set once in the private constructor, so an instance returned by bind never holds a null view.
 */
package com.evsanor.pressreader.android.newspaperview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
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

public final class NewspaperViewBinding implements ViewBinding {
  /**
   * Same object as drawerLayout, since bind fills both from the root it was given.
   */
  @NonNull
  private final PRDrawerLayout rootView;

  @NonNull
  public final FragmentContainerView dialogFragmentContainer;

  @NonNull
  public final NewspaperRenderView doublePageView;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this is identical to
   * getRoot().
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
  public final CoordinatorLayout rlSliderContainer;

  @NonNull
  public final NewspaperRenderView singlePageView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds the stub, which bind can find only while the stub is still in the tree, because ViewStub
   * replaces itself in its parent when inflated.
   */
  @NonNull
  public final ViewStub viewStubNavigationPanel;

  /**
   * Stores references only; instances come from bind, which has already checked that every lookup
   * returned a view.
   */
  private NewspaperViewBinding(@NonNull PRDrawerLayout rootView,
      @NonNull FragmentContainerView dialogFragmentContainer,
      @NonNull NewspaperRenderView doublePageView, @NonNull PRDrawerLayout drawerLayout,
      @NonNull InsetsDispatchingViewSwitcher newspaperViewSwitcher,
      @NonNull CoordinatorLayout newspaperviewWindow,
      @NonNull InsetsDispatchingCoordinatorLayout newspaperviewWindowContent,
      @NonNull PageSliderView pageSlider, @NonNull PageViewToolbar pageViewToolbar,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBarDownload,
      @NonNull CoordinatorLayout rlSliderContainer, @NonNull NewspaperRenderView singlePageView,
      @NonNull Toolbar toolbar, @NonNull ViewStub viewStubNavigationPanel) {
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
    this.rlSliderContainer = rlSliderContainer;
    this.singlePageView = singlePageView;
    this.toolbar = toolbar;
    this.viewStubNavigationPanel = viewStubNavigationPanel;
  }

  /**
   * Narrows the View return type declared by ViewBinding to the layout's actual root class.
   */
  @Override
  @NonNull
  public PRDrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewspaperViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewspaperViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater uses parent only to build layout params and
    // returns the layout's own root; with true it would return parent, and bind would then look
    // for views in the wrong root.
    View root = inflater.inflate(R.layout.newspaper_view, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing the exception is thrown while root
    // already sits in parent.
    return bind(root);
  }

  /**
   * Looks up each required descendant in a fixed order with ViewBindings.findChildViewById, which
   * searches only beneath rootView. The first lookup that returns null wins: a tree missing both
   * progress_bar and toolbar is reported as missing progress_bar. A view found under an id but of
   * another class fails its cast with ClassCastException instead of the NullPointerException.
   */
  @NonNull
  public static NewspaperViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named after leaving the block.
    int id;
    missingId: {
      id = R.id.dialog_fragment_container;
      FragmentContainerView dialogFragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (dialogFragmentContainer == null) {
        break missingId;
      }

      id = R.id.double_page_view;
      NewspaperRenderView doublePageView = (NewspaperRenderView) ViewBindings.findChildViewById(rootView, id);
      if (doublePageView == null) {
        break missingId;
      }

      // The root is cast after the first two lookups, so a root of another class that also lacks
      // dialog_fragment_container reports the missing id rather than a ClassCastException.
      PRDrawerLayout drawerLayout = (PRDrawerLayout) rootView;

      id = R.id.newspaper_view_switcher;
      InsetsDispatchingViewSwitcher newspaperViewSwitcher = (InsetsDispatchingViewSwitcher) ViewBindings.findChildViewById(rootView, id);
      if (newspaperViewSwitcher == null) {
        break missingId;
      }

      id = R.id.newspaperview_window;
      CoordinatorLayout newspaperviewWindow = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (newspaperviewWindow == null) {
        break missingId;
      }

      id = R.id.newspaperview_window_content;
      InsetsDispatchingCoordinatorLayout newspaperviewWindowContent = (InsetsDispatchingCoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (newspaperviewWindowContent == null) {
        break missingId;
      }

      id = R.id.pageSlider;
      PageSliderView pageSlider = (PageSliderView) ViewBindings.findChildViewById(rootView, id);
      if (pageSlider == null) {
        break missingId;
      }

      id = R.id.pageViewToolbar;
      PageViewToolbar pageViewToolbar = (PageViewToolbar) ViewBindings.findChildViewById(rootView, id);
      if (pageViewToolbar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarDownload;
      ProgressBar progressBarDownload = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBarDownload == null) {
        break missingId;
      }

      id = R.id.rlSliderContainer;
      CoordinatorLayout rlSliderContainer = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlSliderContainer == null) {
        break missingId;
      }

      id = R.id.single_page_view;
      NewspaperRenderView singlePageView = (NewspaperRenderView) ViewBindings.findChildViewById(rootView, id);
      if (singlePageView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewStubNavigationPanel;
      ViewStub viewStubNavigationPanel = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStubNavigationPanel == null) {
        break missingId;
      }

      // rootView is cast again for the private rootView field, so it and drawerLayout hold the
      // same object.
      return new NewspaperViewBinding((PRDrawerLayout) rootView, dialogFragmentContainer,
          doublePageView, drawerLayout, newspaperViewSwitcher, newspaperviewWindow,
          newspaperviewWindowContent, pageSlider, pageViewToolbar, progressBar, progressBarDownload,
          rlSliderContainer, singlePageView, toolbar, viewStubNavigationPanel);
    }
    // Reached only through a break, with id still holding the lookup that returned null;
    // getResourceName turns it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
