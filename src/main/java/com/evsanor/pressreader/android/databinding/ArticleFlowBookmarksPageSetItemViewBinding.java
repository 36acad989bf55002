/*
 * Gives typed access to the seven id-bearing children of the
 * article_flow_bookmarks_page_set_item_view layout, whose root is a ConstraintLayout. inflate
 * produces the tree and calls bind, which finds the children one by one. bind throws with the name
 * of the first missing id, or returns a binding whose fields are all non-null.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.views.PageSetView;

public final class ArticleFlowBookmarksPageSetItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Guideline; it draws nothing but must still carry its id for bind to
   * succeed.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageContextMenu;

  /**
   * Must be a PageSetView in the layout for the typed lookup in bind to hold.
   */
  @NonNull
  public final PageSetView pagesFrame;

  @NonNull
  public final View paralaxPlaceholder;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvPagesAmount;

  /**
   * Only bind constructs this, with every view already found.
   */
  private ArticleFlowBookmarksPageSetItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ImageView imageContextMenu,
      @NonNull PageSetView pagesFrame, @NonNull View paralaxPlaceholder, @NonNull TextView status,
      @NonNull TextView tvDate, @NonNull TextView tvPagesAmount) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.imageContextMenu = imageContextMenu;
    this.pagesFrame = pagesFrame;
    this.paralaxPlaceholder = paralaxPlaceholder;
    this.status = status;
    this.tvDate = tvDate;
    this.tvPagesAmount = tvPagesAmount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleFlowBookmarksPageSetItemViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleFlowBookmarksPageSetItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from attaching, so the view returned is this layout's own
    // ConstraintLayout; attachment follows only on request.
    View root = inflater.inflate(R.layout.article_flow_bookmarks_page_set_item_view, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent, since parent is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleFlowBookmarksPageSetItemViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported.
    int id;
    // Lookups run from guideline to tv_pages_amount. The first null breaks out to the throw,
    // leaving id set to that view's id.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image_contextMenu;
      ImageView imageContextMenu = ViewBindings.findChildViewById(rootView, id);
      if (imageContextMenu == null) {
        break missingId;
      }

      id = R.id.pages_frame;
      PageSetView pagesFrame = ViewBindings.findChildViewById(rootView, id);
      if (pagesFrame == null) {
        break missingId;
      }

      id = R.id.paralax_placeholder;
      View paralaxPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (paralaxPlaceholder == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_pages_amount;
      TextView tvPagesAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPagesAmount == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout; it runs after
      // all lookups, so missing ids are reported first.
      return new ArticleFlowBookmarksPageSetItemViewBinding((ConstraintLayout) rootView, guideline,
          imageContextMenu, pagesFrame, paralaxPlaceholder, status, tvDate, tvPagesAmount);
    }
    // For a layout lacking only tv_date, id stays at R.id.tv_date and its full resource name ends
    // up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
