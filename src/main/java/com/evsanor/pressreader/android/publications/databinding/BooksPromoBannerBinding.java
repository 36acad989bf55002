/*
 * Binds the books promo banner layout, whose root is a CardView, to typed fields for an inner
 * ConstraintLayout, four image views and a title text view. Both inflate overloads finish in bind,
 * and a caller holding an already inflated view can call bind directly. bind looks up each child
 * by ID, stops at the first one that is absent and throws naming it, and otherwise builds the
 * holder.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;

public final class BooksPromoBannerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout booksCardRootRelativeLayout;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final AppCompatImageView imageView3;

  @NonNull
  public final AppCompatImageView imageView4;

  @NonNull
  public final AppCompatTextView titleTextView;

  private BooksPromoBannerBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout booksCardRootRelativeLayout, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatImageView imageView2, @NonNull AppCompatImageView imageView3,
      @NonNull AppCompatImageView imageView4, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.booksCardRootRelativeLayout = booksCardRootRelativeLayout;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BooksPromoBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent and is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BooksPromoBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the root still receives layout params
    // suited to that parent, while attaching is done separately so bind always gets the layout's
    // own root. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.books_promo_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BooksPromoBannerBinding bind(@NonNull View rootView) {
    // Holds the ID most recently looked up, so after a break it identifies exactly the view that
    // was missing.
    int id;
    missingId: {
      id = R.id.booksCardRootRelativeLayout;
      ConstraintLayout booksCardRootRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (booksCardRootRelativeLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      AppCompatImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      AppCompatImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      AppCompatImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast only after all six children are found, so a root of another type fails
      // here with a ClassCastException rather than the missing-view message.
      return new BooksPromoBannerBinding((CardView) rootView, booksCardRootRelativeLayout,
          imageView, imageView2, imageView3, imageView4, titleTextView);
    }
    // Reached only through a break; for example, if imageView3 is absent, id still equals
    // R.id.imageView3, and that ID's resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
