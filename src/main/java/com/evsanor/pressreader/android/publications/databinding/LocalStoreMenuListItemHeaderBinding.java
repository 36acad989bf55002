/*
 * Holds typed references to the views of the local_store_menu_list_item_header layout so callers
 * can reach them without repeated lookups. Either inflate overload builds the view tree and passes
 * its root to bind. bind checks that seven required children exist under a LinearLayout root and
 * then hands them to the private constructor. bind can also be called on a tree that was inflated
 * elsewhere, and getRoot returns that same root for the life of the binding.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;

public final class LocalStoreMenuListItemHeaderBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the given view to LinearLayout, so a
   * root of any other type fails with ClassCastException rather than the missing-ID error.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomSplitter;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageView imageArrowDown;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RelativeLayout listParent;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topSplitter;

  /**
   * Private, so instances come only from bind, which has already rejected a null for every
   * argument before calling it.
   */
  private LocalStoreMenuListItemHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomSplitter, @NonNull TextView count, @NonNull ImageView imageArrowDown,
      @NonNull RecyclerView list, @NonNull RelativeLayout listParent, @NonNull TextView title,
      @NonNull View topSplitter) {
    this.rootView = rootView;
    this.bottomSplitter = bottomSplitter;
    this.count = count;
    this.imageArrowDown = imageArrowDown;
    this.list = list;
    this.listParent = listParent;
    this.title = title;
    this.topSplitter = topSplitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalStoreMenuListItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root is created without a container and the
    // caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalStoreMenuListItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, because it would then return the parent instead of the
    // layout root; the parent is still passed so the root gets layout parameters suited to it.
    // When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.local_store_menu_list_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalStoreMenuListItemHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.bottomSplitter;
      View bottomSplitter = ViewBindings.findChildViewById(rootView, id);
      if (bottomSplitter == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.imageArrowDown;
      ImageView imageArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (imageArrowDown == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.listParent;
      RelativeLayout listParent = ViewBindings.findChildViewById(rootView, id);
      if (listParent == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topSplitter;
      View topSplitter = ViewBindings.findChildViewById(rootView, id);
      if (topSplitter == null) {
        break missingId;
      }

      return new LocalStoreMenuListItemHeaderBinding((LinearLayout) rootView, bottomSplitter, count,
          imageArrowDown, list, listParent, title, topSplitter);
    }
    // id still holds the ID whose lookup failed, e.g. a missing count leaves id as R.id.count and
    // getResourceName gives a name of the form package:id/count for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
