/*
 * Binds the my_library_toolbar layout, whose root is an appcompat Toolbar, to typed fields for its
 * edit-mode controls: cancel, delete, lock, unlock, select all, unselect all and the selection
 * count text. Either inflate overload builds the view tree and hands it to bind. bind can also be
 * called directly on an already inflated view; it resolves each child by ID and creates the
 * binding only once all seven are found, so every public field is non-null.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;

public final class MyLibraryToolbarBinding implements ViewBinding {
  @NonNull
  private final androidx.appcompat.widget.Toolbar rootView;

  @NonNull
  public final ImageView cancelEditMode;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final ImageView lock;

  @NonNull
  public final ImageView selectAll;

  @NonNull
  public final TextView selectionSize;

  @NonNull
  public final ImageView unlock;

  @NonNull
  public final ImageView unselectAll;

  private MyLibraryToolbarBinding(@NonNull androidx.appcompat.widget.Toolbar rootView,
      @NonNull ImageView cancelEditMode, @NonNull ImageView delete, @NonNull ImageView lock,
      @NonNull ImageView selectAll, @NonNull TextView selectionSize, @NonNull ImageView unlock,
      @NonNull ImageView unselectAll) {
    this.rootView = rootView;
    this.cancelEditMode = cancelEditMode;
    this.delete = delete;
    this.lock = lock;
    this.selectAll = selectAll;
    this.selectionSize = selectionSize;
    this.unlock = unlock;
    this.unselectAll = unselectAll;
  }

  @Override
  @NonNull
  public androidx.appcompat.widget.Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static MyLibraryToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyLibraryToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters, with attaching turned off;
    // addView below attaches instead, so a true attachToParent with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.my_library_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyLibraryToolbarBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one error path; id is set before each lookup,
    // so if delete is missing, id holds R.id.delete when the block is left.
    missingId: {
      id = R.id.cancel_edit_mode;
      ImageView cancelEditMode = ViewBindings.findChildViewById(rootView, id);
      if (cancelEditMode == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.lock;
      ImageView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.select_all;
      ImageView selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.selection_size;
      TextView selectionSize = ViewBindings.findChildViewById(rootView, id);
      if (selectionSize == null) {
        break missingId;
      }

      id = R.id.unlock;
      ImageView unlock = ViewBindings.findChildViewById(rootView, id);
      if (unlock == null) {
        break missingId;
      }

      id = R.id.unselect_all;
      ImageView unselectAll = ViewBindings.findChildViewById(rootView, id);
      if (unselectAll == null) {
        break missingId;
      }

      // The root is cast to Toolbar, so binding a view whose root is another type throws
      // ClassCastException.
      return new MyLibraryToolbarBinding((androidx.appcompat.widget.Toolbar) rootView,
          cancelEditMode, delete, lock, selectAll, selectionSize, unlock, unselectAll);
    }
    // The integer ID becomes its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
