/*
 * Binds the article_socialinfo_bookmark layout to typed references for an avatar, a header row, a
 * username, a post date, a text and a text_more view. The inflate overloads build the
 * LinearLayout-rooted tree and pass it to bind. bind resolves each child once, in a fixed order,
 * and either returns the binding or throws with the name of the first missing ID. The fields are
 * final and refer to views inside the tree that getRoot returns.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.view.AvatarView;

public final class ArticleSocialinfoBookmarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as AvatarView, so the layout must declare avatar with that class or the assignment in
   * bind fails with a ClassCastException.
   */
  @NonNull
  public final AvatarView avatar;

  /**
   * A container found by its own ID inside the root, held separately from the root LinearLayout.
   */
  @NonNull
  public final LinearLayout commentLayoutHeader;

  @NonNull
  public final TextView postDate;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textMore;

  @NonNull
  public final TextView username;

  private ArticleSocialinfoBookmarkBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView avatar, @NonNull LinearLayout commentLayoutHeader,
      @NonNull TextView postDate, @NonNull TextView text, @NonNull TextView textMore,
      @NonNull TextView username) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.commentLayoutHeader = commentLayoutHeader;
    this.postDate = postDate;
    this.text = text;
    this.textMore = textMore;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleSocialinfoBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleSocialinfoBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that attaching is always a separate addView call. A null parent with
    // attachToParent set to true fails at that call.
    View root = inflater.inflate(R.layout.article_socialinfo_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleSocialinfoBookmarkBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The lookups run in the order avatar, comment_layout_header, post_date, text, text_more,
    // username. If post_date is missing, the break leaves id at R.id.post_date, and text,
    // text_more and username are skipped.
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.comment_layout_header;
      LinearLayout commentLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (commentLayoutHeader == null) {
        break missingId;
      }

      id = R.id.post_date;
      TextView postDate = ViewBindings.findChildViewById(rootView, id);
      if (postDate == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text_more;
      TextView textMore = ViewBindings.findChildViewById(rootView, id);
      if (textMore == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      return new ArticleSocialinfoBookmarkBinding((LinearLayout) rootView, avatar,
          commentLayoutHeader, postDate, text, textMore, username);
    }
    // Reached only by a break, with id naming the missing view; the root must be attached to
    // resources, which every inflated view is.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
