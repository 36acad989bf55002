/*
 * Holds typed references to the views of the edit_bookmark_layout resource, so callers do not have
 * to look each one up by id. Both inflate overloads build the view tree and pass its root to bind.
 * bind resolves fifteen child views by id and hands them, with the root, to the private
 * constructor. bind can also be called directly on a tree that was inflated elsewhere. Every field
 * is final and set once in that constructor, and bind throws as soon as one required id is absent,
 * so an instance either exists with every field filled or is never created.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.pressreader.android.R;

public final class EditBookmarkLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which meets the ViewBinding contract while narrowing
   * the return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The public fields are the live view objects found in the tree under rootView, not copies, so
   * changes made through them show on screen.
   */
  @NonNull
  public final LinearLayout bookmarkDeletetionView;

  @NonNull
  public final RecyclerView bookmarks;

  @NonNull
  public final LinearLayout bookmarksContainer;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final LinearLayout createLabel;

  @NonNull
  public final MaterialButton createLabelButton;

  @NonNull
  public final MaterialButton deleteLabelButton;

  @NonNull
  public final ImageButton dialogBack;

  @NonNull
  public final TextView dialogDone;

  @NonNull
  public final LinearLayout labelList;

  @NonNull
  public final CheckBox labelMakePublic;

  @NonNull
  public final TextInputLayout labelName;

  @NonNull
  public final LinearLayout progressMessage;

  @NonNull
  public final LinearLayout removeBoormark;

  @NonNull
  public final TextView title;

  private EditBookmarkLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bookmarkDeletetionView, @NonNull RecyclerView bookmarks,
      @NonNull LinearLayout bookmarksContainer, @NonNull FrameLayout content,
      @NonNull LinearLayout createLabel, @NonNull MaterialButton createLabelButton,
      @NonNull MaterialButton deleteLabelButton, @NonNull ImageButton dialogBack,
      @NonNull TextView dialogDone, @NonNull LinearLayout labelList,
      @NonNull CheckBox labelMakePublic, @NonNull TextInputLayout labelName,
      @NonNull LinearLayout progressMessage, @NonNull LinearLayout removeBoormark,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bookmarkDeletetionView = bookmarkDeletetionView;
    this.bookmarks = bookmarks;
    this.bookmarksContainer = bookmarksContainer;
    this.content = content;
    this.createLabel = createLabel;
    this.createLabelButton = createLabelButton;
    this.deleteLabelButton = deleteLabelButton;
    this.dialogBack = dialogBack;
    this.dialogDone = dialogDone;
    this.labelList = labelList;
    this.labelMakePublic = labelMakePublic;
    this.labelName = labelName;
    this.progressMessage = progressMessage;
    this.removeBoormark = removeBoormark;
    this.title = title;
  }

  /**
   * Returns the same object passed into the constructor, which is the view given to bind after its
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditBookmarkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the returned root is left detached for the caller
    // to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditBookmarkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always passed as false, so inflate returns the new LinearLayout itself rather
    // than the parent. The addView below then does the attaching, which means parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.edit_bookmark_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditBookmarkLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so it stays in scope after a break, still holding the id
    // whose lookup failed.
    int id;
    // The lookups run in a fixed order and the first null leaves the block, so any ids after it
    // are never checked.
    missingId: {
      id = R.id.bookmark_deletetion_view;
      // findChildViewById returns null when nothing under rootView has this id, which sends
      // control to the exception below.
      LinearLayout bookmarkDeletetionView = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkDeletetionView == null) {
        break missingId;
      }

      id = R.id.bookmarks;
      RecyclerView bookmarks = ViewBindings.findChildViewById(rootView, id);
      if (bookmarks == null) {
        break missingId;
      }

      id = R.id.bookmarks_container;
      LinearLayout bookmarksContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksContainer == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.create_label;
      LinearLayout createLabel = ViewBindings.findChildViewById(rootView, id);
      if (createLabel == null) {
        break missingId;
      }

      id = R.id.create_label_button;
      MaterialButton createLabelButton = ViewBindings.findChildViewById(rootView, id);
      if (createLabelButton == null) {
        break missingId;
      }

      id = R.id.delete_label_button;
      MaterialButton deleteLabelButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteLabelButton == null) {
        break missingId;
      }

      id = R.id.dialog_back;
      ImageButton dialogBack = ViewBindings.findChildViewById(rootView, id);
      if (dialogBack == null) {
        break missingId;
      }

      id = R.id.dialog_done;
      TextView dialogDone = ViewBindings.findChildViewById(rootView, id);
      if (dialogDone == null) {
        break missingId;
      }

      id = R.id.label_list;
      LinearLayout labelList = ViewBindings.findChildViewById(rootView, id);
      if (labelList == null) {
        break missingId;
      }

      id = R.id.label_make_public;
      CheckBox labelMakePublic = ViewBindings.findChildViewById(rootView, id);
      if (labelMakePublic == null) {
        break missingId;
      }

      id = R.id.label_name;
      TextInputLayout labelName = ViewBindings.findChildViewById(rootView, id);
      if (labelName == null) {
        break missingId;
      }

      id = R.id.progressMessage;
      LinearLayout progressMessage = ViewBindings.findChildViewById(rootView, id);
      if (progressMessage == null) {
        break missingId;
      }

      id = R.id.remove_boormark;
      LinearLayout removeBoormark = ViewBindings.findChildViewById(rootView, id);
      if (removeBoormark == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. The cast requires the root to be a
      // LinearLayout and otherwise throws ClassCastException.
      return new EditBookmarkLayoutBinding((LinearLayout) rootView, bookmarkDeletetionView,
          bookmarks, bookmarksContainer, content, createLabel, createLabelButton, deleteLabelButton,
          dialogBack, dialogDone, labelList, labelMakePublic, labelName, progressMessage,
          removeBoormark, title);
    }
    // Suppose the second lookup finds no bookmarks view: id still equals R.id.bookmarks here,
    // getResourceName turns it into a name of the form package:id/bookmarks, and the message reads
    // "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
