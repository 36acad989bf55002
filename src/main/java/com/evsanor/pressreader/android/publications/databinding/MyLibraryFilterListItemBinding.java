/*
 * Gives typed access to the views of the my_library_filter_list_item layout. inflate builds the
 * tree and bind looks up nine required children under a LinearLayout root, in the order the
 * constructor takes them. The first absent view stops the lookup and is named in a
 * NullPointerException. A returned binding therefore always has every field set. The fields are
 * final, so rebinding a recycled row means calling bind again on its view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;

public final class MyLibraryFilterListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to LinearLayout, so another root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is required: bind fails if any of them, including the divider and the
   * section views, is missing from the layout.
   */
  @NonNull
  public final TextView count;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final LinearLayout section;

  @NonNull
  public final TextView sectionTitle;

  @NonNull
  public final TextView title;

  /**
   * Its resource ID is title_container, the only snake-case ID in this layout, even though the
   * field is in camel case.
   */
  @NonNull
  public final RelativeLayout titleContainer;

  @NonNull
  public final TextView titleSupplementIndicator;

  /**
   * Private; arguments arrive from bind already checked for null, in the same order as the
   * lookups.
   */
  private MyLibraryFilterListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView count,
      @NonNull View divider, @NonNull ImageView image, @NonNull LinearLayout rightLayout,
      @NonNull LinearLayout section, @NonNull TextView sectionTitle, @NonNull TextView title,
      @NonNull RelativeLayout titleContainer, @NonNull TextView titleSupplementIndicator) {
    this.rootView = rootView;
    this.count = count;
    this.divider = divider;
    this.image = image;
    this.rightLayout = rightLayout;
    this.section = section;
    this.sectionTitle = sectionTitle;
    this.title = title;
    this.titleContainer = titleContainer;
    this.titleSupplementIndicator = titleSupplementIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyLibraryFilterListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the row is created detached; a list adapter would normally use the
    // three-argument overload with the list as parent instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyLibraryFilterListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so root is the row's own LinearLayout; the parent only
    // supplies layout parameters. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.my_library_filter_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyLibraryFilterListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.rightLayout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.section;
      LinearLayout section = ViewBindings.findChildViewById(rootView, id);
      if (section == null) {
        break missingId;
      }

      id = R.id.sectionTitle;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This lookup uses the snake-case ID title_container; a layout that names the view
      // titleContainer would fail here.
      id = R.id.title_container;
      RelativeLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.titleSupplementIndicator;
      TextView titleSupplementIndicator = ViewBindings.findChildViewById(rootView, id);
      if (titleSupplementIndicator == null) {
        break missingId;
      }

      return new MyLibraryFilterListItemBinding((LinearLayout) rootView, count, divider, image,
          rightLayout, section, sectionTitle, title, titleContainer, titleSupplementIndicator);
    }
    // For example, if sectionTitle is absent, count through section have been found, id is
    // R.id.sectionTitle, and the message names id/sectionTitle; title and the views after it are
    // not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
