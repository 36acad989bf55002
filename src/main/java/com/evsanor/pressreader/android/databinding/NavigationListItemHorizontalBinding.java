/*
 * Inflates the navigation_list_item_horizontal layout and binds two images and a title under a
 * RelativeLayout root. inflate creates the tree, using the parent only for layout params. bind
 * then resolves the three ids in order and throws a NullPointerException naming the first one that
 * is absent.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class NavigationListItemHorizontalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageRight;

  @NonNull
  public final TextView title;

  /**
   * Called only from bind, after all three lookups have returned non-null views.
   */
  private NavigationListItemHorizontalBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView image, @NonNull ImageView imageRight, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.imageRight = imageRight;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationListItemHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationListItemHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the returned view is the layout root; attachment, when requested, is
    // done next with addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.navigation_list_item_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationListItemHorizontalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because it is the tree itself; a root of another
      // class throws ClassCastException.
      return new NavigationListItemHorizontalBinding((RelativeLayout) rootView, image, imageRight,
          title);
    }
    // Reached only through a break, with id still holding the first id searched for and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
