/*
 * Gives typed references to three text views and their containing row in the issues layout, whose
 * top element is a LinearLayout. Inflating passes the new tree to bind. Bind treats the root
 * itself as issuesRemainingRoot and then finds the three text views by id, throwing a
 * NullPointerException that names the first one absent.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;

public final class IssuesRemainingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the private root, not a separate descendant, so getRoot() and this field
   * always refer to one view.
   */
  @NonNull
  public final LinearLayout issuesRemainingRoot;

  @NonNull
  public final TextView txtIssuesRemaining1;

  @NonNull
  public final TextView txtIssuesRemaining2;

  @NonNull
  public final TextView txtIssuesRemaining3;

  /**
   * Only bind creates instances, after confirming each text view exists.
   */
  private IssuesRemainingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout issuesRemainingRoot, @NonNull TextView txtIssuesRemaining1,
      @NonNull TextView txtIssuesRemaining2, @NonNull TextView txtIssuesRemaining3) {
    this.rootView = rootView;
    this.issuesRemainingRoot = issuesRemainingRoot;
    this.txtIssuesRemaining1 = txtIssuesRemaining1;
    this.txtIssuesRemaining2 = txtIssuesRemaining2;
    this.txtIssuesRemaining3 = txtIssuesRemaining3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IssuesRemainingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IssuesRemainingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view manually if asked. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.issues_remaining, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts the root before any lookup, so a root that is not a LinearLayout fails with
   * ClassCastException before missing views are checked.
   */
  @NonNull
  public static IssuesRemainingBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      // Taken from the root rather than looked up, so this view can never be reported as missing.
      LinearLayout issuesRemainingRoot = (LinearLayout) rootView;

      // Searches only below the root. The three ids are checked in numeric-suffix order.
      id = R.id.txtIssuesRemaining1;
      TextView txtIssuesRemaining1 = ViewBindings.findChildViewById(rootView, id);
      if (txtIssuesRemaining1 == null) {
        break missingId;
      }

      id = R.id.txtIssuesRemaining2;
      TextView txtIssuesRemaining2 = ViewBindings.findChildViewById(rootView, id);
      if (txtIssuesRemaining2 == null) {
        break missingId;
      }

      id = R.id.txtIssuesRemaining3;
      TextView txtIssuesRemaining3 = ViewBindings.findChildViewById(rootView, id);
      if (txtIssuesRemaining3 == null) {
        break missingId;
      }

      return new IssuesRemainingBinding((LinearLayout) rootView, issuesRemainingRoot,
          txtIssuesRemaining1, txtIssuesRemaining2, txtIssuesRemaining3);
    }
    // The id from the failed step becomes a resource name such as package:id/txtIssuesRemaining2
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
