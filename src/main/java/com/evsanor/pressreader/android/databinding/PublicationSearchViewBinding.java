/*
 * Inflates or wraps the publication_search_view layout and exposes its search field, loading
 * indicator, back, close and magnifier icons, and the frames around them. inflate delegates to
 * bind, which resolves seven child views in a fixed order and throws an exception naming the first
 * one absent. searchRoot is not searched for: it is the root view itself, the same object getRoot
 * returns.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class PublicationSearchViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout editFrame;

  @NonNull
  public final EditText etSearchView;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final ImageView searchBack;

  @NonNull
  public final RelativeLayout searchBackParent;

  @NonNull
  public final ImageView searchClose;

  @NonNull
  public final ImageView searchMagIcon;

  @NonNull
  public final RelativeLayout searchRoot;

  private PublicationSearchViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout editFrame, @NonNull EditText etSearchView,
      @NonNull ProgressBar loadingIndicator, @NonNull ImageView searchBack,
      @NonNull RelativeLayout searchBackParent, @NonNull ImageView searchClose,
      @NonNull ImageView searchMagIcon, @NonNull RelativeLayout searchRoot) {
    this.rootView = rootView;
    this.editFrame = editFrame;
    this.etSearchView = etSearchView;
    this.loadingIndicator = loadingIndicator;
    this.searchBack = searchBack;
    this.searchBackParent = searchBackParent;
    this.searchClose = searchClose;
    this.searchMagIcon = searchMagIcon;
    this.searchRoot = searchRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicationSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicationSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params. attachToParent true adds the root manually
    // and then requires a non-null parent.
    View root = inflater.inflate(R.layout.publication_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicationSearchViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // ViewBindings.findChildViewById searches beneath rootView, not rootView itself. It returns
    // null for every id if rootView is not a ViewGroup, in which case editFrame is the view
    // reported.
    missingId: {
      id = R.id.editFrame;
      RelativeLayout editFrame = ViewBindings.findChildViewById(rootView, id);
      if (editFrame == null) {
        break missingId;
      }

      // If et_search_view is absent, the message names it even when later views are also absent,
      // since the rest are never searched.
      id = R.id.et_search_view;
      EditText etSearchView = ViewBindings.findChildViewById(rootView, id);
      if (etSearchView == null) {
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

      id = R.id.search_mag_icon;
      ImageView searchMagIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchMagIcon == null) {
        break missingId;
      }

      // Assigned from the cast root instead of a lookup, because the child search never returns
      // rootView itself. A non-RelativeLayout root throws ClassCastException here.
      RelativeLayout searchRoot = (RelativeLayout) rootView;

      // The root goes in twice, as rootView and as searchRoot, so both refer to one
      // RelativeLayout.
      return new PublicationSearchViewBinding((RelativeLayout) rootView, editFrame, etSearchView,
          loadingIndicator, searchBack, searchBackParent, searchClose, searchMagIcon, searchRoot);
    }
    // Only reached through a break, when id names the first required view that was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
