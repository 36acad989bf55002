/*
 * Binds the views of the article_flow layout, whose root is a CoordinatorLayout, to typed public
 * final fields so callers need no lookups of their own. The inflate overloads inflate the layout
 * detached, add it to a parent only when asked, and pass it to bind. bind can also wrap a view
 * inflated elsewhere. It resolves each required child in a fixed order and either builds the
 * binding or throws, naming the first ID it could not find.
 */
package com.evsanor.pressreader.android.flow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.flow.R;

public final class ArticleFlowBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnNo;

  @NonNull
  public final MaterialButton btnYes;

  @NonNull
  public final FragmentContainerView childFragmentContainer;

  @NonNull
  public final LinearLayout popup;

  @NonNull
  public final View progressBar;

  @NonNull
  public final View tint;

  @NonNull
  public final FragmentContainerView webview;

  private ArticleFlowBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialButton btnNo,
      @NonNull MaterialButton btnYes, @NonNull FragmentContainerView childFragmentContainer,
      @NonNull LinearLayout popup, @NonNull View progressBar, @NonNull View tint,
      @NonNull FragmentContainerView webview) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.childFragmentContainer = childFragmentContainer;
    this.popup = popup;
    this.progressBar = progressBar;
    this.tint = tint;
    this.webview = webview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root rather than parent, and
    // parent only supplies layout params. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.article_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleFlowBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id before searching, so a break leaves id on the first view
    // that was absent. For example, with tint missing and btn_no through progress_bar present, the
    // error names tint even if webview is missing too.
    missingId: {
      id = R.id.btn_no;
      // findChildViewById searches the children of rootView, not rootView itself. The result is
      // cast to the variable's type, so a view with this ID but another class throws
      // ClassCastException instead of the missing-ID error.
      MaterialButton btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      MaterialButton btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.child_fragment_container;
      FragmentContainerView childFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (childFragmentContainer == null) {
        break missingId;
      }

      id = R.id.popup;
      LinearLayout popup = ViewBindings.findChildViewById(rootView, id);
      if (popup == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tint;
      View tint = ViewBindings.findChildViewById(rootView, id);
      if (tint == null) {
        break missingId;
      }

      id = R.id.webview;
      FragmentContainerView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // rootView must be a CoordinatorLayout, or this cast fails after every lookup has succeeded.
      return new ArticleFlowBinding((CoordinatorLayout) rootView, btnNo, btnYes,
          childFragmentContainer, popup, progressBar, tint, webview);
    }
    // getResourceName gives the full name, of the form package:id/webview, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
