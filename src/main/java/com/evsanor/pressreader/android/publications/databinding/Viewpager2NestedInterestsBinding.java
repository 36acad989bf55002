/*
 * Binds viewpager2_nested_interests, a NestedScrollableHost root around a single RecyclerView
 * carousel, to a typed field. Callers use inflate, which builds the tree and hands it to bind, or
 * call bind on an existing tree. The result either holds a non-null carousel or bind throws a
 * NullPointerException naming the missing id.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.reading.nativeflow.views.NestedScrollableHost;

public final class Viewpager2NestedInterestsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollableHost rootView;

  @NonNull
  public final RecyclerView nestedInterestsCarousel;

  private Viewpager2NestedInterestsBinding(@NonNull NestedScrollableHost rootView,
      @NonNull RecyclerView nestedInterestsCarousel) {
    this.rootView = rootView;
    this.nestedInterestsCarousel = nestedInterestsCarousel;
  }

  @Override
  @NonNull
  public NestedScrollableHost getRoot() {
    return rootView;
  }

  @NonNull
  public static Viewpager2NestedInterestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Viewpager2NestedInterestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment happens by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.viewpager2_nested_interests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Viewpager2NestedInterestsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is set before the lookup so the error path below can turn it into a resource name
      // for the message.
      id = R.id.nested_interests_carousel;
      RecyclerView nestedInterestsCarousel = ViewBindings.findChildViewById(rootView, id);
      if (nestedInterestsCarousel == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollableHost; any other root type throws
      // ClassCastException.
      return new Viewpager2NestedInterestsBinding((NestedScrollableHost) rootView,
          nestedInterestsCarousel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
