/*
 * Binds the article_homefeed_section layout, a LinearLayout root holding a parallax placeholder, a
 * title, a subtitle, an icon and a stripe. The inflate overloads inflate the layout and hand the
 * root to bind, which resolves the five children by ID in a fixed order. It either returns a
 * binding with all of them or throws naming the first one missing.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class ArticleHomefeedSectionBinding implements ViewBinding {
  /**
   * The root is exposed only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View paralaxPlaceholder;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleIcon;

  @NonNull
  public final View titleStripe;

  private ArticleHomefeedSectionBinding(@NonNull LinearLayout rootView,
      @NonNull View paralaxPlaceholder, @NonNull TextView subTitle, @NonNull TextView title,
      @NonNull ImageView titleIcon, @NonNull View titleStripe) {
    this.rootView = rootView;
    this.paralaxPlaceholder = paralaxPlaceholder;
    this.subTitle = subTitle;
    this.title = title;
    this.titleIcon = titleIcon;
    this.titleStripe = titleStripe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleHomefeedSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleHomefeedSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the returned view is the section root and not
    // the parent; attaching, when requested, is done by addView.
    View root = inflater.inflate(R.layout.article_homefeed_section, parent, false);
    // Passing attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleHomefeedSectionBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so after a break it still holds the ID that was not found,
    // and the exception below reports that view.
    missingId: {
      id = R.id.paralax_placeholder;
      View paralaxPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (paralaxPlaceholder == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_icon;
      ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      id = R.id.title_stripe;
      View titleStripe = ViewBindings.findChildViewById(rootView, id);
      if (titleStripe == null) {
        break missingId;
      }

      // paralaxPlaceholder and titleStripe are held as plain Views, so any view type with those
      // IDs is accepted, while the other three must match their declared classes.
      return new ArticleHomefeedSectionBinding((LinearLayout) rootView, paralaxPlaceholder,
          subTitle, title, titleIcon, titleStripe);
    }
    // This line runs only after a break and converts the recorded ID into a resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
