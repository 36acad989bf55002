/*
 * Binds the page_slider_section layout. The layout root is a RelativeLayout, and a separate
 * RelativeLayout with id root sits inside it alongside the text and textPhone text views. inflate
 * builds the tree and passes it to bind, which finds the three views by id, casts the root and
 * throws naming the first view that is missing.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class PageSliderSectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by id lookup under rootView, not by the cast used for getRoot(), so this field and
   * getRoot() are two separate references and code should not assume they are the same view.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textPhone;

  private PageSliderSectionBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout root,
      @NonNull TextView text, @NonNull TextView textPhone) {
    this.rootView = rootView;
    this.root = root;
    this.text = text;
    this.textPhone = textPhone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageSliderSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageSliderSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the single addView below controls attachment; passing
    // true with a null parent throws there.
    View root = inflater.inflate(R.layout.page_slider_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageSliderSectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The three lookups run in order root, text, textPhone; the break on the first null leaves id
    // set to that view for the error below.
    missingId: {
      id = R.id.root;
      RelativeLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.textPhone;
      TextView textPhone = ViewBindings.findChildViewById(rootView, id);
      if (textPhone == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, matching the return type of getRoot(); another root
      // class throws ClassCastException.
      return new PageSliderSectionBinding((RelativeLayout) rootView, root, text, textPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
