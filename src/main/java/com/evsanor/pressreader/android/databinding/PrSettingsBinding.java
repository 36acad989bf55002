/*
 * Inflates or wraps the pr_settings layout and hands back typed references to its fragment
 * container, an optional menu frame and its toolbar. Both inflate overloads end in bind, which
 * looks each child up by id. It then either builds an instance or throws an exception naming the
 * first required view it could not find.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class PrSettingsBinding implements ViewBinding {
  /**
   * Typed as a plain View, so bind accepts a root of any view type without a failing cast; getRoot
   * returns it unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout settingsFragmentContainer;

  /**
   * Null whenever bind finds no child with settings_fragment_menu, so callers must check it before
   * use; the other public fields are never null in a built instance.
   */
  @Nullable
  public final FrameLayout settingsFragmentMenu;

  @NonNull
  public final Toolbar toolbar;

  private PrSettingsBinding(@NonNull View rootView,
      @NonNull FrameLayout settingsFragmentContainer, @Nullable FrameLayout settingsFragmentMenu,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.settingsFragmentContainer = settingsFragmentContainer;
    this.settingsFragmentMenu = settingsFragmentMenu;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PrSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build layout params from the
    // parent without attaching the root. Attachment is done by hand below, which needs a non-null
    // parent or addView throws.
    View root = inflater.inflate(R.layout.pr_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break out of this block leaves id holding the lookup that failed, so the message below
    // names it. For example, if the container is found but the toolbar is missing, the message
    // names toolbar; the optional menu lookup never changes id.
    missingId: {
      id = R.id.settings_fragment_container;
      FrameLayout settingsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsFragmentContainer == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants
      FrameLayout settingsFragmentMenu = ViewBindings.findChildViewById(rootView,
          R.id.settings_fragment_menu);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PrSettingsBinding((View) rootView, settingsFragmentContainer,
          settingsFragmentMenu, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
