/*
 * Binds the settings item layout, which holds a checkbox, a linear container, and title and
 * description texts. Unlike the section bindings, this layout is inflated into a parent supplied
 * by the caller, and that parent becomes the binding's root. For that reason, inflate always
 * requires a parent and has no overload without one. bind accepts any View, performs no cast on
 * it, and only checks that the four child ids are present.
 */
package com.evsanor.pressreader.android.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.settings.R;

public final class LayoutSettingsItemBinding implements ViewBinding {
  /**
   * This is typed as a plain View because it is whatever view bind received, which after inflate
   * is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private LayoutSettingsItemBinding(@NonNull View rootView, @NonNull CheckBox checkbox,
      @NonNull LinearLayout llContainer, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.llContainer = llContainer;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check throws an exception named "parent" before any inflation, because the
    // parent is about to become the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated views to parent. Its
    // return value is not needed, because bind works from parent.
    inflater.inflate(R.layout.layout_settings_item, parent);
    // The lookups search the parent's subtree, so the parent must contain these ids after
    // inflation.
    return bind(parent);
  }

  @NonNull
  public static LayoutSettingsItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutSettingsItemBinding(rootView, checkbox, llContainer, tvDescription,
          tvTitle);
    }
    // For example, if checkbox is found but llContainer is not, id holds R.id.llContainer and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
