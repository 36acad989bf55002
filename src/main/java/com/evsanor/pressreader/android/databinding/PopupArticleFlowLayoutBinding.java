/*
 * Binds the popup_article_flow_layout tree, rooted at a RelativeLayout, to one public field per
 * required child: article text and images, title variants, an author row, a stats row, a source
 * block, a toolbar, a progress bar and several buttons. inflate creates the tree and delegates to
 * bind, which resolves every child ID in alphabetical order of field name and builds the object
 * only when none is missing. The first absent ID ends the lookups and is reported through a
 * NullPointerException, so the layout and this class must agree on both the IDs and the view
 * classes. Several fields use app-specific view classes, which the layout must declare at those
 * IDs.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.TranslationBadgeView;
import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesEmbeddedView;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;
import com.evsanor.pressreader.android.view.ArticleText;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.pressreader.android.view.ParallaxScrollView;

public final class PopupArticleFlowLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout articleContent;

  /**
   * Typed as ArticleImages, so the view at articleImages must be that class or a subclass. This ID
   * is camel case in the layout, unlike most IDs here.
   */
  @NonNull
  public final ArticleImages articleImages;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final TranslationBadgeView articleTranslationBadgeView;

  @NonNull
  public final TextView copyright;

  /**
   * Declared as plain View, so any view class at details_tint satisfies the lookup, and callers
   * get only the base View API. statsSepar works the same way.
   */
  @NonNull
  public final View detailsTint;

  @NonNull
  public final TextView hashtag;

  @NonNull
  public final TextView hashtagOnimage;

  /**
   * bind looks this view up as R.id.header_containter, so the layout must keep that exact ID.
   */
  @NonNull
  public final LinearLayout headerContainter;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView imageCaption;

  @NonNull
  public final ImageView imageToolbarTint;

  @NonNull
  public final TextView issueTitle;

  /**
   * paywallButton, readMoreButton, signInButton and tryAgainButton are all MaterialButton. A plain
   * Button at any of those IDs fails with ClassCastException in bind.
   */
  @NonNull
  public final MaterialButton paywallButton;

  @NonNull
  public final RelativeLayout postAuthor;

  @NonNull
  public final AvatarView postAuthorAvatar;

  @NonNull
  public final TextView postAuthorDate;

  @NonNull
  public final TextView postAuthorFollow;

  @NonNull
  public final TextView postAuthorTitle;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialButton readMoreButton;

  @NonNull
  public final RelatedStoriesEmbeddedView relatedStories;

  /**
   * Typed as ParallaxScrollView. bind finds it like any other child, so it can sit anywhere below
   * the root, not only as a direct child.
   */
  @NonNull
  public final ParallaxScrollView scrollContainer;

  @NonNull
  public final MaterialButton signInButton;

  @NonNull
  public final LinearLayout source;

  @NonNull
  public final TextView sourceByline;

  @NonNull
  public final TextView sourceTitle;

  @NonNull
  public final TextView statsComments;

  @NonNull
  public final LinearLayout statsCommentsParent;

  @NonNull
  public final LinearLayout statsContainer;

  @NonNull
  public final TextView statsMore;

  @NonNull
  public final LinearLayout statsMoreParent;

  @NonNull
  public final View statsSepar;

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

  /**
   * This is the AppCompat Toolbar, not android.widget.Toolbar, so the layout must use the
   * AppCompat class at this ID.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialButton tryAgainButton;

  /**
   * Private, so instances come only from bind, which passes only views that passed their null
   * check.
   */
  private PopupArticleFlowLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout articleContent, @NonNull ArticleImages articleImages,
      @NonNull TextView articleTitle,
      @NonNull TranslationBadgeView articleTranslationBadgeView, @NonNull TextView copyright,
      @NonNull View detailsTint, @NonNull TextView hashtag, @NonNull TextView hashtagOnimage,
      @NonNull LinearLayout headerContainter, @NonNull ImageView image,
      @NonNull TextView imageCaption, @NonNull ImageView imageToolbarTint,
      @NonNull TextView issueTitle, @NonNull MaterialButton paywallButton,
      @NonNull RelativeLayout postAuthor, @NonNull AvatarView postAuthorAvatar,
      @NonNull TextView postAuthorDate, @NonNull TextView postAuthorFollow,
      @NonNull TextView postAuthorTitle, @NonNull ProgressBar progress,
      @NonNull MaterialButton readMoreButton, @NonNull RelatedStoriesEmbeddedView relatedStories,
      @NonNull ParallaxScrollView scrollContainer, @NonNull MaterialButton signInButton,
      @NonNull LinearLayout source, @NonNull TextView sourceByline, @NonNull TextView sourceTitle,
      @NonNull TextView statsComments, @NonNull LinearLayout statsCommentsParent,
      @NonNull LinearLayout statsContainer, @NonNull TextView statsMore,
      @NonNull LinearLayout statsMoreParent, @NonNull View statsSepar, @NonNull TextView subTitle,
      @NonNull TagsPanel tagsPanel, @NonNull ArticleText text, @NonNull TextView title,
      @NonNull TextView titleOnimage, @NonNull Toolbar toolbar,
      @NonNull MaterialButton tryAgainButton) {
    this.rootView = rootView;
    this.articleContent = articleContent;
    this.articleImages = articleImages;
    this.articleTitle = articleTitle;
    this.articleTranslationBadgeView = articleTranslationBadgeView;
    this.copyright = copyright;
    this.detailsTint = detailsTint;
    this.hashtag = hashtag;
    this.hashtagOnimage = hashtagOnimage;
    this.headerContainter = headerContainter;
    this.image = image;
    this.imageCaption = imageCaption;
    this.imageToolbarTint = imageToolbarTint;
    this.issueTitle = issueTitle;
    this.paywallButton = paywallButton;
    this.postAuthor = postAuthor;
    this.postAuthorAvatar = postAuthorAvatar;
    this.postAuthorDate = postAuthorDate;
    this.postAuthorFollow = postAuthorFollow;
    this.postAuthorTitle = postAuthorTitle;
    this.progress = progress;
    this.readMoreButton = readMoreButton;
    this.relatedStories = relatedStories;
    this.scrollContainer = scrollContainer;
    this.signInButton = signInButton;
    this.source = source;
    this.sourceByline = sourceByline;
    this.sourceTitle = sourceTitle;
    this.statsComments = statsComments;
    this.statsCommentsParent = statsCommentsParent;
    this.statsContainer = statsContainer;
    this.statsMore = statsMore;
    this.statsMoreParent = statsMoreParent;
    this.statsSepar = statsSepar;
    this.subTitle = subTitle;
    this.tagsPanel = tagsPanel;
    this.text = text;
    this.title = title;
    this.titleOnimage = titleOnimage;
    this.toolbar = toolbar;
    this.tryAgainButton = tryAgainButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupArticleFlowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout parameters from a container and
    // must be given them by whoever adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupArticleFlowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only informs layout parameters. Attachment happens on the next lines, and
    // attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.popup_article_flow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupArticleFlowLayoutBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    // Each block below sets id before its lookup, so after a break id names the view that failed.
    // The checks run alphabetically by field, from article_content to try_again_button.
    missingId: {
      id = R.id.article_content;
      // findChildViewById walks the root's children and searches each subtree, so the root's own
      // ID never matches. The result is cast to the declared type on assignment.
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

      id = R.id.article_translation_badge_view;
      // A layout that puts a different class at this ID fails here with ClassCastException, not
      // with the missing-view error.
      TranslationBadgeView articleTranslationBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (articleTranslationBadgeView == null) {
        break missingId;
      }

      id = R.id.copyright;
      TextView copyright = ViewBindings.findChildViewById(rootView, id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.details_tint;
      // Any View type passes, so only a missing ID can fail this step.
      View detailsTint = ViewBindings.findChildViewById(rootView, id);
      if (detailsTint == null) {
        break missingId;
      }

      id = R.id.hashtag;
      TextView hashtag = ViewBindings.findChildViewById(rootView, id);
      if (hashtag == null) {
        break missingId;
      }

      id = R.id.hashtag_onimage;
      TextView hashtagOnimage = ViewBindings.findChildViewById(rootView, id);
      if (hashtagOnimage == null) {
        break missingId;
      }

      id = R.id.header_containter;
      LinearLayout headerContainter = ViewBindings.findChildViewById(rootView, id);
      if (headerContainter == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_caption;
      TextView imageCaption = ViewBindings.findChildViewById(rootView, id);
      if (imageCaption == null) {
        break missingId;
      }

      id = R.id.image_toolbar_tint;
      ImageView imageToolbarTint = ViewBindings.findChildViewById(rootView, id);
      if (imageToolbarTint == null) {
        break missingId;
      }

      id = R.id.issue_title;
      TextView issueTitle = ViewBindings.findChildViewById(rootView, id);
      if (issueTitle == null) {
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
      // The author row takes five lookups, and all must succeed, including the RelativeLayout
      // container at post_author itself.
      AvatarView postAuthorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (postAuthorAvatar == null) {
        break missingId;
      }

      id = R.id.post_author_date;
      TextView postAuthorDate = ViewBindings.findChildViewById(rootView, id);
      if (postAuthorDate == null) {
        break missingId;
      }

      id = R.id.post_author_follow;
      TextView postAuthorFollow = ViewBindings.findChildViewById(rootView, id);
      if (postAuthorFollow == null) {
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

      id = R.id.related_stories;
      // RelatedStoriesEmbeddedView here, and TagsPanel further down, are app classes that must
      // match the classes the layout declares at related_stories and tags_panel.
      RelatedStoriesEmbeddedView relatedStories = ViewBindings.findChildViewById(rootView, id);
      if (relatedStories == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      ParallaxScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      MaterialButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.source;
      LinearLayout source = ViewBindings.findChildViewById(rootView, id);
      if (source == null) {
        break missingId;
      }

      id = R.id.source_byline;
      TextView sourceByline = ViewBindings.findChildViewById(rootView, id);
      if (sourceByline == null) {
        break missingId;
      }

      id = R.id.source_title;
      TextView sourceTitle = ViewBindings.findChildViewById(rootView, id);
      if (sourceTitle == null) {
        break missingId;
      }

      id = R.id.stats_comments;
      TextView statsComments = ViewBindings.findChildViewById(rootView, id);
      if (statsComments == null) {
        break missingId;
      }

      id = R.id.stats_comments_parent;
      // Wrappers such as stats_comments_parent and stats_container are checked separately from
      // their inner text views. A layout that keeps the text but drops the wrapper still fails.
      LinearLayout statsCommentsParent = ViewBindings.findChildViewById(rootView, id);
      if (statsCommentsParent == null) {
        break missingId;
      }

      id = R.id.stats_container;
      LinearLayout statsContainer = ViewBindings.findChildViewById(rootView, id);
      if (statsContainer == null) {
        break missingId;
      }

      id = R.id.stats_more;
      TextView statsMore = ViewBindings.findChildViewById(rootView, id);
      if (statsMore == null) {
        break missingId;
      }

      id = R.id.stats_more_parent;
      LinearLayout statsMoreParent = ViewBindings.findChildViewById(rootView, id);
      if (statsMoreParent == null) {
        break missingId;
      }

      id = R.id.stats_separ;
      View statsSepar = ViewBindings.findChildViewById(rootView, id);
      if (statsSepar == null) {
        break missingId;
      }

      id = R.id.subTitle;
      // The lookup uses the camel-case R.id.subTitle exactly, unlike the snake-case IDs around it.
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
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.try_again_button;
      // This is the last lookup; if it succeeds, every required child has been found and the
      // constructor runs.
      MaterialButton tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout. The
      // argument order must match the constructor's parameter order.
      return new PopupArticleFlowLayoutBinding((RelativeLayout) rootView, articleContent,
          articleImages, articleTitle, articleTranslationBadgeView, copyright, detailsTint,
          hashtag, hashtagOnimage, headerContainter, image, imageCaption, imageToolbarTint,
          issueTitle, paywallButton, postAuthor, postAuthorAvatar, postAuthorDate, postAuthorFollow,
          postAuthorTitle, progress, readMoreButton, relatedStories, scrollContainer, signInButton,
          source, sourceByline, sourceTitle, statsComments, statsCommentsParent, statsContainer,
          statsMore, statsMoreParent, statsSepar, subTitle, tagsPanel, text, title, titleOnimage,
          toolbar, tryAgainButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
