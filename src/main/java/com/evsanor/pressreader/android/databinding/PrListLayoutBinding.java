/*
 * Binds the pr_list_layout layout, whose root is a RelativeLayout, to nine required child views.
 * Inflation goes through the three-argument inflate, which optionally adds the root to a parent
 * and then calls bind. bind fetches the children in field order and either returns a fully
 * populated binding or throws a NullPointerException naming the first ID it could not find. No
 * child is optional here, so every public field is non-null once construction succeeds.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class PrListLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout headerParent;

  @NonNull
  public final RelativeLayout stateParent;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout toolbarTitle;

  @NonNull
  public final RelativeLayout topView;

  @NonNull
  public final TextView txtEmptyHint;

  @NonNull
  public final TextView txtSeeAll;

  @NonNull
  public final LinearLayout viewRoot;

  /**
   * Only bind calls this, after checking each argument, so a binding never carries a null child.
   */
  private PrListLayoutBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout header,
      @NonNull LinearLayout headerParent, @NonNull RelativeLayout stateParent,
      @NonNull TextView title, @NonNull LinearLayout toolbarTitle,
      @NonNull RelativeLayout topView, @NonNull TextView txtEmptyHint,
      @NonNull TextView txtSeeAll, @NonNull LinearLayout viewRoot) {
    this.rootView = rootView;
    this.header = header;
    this.headerParent = headerParent;
    this.stateParent = stateParent;
    this.title = title;
    this.toolbarTitle = toolbarTitle;
    this.topView = topView;
    this.txtEmptyHint = txtEmptyHint;
    this.txtSeeAll = txtSeeAll;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout_ attributes on the layout's root element are not
    // applied and the view is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pr_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrListLayoutBinding bind(@NonNull View rootView) {
    // Starts unassigned and is set right before each lookup. The code after the labeled block is
    // reached only through a break, so id always holds the ID whose lookup came back null.
    int id;
    missingId: {
      // Order matters only for reporting: with both header and viewRoot missing, the exception
      // names header because it is checked first.
      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerParent;
      LinearLayout headerParent = ViewBindings.findChildViewById(rootView, id);
      if (headerParent == null) {
        break missingId;
      }

      id = R.id.stateParent;
      RelativeLayout stateParent = ViewBindings.findChildViewById(rootView, id);
      if (stateParent == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      LinearLayout toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.topView;
      RelativeLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.txtEmptyHint;
      TextView txtEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (txtEmptyHint == null) {
        break missingId;
      }

      id = R.id.txtSeeAll;
      TextView txtSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (txtSeeAll == null) {
        break missingId;
      }

      id = R.id.viewRoot;
      LinearLayout viewRoot = ViewBindings.findChildViewById(rootView, id);
      if (viewRoot == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a RelativeLayout,
      // and this happens only after all nine lookups pass.
      return new PrListLayoutBinding((RelativeLayout) rootView, header, headerParent, stateParent,
          title, toolbarTitle, topView, txtEmptyHint, txtSeeAll, viewRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
