/*
 * Binds the page_set_bottom_label layout, a LinearLayout root with the issue and issue_date text
 * views. inflate creates the tree and hands it to bind, which finds both views by id and throws if
 * either is missing. The returned object exposes them as final public fields.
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

public final class PageSetBottomLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView issue;

  @NonNull
  public final TextView issueDate;

  /**
   * The constructor is private, so instances come only from bind after both views have been found,
   * and no field can be null.
   */
  private PageSetBottomLabelBinding(@NonNull LinearLayout rootView, @NonNull TextView issue,
      @NonNull TextView issueDate) {
    this.rootView = rootView;
    this.issue = issue;
    this.issueDate = issueDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageSetBottomLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageSetBottomLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built with the parent's layout params but not attached; it is added only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.page_set_bottom_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageSetBottomLabelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // issue is looked up before issue_date. If both are missing, id still holds issue's id at the
    // break, so only that one is named.
    missingId: {
      id = R.id.issue;
      TextView issue = ViewBindings.findChildViewById(rootView, id);
      if (issue == null) {
        break missingId;
      }

      id = R.id.issue_date;
      TextView issueDate = ViewBindings.findChildViewById(rootView, id);
      if (issueDate == null) {
        break missingId;
      }

      return new PageSetBottomLabelBinding((LinearLayout) rootView, issue, issueDate);
    }
    // The resource name gives a readable id in the message, and NullPointerException marks it as a
    // required view that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
