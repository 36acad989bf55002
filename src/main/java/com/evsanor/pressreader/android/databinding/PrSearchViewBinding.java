/*
 * Binds the pr_search_view layout: a RelativeLayout root holding an edit frame, a loading
 * indicator, back, close, search and magnifier icons, a back-button container and a
 * SearchAutoComplete text field. bind checks the eight children in a fixed order and throws a
 * NullPointerException naming the first absent one. Only after all succeed does it take searchRoot
 * from the root view and build the binding. The fields are final, so a binding keeps direct
 * references to the views found at bind time rather than looking them up again.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.search.SearchAutoComplete;

public final class PrSearchViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout editFrame;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final ImageView searchBack;

  @NonNull
  public final RelativeLayout searchBackParent;

  @NonNull
  public final ImageView searchClose;

  /**
   * The search text field, typed as SearchAutoComplete rather than a platform widget so callers
   * can use that class's members without a cast.
   */
  @NonNull
  public final SearchAutoComplete searchEdit;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ImageView searchMagIcon;

  /**
   * Same object as rootView and getRoot, since the root's own ID cannot be reached by a child
   * lookup.
   */
  @NonNull
  public final RelativeLayout searchRoot;

  private PrSearchViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout editFrame, @NonNull ProgressBar loadingIndicator,
      @NonNull ImageView searchBack, @NonNull RelativeLayout searchBackParent,
      @NonNull ImageView searchClose, @NonNull SearchAutoComplete searchEdit,
      @NonNull ImageView searchIcon, @NonNull ImageView searchMagIcon,
      @NonNull RelativeLayout searchRoot) {
    this.rootView = rootView;
    this.editFrame = editFrame;
    this.loadingIndicator = loadingIndicator;
    this.searchBack = searchBack;
    this.searchBackParent = searchBackParent;
    this.searchClose = searchClose;
    this.searchEdit = searchEdit;
    this.searchIcon = searchIcon;
    this.searchMagIcon = searchMagIcon;
    this.searchRoot = searchRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no attachment and no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pr_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both the attached and detached paths converge on bind, so every inflated view passes the
    // same required-child checks.
    return bind(root);
  }

  @NonNull
  public static PrSearchViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editFrame;
      RelativeLayout editFrame = ViewBindings.findChildViewById(rootView, id);
      if (editFrame == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.searchBack;
      ImageView searchBack = ViewBindings.findChildViewById(rootView, id);
      if (searchBack == null) {
        break missingId;
      }

      id = R.id.searchBackParent;
      RelativeLayout searchBackParent = ViewBindings.findChildViewById(rootView, id);
      if (searchBackParent == null) {
        break missingId;
      }

      id = R.id.searchClose;
      ImageView searchClose = ViewBindings.findChildViewById(rootView, id);
      if (searchClose == null) {
        break missingId;
      }

      // If the view found under this ID is not a SearchAutoComplete, this assignment throws
      // ClassCastException instead of reaching the null check.
      id = R.id.searchEdit;
      SearchAutoComplete searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.searchMagIcon;
      ImageView searchMagIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchMagIcon == null) {
        break missingId;
      }

      // Cast last, after every child lookup, so a missing child is reported by ID even when the
      // root type is also wrong.
      RelativeLayout searchRoot = (RelativeLayout) rootView;

      return new PrSearchViewBinding((RelativeLayout) rootView, editFrame, loadingIndicator,
          searchBack, searchBackParent, searchClose, searchEdit, searchIcon, searchMagIcon,
          searchRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
