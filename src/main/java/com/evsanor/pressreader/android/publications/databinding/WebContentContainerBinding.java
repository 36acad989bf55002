/*
 * Binds web_content_container, a ConstraintLayout root holding one WebViewerLayout, to a typed
 * field named sectionName. inflate builds the tree and passes it to bind. bind finds that view by
 * id and returns the binding, or throws a NullPointerException naming the id when the view is
 * absent.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.view.WebViewerLayout;

public final class WebContentContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebViewerLayout sectionName;

  private WebContentContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebViewerLayout sectionName) {
    this.rootView = rootView;
    this.sectionName = sectionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebContentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebContentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the root is added to it by hand after
    // inflation.
    View root = inflater.inflate(R.layout.web_content_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebContentContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.section_name;
      WebViewerLayout sectionName = ViewBindings.findChildViewById(rootView, id);
      if (sectionName == null) {
        break missingId;
      }

      return new WebContentContainerBinding((ConstraintLayout) rootView, sectionName);
    }
    // Only section_name is looked up, so it is the only name this message can carry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
