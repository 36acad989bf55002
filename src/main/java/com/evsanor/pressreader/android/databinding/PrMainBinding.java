/*
 * Binds the pr_main layout, whose root is an InsetsDispatchingCoordinatorLayout, and splits its
 * children into required and optional ones. bind first resolves the two fragment containers and
 * takes mainRootView from the root itself. It then requires the navigation bar and its container,
 * throwing with the resource name of the first that is missing. The remaining three views are
 * looked up without any check, so their fields may be null and callers must test them before use;
 * getRoot and mainRootView return the same object.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.view.InsetsDispatchingCoordinatorLayout;

public final class PrMainBinding implements ViewBinding {
  @NonNull
  private final InsetsDispatchingCoordinatorLayout rootView;

  @NonNull
  public final FragmentContainerView dialogFragmentContainer;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final InsetsDispatchingCoordinatorLayout mainRootView;

  @NonNull
  public final LinearLayout navigationBar;

  @NonNull
  public final RelativeLayout navigationBarContainer;

  /**
   * Together with the next two fields, this is the only nullable reference in the binding, so code
   * using it must check for null first.
   */
  @Nullable
  public final LinearLayout navigationBarTop;

  @Nullable
  public final View navigationDivider;

  @Nullable
  public final View systemDivider;

  private PrMainBinding(@NonNull InsetsDispatchingCoordinatorLayout rootView,
      @NonNull FragmentContainerView dialogFragmentContainer,
      @NonNull FragmentContainerView fragmentContainerView,
      @NonNull InsetsDispatchingCoordinatorLayout mainRootView,
      @NonNull LinearLayout navigationBar, @NonNull RelativeLayout navigationBarContainer,
      @Nullable LinearLayout navigationBarTop, @Nullable View navigationDivider,
      @Nullable View systemDivider) {
    this.rootView = rootView;
    this.dialogFragmentContainer = dialogFragmentContainer;
    this.fragmentContainerView = fragmentContainerView;
    this.mainRootView = mainRootView;
    this.navigationBar = navigationBar;
    this.navigationBarContainer = navigationBarContainer;
    this.navigationBarTop = navigationBarTop;
    this.navigationDivider = navigationDivider;
    this.systemDivider = systemDivider;
  }

  @Override
  @NonNull
  public InsetsDispatchingCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached from parent; parent is still passed so the root's layout_
    // attributes are resolved against it.
    View root = inflater.inflate(R.layout.pr_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_fragment_container;
      FragmentContainerView dialogFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogFragmentContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      // findChildViewById looks only below the root, so the root itself is taken by cast. The cast
      // sits after the two container lookups, so a missing container is reported before a root of
      // the wrong type is detected.
      InsetsDispatchingCoordinatorLayout mainRootView = (InsetsDispatchingCoordinatorLayout) rootView;

      id = R.id.navigation_bar;
      LinearLayout navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.navigation_bar_container;
      RelativeLayout navigationBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarContainer == null) {
        break missingId;
      }

      // These views exist only in some layout variants and may be absent.
      LinearLayout navigationBarTop = ViewBindings.findChildViewById(rootView, R.id.navigation_bar_top);

      // These lookups pass the ID directly instead of through id, so id still holds
      // navigation_bar_container and no absent optional view can reach the exception below.
      View navigationDivider = ViewBindings.findChildViewById(rootView, R.id.navigation_divider);

      View systemDivider = ViewBindings.findChildViewById(rootView, R.id.system_divider);

      // The root is cast a second time for the rootView field; it is the same object as
      // mainRootView.
      return new PrMainBinding((InsetsDispatchingCoordinatorLayout) rootView,
          dialogFragmentContainer, fragmentContainerView, mainRootView, navigationBar,
          navigationBarContainer, navigationBarTop, navigationDivider, systemDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
