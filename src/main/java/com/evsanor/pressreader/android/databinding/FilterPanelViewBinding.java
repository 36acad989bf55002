/*
 * Binds the filter_panel_view layout: a LinearLayout root with a header, a ViewSwitcher and two
 * ListLayoutRecyclerView lists, the second with its own title TextView. bind resolves these five
 * children by id before building the object, so code holding an instance can use every field
 * without null checks. inflate only creates the tree and passes its root to bind.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.view.ListLayoutRecyclerView;

public final class FilterPanelViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ListLayoutRecyclerView list;

  @NonNull
  public final ListLayoutRecyclerView list2;

  @NonNull
  public final TextView list2Title;

  @NonNull
  public final ViewSwitcher switcher;

  private FilterPanelViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout header,
      @NonNull ListLayoutRecyclerView list, @NonNull ListLayoutRecyclerView list2,
      @NonNull TextView list2Title, @NonNull ViewSwitcher switcher) {
    this.rootView = rootView;
    this.header = header;
    this.list = list;
    this.list2 = list2;
    this.list2Title = list2Title;
    this.switcher = switcher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterPanelViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterPanelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the LinearLayout root is returned. The addView that follows
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.filter_panel_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterPanelViewBinding bind(@NonNull View rootView) {
    // Declared before the labelled block so that, after a break, it still holds the id that was
    // not found.
    int id;
    missingId: {
      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.list;
      ListLayoutRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // list and list2 are separate ids resolving to two distinct ListLayoutRecyclerView
      // instances, and both are required.
      id = R.id.list2;
      ListLayoutRecyclerView list2 = ViewBindings.findChildViewById(rootView, id);
      if (list2 == null) {
        break missingId;
      }

      id = R.id.list2Title;
      TextView list2Title = ViewBindings.findChildViewById(rootView, id);
      if (list2Title == null) {
        break missingId;
      }

      id = R.id.switcher;
      ViewSwitcher switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      // Built only after the fifth lookup passes. A root that is not a LinearLayout fails this
      // cast with ClassCastException.
      return new FilterPanelViewBinding((LinearLayout) rootView, header, list, list2, list2Title,
          switcher);
    }
    // getResourceName turns the numeric id back into a readable name; for example, a missing
    // R.id.list2Title yields a name of the form package:id/list2Title in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
