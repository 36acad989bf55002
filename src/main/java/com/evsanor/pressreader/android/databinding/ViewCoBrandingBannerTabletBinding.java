/*
 * Binds the tablet co-branding banner layout to typed references for its logo image, main text and
 * separator view. Like the phone banner, inflate adds the layout's views into a parent the caller
 * supplies and binds against that parent, so the parent is also getRoot. bind checks the three
 * children in a fixed order, logo, then text, then separator. It stops at the first one that is
 * absent.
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

public final class ViewCoBrandingBannerTabletBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView logoImageView;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final View separator;

  private ViewCoBrandingBannerTabletBinding(@NonNull View rootView,
      @NonNull AppCompatImageView logoImageView, @NonNull TextView mainText,
      @NonNull View separator) {
    this.rootView = rootView;
    this.logoImageView = logoImageView;
    this.mainText = mainText;
    this.separator = separator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCoBrandingBannerTabletBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the layout is inflated into it and then bound through it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, so nothing separate is returned to
    // bind.
    inflater.inflate(R.layout.view_co_branding_banner_tablet, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCoBrandingBannerTabletBinding bind(@NonNull View rootView) {
    int id;
    // Since id is set before each lookup, the exception names the first missing view. For example,
    // if logoImageView and mainText are found but separator is not, the message names
    // R.id.separator.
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

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      return new ViewCoBrandingBannerTabletBinding(rootView, logoImageView, mainText, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
