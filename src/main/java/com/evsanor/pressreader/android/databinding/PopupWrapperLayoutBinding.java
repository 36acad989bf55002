/*
 * Wraps the popup_wrapper_layout layout, whose root is itself a FragmentContainerView, so there
 * are no children to look up. Both inflate overloads end in bind, which casts the root and stores
 * it twice.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.evsanor.pressreader.android.R;

public final class PopupWrapperLayoutBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView popupFragmentContainer;

  private PopupWrapperLayoutBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView popupFragmentContainer) {
    this.rootView = rootView;
    this.popupFragmentContainer = popupFragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWrapperLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWrapperLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_wrapper_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWrapperLayoutBinding bind(@NonNull View rootView) {
    // The check runs despite @NonNull, since the annotation is not enforced at runtime. A null
    // root fails here with the parameter name as the message instead of failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is the container, so popupFragmentContainer and getRoot return the same
    // object. Any other root type throws ClassCastException.
    FragmentContainerView popupFragmentContainer = (FragmentContainerView) rootView;

    return new PopupWrapperLayoutBinding((FragmentContainerView) rootView,
        popupFragmentContainer);
  }
}
