/*
 * Binds the vote control layout, whose root is a RelativeLayout, to typed references for its up
 * and down vote buttons and its vote bar parts. The vote bar parts are the bar container, a text
 * row, up and down images and their text views. inflate creates the tree, attaches it to a parent
 * only when asked, and delegates to bind. bind resolves eight children in a fixed sequence and
 * builds the binding only when all of them are present. Otherwise it throws an exception that
 * names the first missing id.
 */
package com.evsanor.pressreader.android.databinding;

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

import com.evsanor.pressreader.android.R;

public final class VoteControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout voteBar;

  @NonNull
  public final ImageView voteBarDown;

  @NonNull
  public final TextView voteBarDownText;

  @NonNull
  public final LinearLayout voteBarTextLayout;

  @NonNull
  public final ImageView voteBarUp;

  @NonNull
  public final TextView voteBarUpText;

  @NonNull
  public final ImageView voteDown;

  @NonNull
  public final ImageView voteUp;

  /**
   * Private, so instances come only from bind, which guarantees every field is non-null.
   */
  private VoteControlBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout voteBar,
      @NonNull ImageView voteBarDown, @NonNull TextView voteBarDownText,
      @NonNull LinearLayout voteBarTextLayout, @NonNull ImageView voteBarUp,
      @NonNull TextView voteBarUpText, @NonNull ImageView voteDown, @NonNull ImageView voteUp) {
    this.rootView = rootView;
    this.voteBar = voteBar;
    this.voteBarDown = voteBarDown;
    this.voteBarDownText = voteBarDownText;
    this.voteBarTextLayout = voteBarTextLayout;
    this.voteBarUp = voteBarUp;
    this.voteBarUpText = voteBarUpText;
    this.voteDown = voteDown;
    this.voteUp = voteUp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoteControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent is used and the caller must insert getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoteControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which is what bind needs to search.
    View root = inflater.inflate(R.layout.vote_control, parent, false);
    // attachToParent set to true with a null parent throws a NullPointerException at addView, so
    // callers must pair true with a real container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoteControlBinding bind(@NonNull View rootView) {
    int id;
    // The eight lookups run top to bottom, and id is overwritten before each one. For example, if
    // vote_bar, vote_bar_down and vote_bar_down_text are found but vote_bar_text_layout is not,
    // the break leaves id set to R.id.vote_bar_text_layout. The exception then names that view,
    // and the remaining four ids are never searched.
    missingId: {
      id = R.id.vote_bar;
      LinearLayout voteBar = ViewBindings.findChildViewById(rootView, id);
      if (voteBar == null) {
        break missingId;
      }

      id = R.id.vote_bar_down;
      ImageView voteBarDown = ViewBindings.findChildViewById(rootView, id);
      if (voteBarDown == null) {
        break missingId;
      }

      id = R.id.vote_bar_down_text;
      TextView voteBarDownText = ViewBindings.findChildViewById(rootView, id);
      if (voteBarDownText == null) {
        break missingId;
      }

      id = R.id.vote_bar_text_layout;
      LinearLayout voteBarTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (voteBarTextLayout == null) {
        break missingId;
      }

      id = R.id.vote_bar_up;
      ImageView voteBarUp = ViewBindings.findChildViewById(rootView, id);
      if (voteBarUp == null) {
        break missingId;
      }

      id = R.id.vote_bar_up_text;
      TextView voteBarUpText = ViewBindings.findChildViewById(rootView, id);
      if (voteBarUpText == null) {
        break missingId;
      }

      id = R.id.vote_down;
      ImageView voteDown = ViewBindings.findChildViewById(rootView, id);
      if (voteDown == null) {
        break missingId;
      }

      id = R.id.vote_up;
      ImageView voteUp = ViewBindings.findChildViewById(rootView, id);
      if (voteUp == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every child is found, so a wrong root type
      // surfaces as ClassCastException here.
      return new VoteControlBinding((RelativeLayout) rootView, voteBar, voteBarDown, voteBarDownText, voteBarTextLayout, voteBarUp, voteBarUpText, voteDown, voteUp);
    }
    // getResourceName converts the stored numeric id into its full resource name for a readable
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
