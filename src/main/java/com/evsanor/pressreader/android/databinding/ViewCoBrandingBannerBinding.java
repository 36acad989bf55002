/*
 * Binds the co-branding banner layout to typed references for its logo image and main text.
 * inflate puts the layout's views straight into a parent the caller supplies, then runs bind on
 * that parent, so the parent becomes the binding's root. bind looks up each required child by id.
 * It either builds the immutable binding or throws an exception that names the first id it could
 * not find.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class ViewCoBrandingBannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView logoImageView;

  @NonNull
  public final TextView mainText;

  private ViewCoBrandingBannerBinding(@NonNull View rootView,
      @NonNull AppCompatImageView logoImageView, @NonNull TextView mainText) {
    this.rootView = rootView;
    this.logoImageView = logoImageView;
    this.mainText = mainText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCoBrandingBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The views are inflated directly into parent, so a parent is required, and a null parent
    // fails here with a clear message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // When this inflate overload gets a non-null root, it attaches the new views to parent. That
    // is why bind runs on parent and not on a returned view.
    inflater.inflate(R.layout.view_co_branding_banner, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCoBrandingBannerBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so breaking out of this block leaves it holding the id
    // that was just found missing.
    missingId: {
      id = R.id.logoImageView;
      AppCompatImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.mainText;
      TextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      return new ViewCoBrandingBannerBinding(rootView, logoImageView, mainText);
    }
    // Turns the numeric id into its full resource name so the exception message says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
