/*
 * Binds the article_homefeed_section_interest_cell layout, a FrameLayout root holding one
 * TextView, homefeedInterestCellText. The inflate overloads inflate the layout and hand the root
 * to bind. bind resolves the text view by ID and returns the binding, or throws a
 * NullPointerException naming the missing ID.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class ArticleHomefeedSectionInterestCellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView homefeedInterestCellText;

  private ArticleHomefeedSectionInterestCellBinding(@NonNull FrameLayout rootView,
      @NonNull TextView homefeedInterestCellText) {
    this.rootView = rootView;
    this.homefeedInterestCellText = homefeedInterestCellText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleHomefeedSectionInterestCellBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleHomefeedSectionInterestCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is added to it separately and only when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.article_homefeed_section_interest_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleHomefeedSectionInterestCellBinding bind(@NonNull View rootView) {
    int id;
    // The ID is recorded before the lookup so the failure path below can name it.
    missingId: {
      id = R.id.homefeed_interest_cell_text;
      TextView homefeedInterestCellText = ViewBindings.findChildViewById(rootView, id);
      if (homefeedInterestCellText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so the layout's root element must be a FrameLayout or
      // this throws ClassCastException.
      return new ArticleHomefeedSectionInterestCellBinding((FrameLayout) rootView,
          homefeedInterestCellText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
