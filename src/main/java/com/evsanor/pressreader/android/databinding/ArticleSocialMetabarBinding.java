/*
 * Binds the article_social_metabar layout, whose LinearLayout root is exposed both as the root and
 * as socialInfoInfo, alongside an icon and a text view. inflate creates the tree and passes it to
 * bind. bind finds the two children by ID and reports the first one missing through an exception.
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

public final class ArticleSocialMetabarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView socialInfoIcon;

  /**
   * The same object as rootView: bind casts the root to fill this field instead of searching for a
   * child.
   */
  @NonNull
  public final LinearLayout socialInfoInfo;

  @NonNull
  public final TextView socialInfoText;

  private ArticleSocialMetabarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView socialInfoIcon, @NonNull LinearLayout socialInfoInfo,
      @NonNull TextView socialInfoText) {
    this.rootView = rootView;
    this.socialInfoIcon = socialInfoIcon;
    this.socialInfoInfo = socialInfoInfo;
    this.socialInfoText = socialInfoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleSocialMetabarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleSocialMetabarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_social_metabar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleSocialMetabarBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.social_info_icon;
      ImageView socialInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (socialInfoIcon == null) {
        break missingId;
      }

      // No lookup takes place, so this step can never cause a break. id still holds
      // R.id.social_info_icon from the step above.
      LinearLayout socialInfoInfo = (LinearLayout) rootView;

      id = R.id.social_info_text;
      TextView socialInfoText = ViewBindings.findChildViewById(rootView, id);
      if (socialInfoText == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so rootView and socialInfoInfo both
      // refer to one LinearLayout.
      return new ArticleSocialMetabarBinding((LinearLayout) rootView, socialInfoIcon,
          socialInfoInfo, socialInfoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
