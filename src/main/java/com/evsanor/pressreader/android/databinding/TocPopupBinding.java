/*
 * Collects the views of the toc_popup layout under a CoordinatorLayout root: a close view, a
 * toolbar, a RecyclerView, and a masthead made of a container, a logo, a text and a date. inflate
 * builds the hierarchy and hands it to bind. bind resolves the seven ids one after another and
 * constructs the holder only after every lookup has returned a view. The first id that fails stops
 * the checks and is reported by resource name in a NullPointerException.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class TocPopupBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed only as View, so a view of any type carrying the close id satisfies bind.
   */
  @NonNull
  public final View close;

  @NonNull
  public final LinearLayout mastHeadContainer;

  @NonNull
  public final TextView mastHeadDate;

  @NonNull
  public final ImageView mastHeadLogo;

  @NonNull
  public final TextView mastHeadText;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; reached only from bind once all seven views have been found.
   */
  private TocPopupBinding(@NonNull CoordinatorLayout rootView, @NonNull View close,
      @NonNull LinearLayout mastHeadContainer, @NonNull TextView mastHeadDate,
      @NonNull ImageView mastHeadLogo, @NonNull TextView mastHeadText,
      @NonNull RecyclerView recycler, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.close = close;
    this.mastHeadContainer = mastHeadContainer;
    this.mastHeadDate = mastHeadDate;
    this.mastHeadLogo = mastHeadLogo;
    this.mastHeadText = mastHeadText;
    this.recycler = recycler;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TocPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TocPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets it supply layout params. The attach, when
    // requested, is the addView below and requires parent to be non-null.
    View root = inflater.inflate(R.layout.toc_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TocPopupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // Order is close, masthead container, date, logo, text, recycler, toolbar. With both recycler
    // and toolbar absent, the message names recycler.
    missingId: {
      id = R.id.close;
      View close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.mast_head_container;
      LinearLayout mastHeadContainer = ViewBindings.findChildViewById(rootView, id);
      if (mastHeadContainer == null) {
        break missingId;
      }

      id = R.id.mast_head_date;
      TextView mastHeadDate = ViewBindings.findChildViewById(rootView, id);
      if (mastHeadDate == null) {
        break missingId;
      }

      id = R.id.mast_head_logo;
      ImageView mastHeadLogo = ViewBindings.findChildViewById(rootView, id);
      if (mastHeadLogo == null) {
        break missingId;
      }

      id = R.id.mast_head_text;
      TextView mastHeadText = ViewBindings.findChildViewById(rootView, id);
      if (mastHeadText == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root of toc_popup to be a CoordinatorLayout.
      return new TocPopupBinding((CoordinatorLayout) rootView, close, mastHeadContainer,
          mastHeadDate, mastHeadLogo, mastHeadText, recycler, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
