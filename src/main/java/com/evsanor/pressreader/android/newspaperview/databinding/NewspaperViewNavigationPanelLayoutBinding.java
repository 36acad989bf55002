/*
 * Binds newspaper_view_navigation_panel_layout, whose root is itself a
 * NewspaperViewNavigationPanel, so the binding holds only that root and looks up no children.
 * inflate and bind follow the same sequence as the other bindings in this package.
 */
package com.evsanor.pressreader.android.newspaperview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;
import com.evsanor.pressreader.android.newspaperview.R;

public final class NewspaperViewNavigationPanelLayoutBinding implements ViewBinding {
  @NonNull
  private final NewspaperViewNavigationPanel rootView;

  private NewspaperViewNavigationPanelLayoutBinding(@NonNull NewspaperViewNavigationPanel rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NewspaperViewNavigationPanel getRoot() {
    return rootView;
  }

  @NonNull
  public static NewspaperViewNavigationPanelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewspaperViewNavigationPanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false so the inflated panel, not parent, is returned and cast by bind.
    View root = inflater.inflate(R.layout.newspaper_view_navigation_panel_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewspaperViewNavigationPanelLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would reject a null root: casting null succeeds and
    // would yield a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    return new NewspaperViewNavigationPanelLayoutBinding((NewspaperViewNavigationPanel) rootView);
  }
}
