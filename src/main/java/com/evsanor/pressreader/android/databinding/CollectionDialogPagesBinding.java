/*
 * Gives typed access to two text views and a PagesView in a layout rooted in a LinearLayout.
 * inflate builds the layout and passes its root to bind. bind resolves issue, page_set_view and
 * pages in that order, then returns the binding or throws naming the first id not found.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.view.PagesView;

public final class CollectionDialogPagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView issue;

  /**
   * Typed as PagesView, so a view of another class under page_set_view makes bind throw
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final PagesView pageSetView;

  @NonNull
  public final TextView pages;

  private CollectionDialogPagesBinding(@NonNull LinearLayout rootView, @NonNull TextView issue,
      @NonNull PagesView pageSetView, @NonNull TextView pages) {
    this.rootView = rootView;
    this.issue = issue;
    this.pageSetView = pageSetView;
    this.pages = pages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectionDialogPagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectionDialogPagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root; the addView below runs only when attachToParent is true,
    // and it needs a non-null parent then.
    View root = inflater.inflate(R.layout.collection_dialog_pages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectionDialogPagesBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if issue and page_set_view are found but pages is not, id is left at R.id.pages
    // when the break fires, so the message names pages.
    missingId: {
      id = R.id.issue;
      TextView issue = ViewBindings.findChildViewById(rootView, id);
      if (issue == null) {
        break missingId;
      }

      id = R.id.page_set_view;
      PagesView pageSetView = ViewBindings.findChildViewById(rootView, id);
      if (pageSetView == null) {
        break missingId;
      }

      id = R.id.pages;
      TextView pages = ViewBindings.findChildViewById(rootView, id);
      if (pages == null) {
        break missingId;
      }

      return new CollectionDialogPagesBinding((LinearLayout) rootView, issue, pageSetView, pages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
