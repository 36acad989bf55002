/*
 * Binds the publications header layout, a constraint layout root with a barrier, a text view
 * marking new items, a section name and a see-all text, to typed fields. Either inflate overload
 * inflates the layout and hands the root to bind, which looks up the barrier and three text views
 * by id in a fixed order. The root itself is cast rather than looked up and appears both as
 * getRoot and as headerContainer. A missing child makes bind throw naming that view instead of
 * returning a partial binding.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;

public final class PublicationsHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  /**
   * Holds the same ConstraintLayout that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final TextView newTextView;

  @NonNull
  public final TextView sectionName;

  @NonNull
  public final TextView seeAll;

  private PublicationsHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ConstraintLayout headerContainer, @NonNull TextView newTextView,
      @NonNull TextView sectionName, @NonNull TextView seeAll) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.headerContainer = headerContainer;
    this.newTextView = newTextView;
    this.sectionName = sectionName;
    this.seeAll = seeAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicationsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicationsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.publications_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicationsHeaderBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup, the break skips the return below and leaves id set to the view that was
    // not found, so the error names the first missing one.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since the lookup only covers descendants; a
      // non-ConstraintLayout root throws ClassCastException once the barrier has been found.
      ConstraintLayout headerContainer = (ConstraintLayout) rootView;

      id = R.id.new_text_view;
      TextView newTextView = ViewBindings.findChildViewById(rootView, id);
      if (newTextView == null) {
        break missingId;
      }

      id = R.id.section_name;
      TextView sectionName = ViewBindings.findChildViewById(rootView, id);
      if (sectionName == null) {
        break missingId;
      }

      id = R.id.see_all;
      TextView seeAll = ViewBindings.findChildViewById(rootView, id);
      if (seeAll == null) {
        break missingId;
      }

      return new PublicationsHeaderBinding((ConstraintLayout) rootView, barrier, headerContainer,
          newTextView, sectionName, seeAll);
    }
    // Builds the message from the resource name of the missing id, for example the see-all view's
    // name when R.id.see_all is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
