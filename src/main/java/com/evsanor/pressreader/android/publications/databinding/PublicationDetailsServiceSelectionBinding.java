/*
 * Wraps the service-selection layout so callers get its root frame layout and its spinner as typed
 * fields, without looking views up by hand. Either inflate overload inflates the layout and hands
 * the result to bind, which casts the root and looks up the spinner by id. A binding exists only
 * if every lookup succeeds, so its non-null fields always point into one inflated view tree.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.publications.view.ServiceSelectionFrameLayout;

public final class PublicationDetailsServiceSelectionBinding implements ViewBinding {
  @NonNull
  private final ServiceSelectionFrameLayout rootView;

  @NonNull
  public final ServiceSelectionFrameLayout serviceSelectionRoot;

  @NonNull
  public final Spinner serviceSpinner;

  private PublicationDetailsServiceSelectionBinding(
      @NonNull ServiceSelectionFrameLayout rootView,
      @NonNull ServiceSelectionFrameLayout serviceSelectionRoot, @NonNull Spinner serviceSpinner) {
    this.rootView = rootView;
    this.serviceSelectionRoot = serviceSelectionRoot;
    this.serviceSpinner = serviceSpinner;
  }

  @Override
  @NonNull
  public ServiceSelectionFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicationDetailsServiceSelectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicationDetailsServiceSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToParent false so the inflater can use it for layout
    // parameters without attaching; the view is added by hand next. When attachToParent is true,
    // parent must not be null, or addView fails.
    View root = inflater.inflate(R.layout.publication_details_service_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicationDetailsServiceSelectionBinding bind(@NonNull View rootView) {
    // The root is not looked up but cast, so it fills both the private root and the public
    // serviceSelectionRoot field; a root of another type throws ClassCastException.
    ServiceSelectionFrameLayout serviceSelectionRoot = (ServiceSelectionFrameLayout) rootView;

    int id;
    // A failed lookup breaks out of this labeled block with id still holding the id that was not
    // found, skipping the return.
    missingId: {
      id = R.id.service_spinner;
      Spinner serviceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (serviceSpinner == null) {
        break missingId;
      }

      return new PublicationDetailsServiceSelectionBinding((ServiceSelectionFrameLayout) rootView,
          serviceSelectionRoot, serviceSpinner);
    }
    // The resource name of the missing id goes into the message, for example the spinner's full
    // name when service_spinner is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
