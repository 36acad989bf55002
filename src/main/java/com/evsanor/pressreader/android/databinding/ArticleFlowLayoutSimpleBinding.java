/*
 * Holds typed references to the views of the article_flow_layout_simple layout so callers can
 * reach them without repeated lookups. Both inflate methods end in bind, and bind can also be
 * given a view that was inflated elsewhere. bind resolves twenty-six child views by id in a fixed
 * order and builds the binding only when all of them are found; the first absent one stops it with
 * an exception that names that id. Every field is final and set once in the private constructor,
 * so a binding always points at one view tree.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;
import com.evsanor.pressreader.android.view.ArticleText;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.pressreader.android.view.VerticalTextView;

public final class ArticleFlowLayoutSimpleBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so the ViewBinding interface hands callers the root
   * with its concrete FrameLayout type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout articleContent;

  @NonNull
  public final ArticleImages articleImages;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final ArticleToolsBlock articleToolsBlock;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView copyright;

  /**
   * Typed only as View, so its lookup in bind accepts any view class found under
   * R.id.details_tint.
   */
  @NonNull
  public final View detailsTint;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialButton paywallButton;

  /**
   * Looked up separately from postAuthorAvatar, postAuthorDate and postAuthorTitle, so each of the
   * four ids must be present on its own for bind to succeed.
   */
  @NonNull
  public final RelativeLayout postAuthor;

  @NonNull
  public final AvatarView postAuthorAvatar;

  @NonNull
  public final TextView postAuthorDate;

  @NonNull
  public final TextView postAuthorTitle;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialButton readMoreButton;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final MaterialButton signInButton;

  @NonNull
  public final TextView sourceByline;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TagsPanel tagsPanel;

  @NonNull
  public final ArticleText text;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleOnimage;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final VerticalTextView topImageCopyright;

  @NonNull
  public final MaterialButton tryAgainButton;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private ArticleFlowLayoutSimpleBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout articleContent, @NonNull ArticleImages articleImages,
      @NonNull TextView articleTitle, @NonNull ArticleToolsBlock articleToolsBlock,
      @NonNull TextView author, @NonNull TextView copyright, @NonNull View detailsTint,
      @NonNull ImageView image, @NonNull MaterialButton paywallButton,
      @NonNull RelativeLayout postAuthor, @NonNull AvatarView postAuthorAvatar,
      @NonNull TextView postAuthorDate, @NonNull TextView postAuthorTitle,
      @NonNull ProgressBar progress, @NonNull MaterialButton readMoreButton,
      @NonNull ScrollView scrollContainer, @NonNull MaterialButton signInButton,
      @NonNull TextView sourceByline, @NonNull TextView subTitle, @NonNull TagsPanel tagsPanel,
      @NonNull ArticleText text, @NonNull TextView title, @NonNull TextView titleOnimage,
      @NonNull Toolbar toolbar, @NonNull VerticalTextView topImageCopyright,
      @NonNull MaterialButton tryAgainButton) {
    this.rootView = rootView;
    this.articleContent = articleContent;
    this.articleImages = articleImages;
    this.articleTitle = articleTitle;
    this.articleToolsBlock = articleToolsBlock;
    this.author = author;
    this.copyright = copyright;
    this.detailsTint = detailsTint;
    this.image = image;
    this.paywallButton = paywallButton;
    this.postAuthor = postAuthor;
    this.postAuthorAvatar = postAuthorAvatar;
    this.postAuthorDate = postAuthorDate;
    this.postAuthorTitle = postAuthorTitle;
    this.progress = progress;
    this.readMoreButton = readMoreButton;
    this.scrollContainer = scrollContainer;
    this.signInButton = signInButton;
    this.sourceByline = sourceByline;
    this.subTitle = subTitle;
    this.tagsPanel = tagsPanel;
    this.text = text;
    this.title = title;
    this.titleOnimage = titleOnimage;
    this.toolbar = toolbar;
    this.topImageCopyright = topImageCopyright;
    this.tryAgainButton = tryAgainButton;
  }

  /**
   * Returns the same root object that was passed to bind; this is the view a caller adds to the
   * screen.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container and the caller must add getRoot() somewhere itself.
   */
  @NonNull
  public static ArticleFlowLayoutSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only while attachToParent is false; with true the call reaches
   * parent.addView and throws a NullPointerException.
   */
  @NonNull
  public static ArticleFlowLayoutSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when the caller asked to attach, so the inflater only uses
    // parent to build layout params and the single add happens in the step below.
    View root = inflater.inflate(R.layout.article_flow_layout_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a lookup in bind fails, the root has already been added
    // to parent.
    return bind(root);
  }

  /**
   * Walks the lookups top to bottom inside the labelled block; each null result breaks out with id
   * still holding the id that failed, and only falling through to the return means every view was
   * found.
   */
  @NonNull
  public static ArticleFlowLayoutSimpleBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.article_content;
      // findChildViewById returns a generic type, so a view that exists under this id but is not a
      // LinearLayout fails with a ClassCastException here rather than with the missing-view
      // message.
      LinearLayout articleContent = ViewBindings.findChildViewById(rootView, id);
      if (articleContent == null) {
        break missingId;
      }

      id = R.id.articleImages;
      ArticleImages articleImages = ViewBindings.findChildViewById(rootView, id);
      if (articleImages == null) {
        break missingId;
      }

      id = R.id.article_title;
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.articleToolsBlock;
      ArticleToolsBlock articleToolsBlock = ViewBindings.findChildViewById(rootView, id);
      if (articleToolsBlock == null) {
        break missingId;
      }

      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.copyright;
      TextView copyright = ViewBindings.findChildViewById(rootView, id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.details_tint;
      View detailsTint = ViewBindings.findChildViewById(rootView, id);
      if (detailsTint == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.paywall_button;
      MaterialButton paywallButton = ViewBindings.findChildViewById(rootView, id);
      if (paywallButton == null) {
        break missingId;
      }

      id = R.id.post_author;
      RelativeLayout postAuthor = ViewBindings.findChildViewById(rootView, id);
      if (postAuthor == null) {
        break missingId;
      }

      id = R.id.post_author_avatar;
      AvatarView postAuthorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (postAuthorAvatar == null) {
        break missingId;
      }

      id = R.id.post_author_date;
      TextView postAuthorDate = ViewBindings.findChildViewById(rootView, id);
      if (postAuthorDate == null) {
        break missingId;
      }

      id = R.id.post_author_title;
      TextView postAuthorTitle = ViewBindings.findChildViewById(rootView, id);
      if (postAuthorTitle == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.read_more_button;
      MaterialButton readMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (readMoreButton == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      MaterialButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.source_byline;
      TextView sourceByline = ViewBindings.findChildViewById(rootView, id);
      if (sourceByline == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.tags_panel;
      TagsPanel tagsPanel = ViewBindings.findChildViewById(rootView, id);
      if (tagsPanel == null) {
        break missingId;
      }

      id = R.id.text;
      ArticleText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_onimage;
      TextView titleOnimage = ViewBindings.findChildViewById(rootView, id);
      if (titleOnimage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Must be the androidx appcompat Toolbar imported above; a platform Toolbar under this id
      // would not match the assigned type.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_image_copyright;
      VerticalTextView topImageCopyright = ViewBindings.findChildViewById(rootView, id);
      if (topImageCopyright == null) {
        break missingId;
      }

      id = R.id.try_again_button;
      MaterialButton tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups succeeded; the FrameLayout cast is the last
      // check, so a wrong root class surfaces only after every child was found.
      return new ArticleFlowLayoutSimpleBinding((FrameLayout) rootView, articleContent,
          articleImages, articleTitle, articleToolsBlock, author, copyright, detailsTint, image,
          paywallButton, postAuthor, postAuthorAvatar, postAuthorDate, postAuthorTitle, progress,
          readMoreButton, scrollContainer, signInButton, sourceByline, subTitle, tagsPanel, text,
          title, titleOnimage, toolbar, topImageCopyright, tryAgainButton);
    }
    // Reached only by a break, so id is the first missing view in lookup order; with both
    // R.id.author and R.id.toolbar absent, the message names only author because its lookup runs
    // earlier.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown instead of returning null, so a caller never receives a binding with
    // an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
