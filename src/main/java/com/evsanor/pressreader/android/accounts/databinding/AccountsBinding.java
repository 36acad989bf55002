/*
 * Binds the accounts layout, which holds a fragment container, a toolbar and a fragment menu
 * container that may be absent. inflate inflates the layout and delegates to bind. bind requires
 * fragment_container and toolbar, throws naming the first one missing, and keeps the root as a
 * plain View without casting it.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.accounts.R;

public final class AccountsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * The only nullable reference in this class: bind stores whatever the lookup returns, so callers
   * must check it for null before use.
   */
  @Nullable
  public final FragmentContainerView fragmentMenu;

  @NonNull
  public final Toolbar toolbar;

  private AccountsBinding(@NonNull View rootView,
      @NonNull FragmentContainerView fragmentContainer,
      @Nullable FragmentContainerView fragmentMenu, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.fragmentMenu = fragmentMenu;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment is deferred so the root gets LayoutParams derived from parent; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // Optional: not present in every layout variant
      FragmentContainerView fragmentMenu = ViewBindings.findChildViewById(rootView, R.id.fragment_menu);

      // The fragment_menu lookup above never writes id, so after fragmentContainer passes, id
      // switches straight to the toolbar. An absent menu therefore never appears in the error
      // message.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is passed uncast, so bind accepts any View class as the layout root.
      return new AccountsBinding(rootView, fragmentContainer, fragmentMenu, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
