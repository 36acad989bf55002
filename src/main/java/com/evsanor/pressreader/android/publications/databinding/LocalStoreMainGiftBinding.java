/*
 * Wraps the local_store_main_gift layout, a CardView root holding a MaterialButton, an ImageView
 * and two TextViews with hotspot-prefixed IDs. inflate builds the card and passes it to bind,
 * which looks up the four children in a fixed order and returns a binding only when all of them
 * exist. The first missing child ends the search, and its resource name goes into a
 * NullPointerException.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.publications.R;

/**
 * Field names are camel-case forms of the layout's snake_case IDs, for example enableLocalServices
 * from enable_local_services.
 */
public final class LocalStoreMainGiftBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton enableLocalServices;

  @NonNull
  public final ImageView hotspotBannerClose;

  @NonNull
  public final TextView hotspotBannerNotNow;

  @NonNull
  public final TextView hotspotLearmore;

  private LocalStoreMainGiftBinding(@NonNull CardView rootView,
      @NonNull MaterialButton enableLocalServices, @NonNull ImageView hotspotBannerClose,
      @NonNull TextView hotspotBannerNotNow, @NonNull TextView hotspotLearmore) {
    this.rootView = rootView;
    this.enableLocalServices = enableLocalServices;
    this.hotspotBannerClose = hotspotBannerClose;
    this.hotspotBannerNotNow = hotspotBannerNotNow;
    this.hotspotLearmore = hotspotLearmore;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalStoreMainGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and the caller must add its root
    // CardView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalStoreMainGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, so with attachToParent true the parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.local_store_main_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalStoreMainGiftBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.enable_local_services;
      MaterialButton enableLocalServices = ViewBindings.findChildViewById(rootView, id);
      if (enableLocalServices == null) {
        break missingId;
      }

      id = R.id.hotspot_banner_close;
      ImageView hotspotBannerClose = ViewBindings.findChildViewById(rootView, id);
      if (hotspotBannerClose == null) {
        break missingId;
      }

      id = R.id.hotspot_banner_not_now;
      TextView hotspotBannerNotNow = ViewBindings.findChildViewById(rootView, id);
      if (hotspotBannerNotNow == null) {
        break missingId;
      }

      // This is the last lookup: reaching it means the button, the close image and the not-now
      // text all exist, and if this view is absent the exception names hotspot_learmore.
      id = R.id.hotspot_learmore;
      TextView hotspotLearmore = ViewBindings.findChildViewById(rootView, id);
      if (hotspotLearmore == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView.
      return new LocalStoreMainGiftBinding((CardView) rootView, enableLocalServices,
          hotspotBannerClose, hotspotBannerNotNow, hotspotLearmore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
