/*
 * Inflates the navigation_list_item layout, whose root is a RelativeLayout, and binds six
 * descendants: a content container, two images, two selector views and a title. Both inflate
 * overloads create the tree and pass it to bind. bind resolves each id in order and records the id
 * being tried. On the first miss it throws a NullPointerException carrying that id's resource
 * name; otherwise it casts the root and builds the binding.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class NavigationListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageRight;

  /**
   * Typed as plain View, so a view of any class carrying this id is accepted; the same holds for
   * the vertical selector below.
   */
  @NonNull
  public final View navigatorSelectorHorizontal;

  @NonNull
  public final View navigatorSelectorVertical;

  @NonNull
  public final TextView title;

  /**
   * Reached only from bind after every lookup has succeeded, so the non-null contract on the
   * fields holds for every instance.
   */
  private NavigationListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout content, @NonNull ImageView image, @NonNull ImageView imageRight,
      @NonNull View navigatorSelectorHorizontal, @NonNull View navigatorSelectorVertical,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.image = image;
    this.imageRight = imageRight;
    this.navigatorSelectorHorizontal = navigatorSelectorHorizontal;
    this.navigatorSelectorVertical = navigatorSelectorVertical;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the RelativeLayout root rather than the parent and leaves attachment
    // to the check below, which calls addView and so needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.navigation_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationListItemBinding bind(@NonNull View rootView) {
    // Reused across lookups so that the error path reports whichever id was being searched when
    // the block was left.
    int id;
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageRight;
      ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      id = R.id.navigatorSelectorHorizontal;
      View navigatorSelectorHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (navigatorSelectorHorizontal == null) {
        break missingId;
      }

      id = R.id.navigatorSelectorVertical;
      View navigatorSelectorVertical = ViewBindings.findChildViewById(rootView, id);
      if (navigatorSelectorVertical == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException, even when all
      // six children were found.
      return new NavigationListItemBinding((RelativeLayout) rootView, content, image, imageRight,
          navigatorSelectorHorizontal, navigatorSelectorVertical, title);
    }
    // Reached only through a break; the id names the first absent view, e.g. if image and title
    // are both missing, image is reported because it is searched earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
