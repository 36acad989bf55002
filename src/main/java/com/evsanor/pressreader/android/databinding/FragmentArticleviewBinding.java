/*
 * Binds fragment_articleview, whose LinearLayout root also serves as the background view. Its one
 * child, article_content, is wrapped in a nested ArticleDetailsViewContentBinding rather than
 * exposed as a plain View. bind finds that child by id, passes it to the nested class's own bind,
 * then builds this object from the root, the nested binding and the root again.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class FragmentArticleviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArticleDetailsViewContentBinding articleContent;

  @NonNull
  public final LinearLayout backgroundView;

  private FragmentArticleviewBinding(@NonNull LinearLayout rootView,
      @NonNull ArticleDetailsViewContentBinding articleContent,
      @NonNull LinearLayout backgroundView) {
    this.rootView = rootView;
    this.articleContent = articleContent;
    this.backgroundView = backgroundView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArticleviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArticleviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_articleview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArticleviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.article_content;
      // Looked up as a plain View because its children are reached through the nested binding, not
      // through fields here.
      View articleContent = ViewBindings.findChildViewById(rootView, id);
      if (articleContent == null) {
        break missingId;
      }
      // Called only after the null check above, so the nested bind always receives a view that was
      // found.
      ArticleDetailsViewContentBinding binding_articleContent = ArticleDetailsViewContentBinding.bind(articleContent);

      // backgroundView and getRoot return the same LinearLayout.
      LinearLayout backgroundView = (LinearLayout) rootView;

      return new FragmentArticleviewBinding((LinearLayout) rootView, binding_articleContent,
          backgroundView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
