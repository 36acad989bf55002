/*
 * Wraps the newsfeed_nav_menu_section_title layout. inflate builds the view tree and passes it to
 * bind, which looks up the see_all, status and title text views by id and stores them with the
 * root LinearLayout in final fields. Callers can inflate a new tree or bind one that is already
 * inflated; either way a missing required view fails at once instead of leaving a null field.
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

public final class NewsfeedNavMenuSectionTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView seeAll;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView title;

  private NewsfeedNavMenuSectionTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView seeAll, @NonNull TextView status, @NonNull TextView title) {
    this.rootView = rootView;
    this.seeAll = seeAll;
    this.status = status;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsfeedNavMenuSectionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsfeedNavMenuSectionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build the root's layout
    // params from the parent while attachment stays under the flag below. A true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.newsfeed_nav_menu_section_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsfeedNavMenuSectionTitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so when a lookup returns null the break leaves id holding that
    // view's id. The order of the lookups decides which id is reported when several views are
    // missing.
    missingId: {
      id = R.id.see_all;
      TextView seeAll = ViewBindings.findChildViewById(rootView, id);
      if (seeAll == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, not the missing-view error.
      return new NewsfeedNavMenuSectionTitleBinding((LinearLayout) rootView, seeAll, status, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
