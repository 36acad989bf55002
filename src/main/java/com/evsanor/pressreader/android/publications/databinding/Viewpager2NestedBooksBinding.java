/*
 * Binds viewpager2_nested_books, whose root is a NestedScrollableHost wrapping one RecyclerView
 * carousel, to a typed field. inflate builds the tree and hands it to bind. bind finds the
 * carousel by id and either returns the binding or throws naming the missing id.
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

public final class Viewpager2NestedBooksBinding implements ViewBinding {
  @NonNull
  private final NestedScrollableHost rootView;

  @NonNull
  public final RecyclerView nestedBooksCarousel;

  private Viewpager2NestedBooksBinding(@NonNull NestedScrollableHost rootView,
      @NonNull RecyclerView nestedBooksCarousel) {
    this.rootView = rootView;
    this.nestedBooksCarousel = nestedBooksCarousel;
  }

  @Override
  @NonNull
  public NestedScrollableHost getRoot() {
    return rootView;
  }

  @NonNull
  public static Viewpager2NestedBooksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Viewpager2NestedBooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the root is added to it after inflation
    // instead of by the inflater.
    View root = inflater.inflate(R.layout.viewpager2_nested_books, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Viewpager2NestedBooksBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nested_books_carousel;
      RecyclerView nestedBooksCarousel = ViewBindings.findChildViewById(rootView, id);
      if (nestedBooksCarousel == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollableHost; any other root type throws
      // ClassCastException.
      return new Viewpager2NestedBooksBinding((NestedScrollableHost) rootView, nestedBooksCarousel);
    }
    // With a single lookup, id here can only be nested_books_carousel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
