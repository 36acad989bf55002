/*
 * Binds the views of the article_flow_layout resource to typed public fields, so callers can reach
 * them without repeated lookups. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or calls bind directly on a view that already holds the
 * layout. bind looks up every required child id, passes the results to the private constructor and
 * returns the new holder. getRoot then gives back the outer RelativeLayout. Each field is set once
 * in the constructor and never reassigned, so a binding mirrors the view tree as it was when bind
 * ran.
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

/**
 * Holds one reference per view id of the layout. Every field except sourceBylineDate is non-null
 * once construction succeeds, because bind throws before constructing if any of them is missing.
 */
public final class ArticleFlowLayoutBinding implements ViewBinding {
  /**
   * Outer view of the layout, kept private and exposed through getRoot. bind casts the passed view
   * to RelativeLayout, so a root of any other type fails with a ClassCastException rather than
   * with the missing-view message.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout articleContent;

  @NonNull
  public final ArticleImages articleImages;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final TranslationBadgeView articleTranslationBadgeView;

  @NonNull
  public final TextView copyright;

  /**
   * Typed only as View, so callers get just the View API here without casting.
   */
  @NonNull
  public final View detailsTint;

  @NonNull
  public final TextView hashtag;

  @NonNull
  public final TextView hashtagOnimage;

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
   * Declared as a plain View, so bind accepts any view class under this id; code needing a more
   * specific type has to cast.
   */
  @NonNull
  public final View scrollContainer;

  @NonNull
  public final MaterialButton signInButton;

  @NonNull
  public final LinearLayout source;

  @NonNull
  public final TextView sourceByline;

  /**
   * The only nullable field. bind stores whatever the lookup returns without checking it, so every
   * caller must test for null before touching it.
   */
  @Nullable
  public final TextView sourceBylineDate;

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

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialButton tryAgainButton;

  /**
   * Private, so instances come only from bind. It stores the arguments as given and performs no
   * checks, relying on bind to have rejected null for every parameter except sourceBylineDate.
   */
  private ArticleFlowLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout articleContent, @NonNull ArticleImages articleImages,
      @NonNull TextView articleTitle, @NonNull TranslationBadgeView articleTranslationBadgeView,
      @NonNull TextView copyright, @NonNull View detailsTint, @NonNull TextView hashtag,
      @NonNull TextView hashtagOnimage, @NonNull LinearLayout headerContainter,
      @NonNull ImageView image, @NonNull TextView imageCaption,
      @NonNull ImageView imageToolbarTint, @NonNull TextView issueTitle,
      @NonNull MaterialButton paywallButton, @NonNull RelativeLayout postAuthor,
      @NonNull AvatarView postAuthorAvatar, @NonNull TextView postAuthorDate,
      @NonNull TextView postAuthorFollow, @NonNull TextView postAuthorTitle,
      @NonNull ProgressBar progress, @NonNull MaterialButton readMoreButton,
      @NonNull RelatedStoriesEmbeddedView relatedStories, @NonNull View scrollContainer,
      @NonNull MaterialButton signInButton, @NonNull LinearLayout source,
      @NonNull TextView sourceByline, @Nullable TextView sourceBylineDate,
      @NonNull TextView sourceTitle, @NonNull TextView statsComments,
      @NonNull LinearLayout statsCommentsParent, @NonNull LinearLayout statsContainer,
      @NonNull TextView statsMore, @NonNull LinearLayout statsMoreParent, @NonNull View statsSepar,
      @NonNull TextView subTitle, @NonNull TagsPanel tagsPanel, @NonNull ArticleText text,
      @NonNull TextView title, @NonNull TextView titleOnimage, @NonNull Toolbar toolbar,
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
    this.sourceBylineDate = sourceBylineDate;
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
    // Returns the same RelativeLayout that was passed to bind; this is the view to add to a parent
    // when the binding was inflated unattached.
    return rootView;
  }

  @NonNull
  public static ArticleFlowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so layout attributes on the root get no
    // parent to build layout params from; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleFlowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches afterwards. Inflating with a parent and attach set to false
    // still uses the parent to build the root's layout params, yet returns the inflated root
    // rather than the parent, which bind needs as its starting point.
    View root = inflater.inflate(R.layout.article_flow_layout, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly; for example, inflate(inflater, null, true) stops here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so inflated views and views that already exist go through the
    // same checks.
    return bind(root);
  }

  /**
   * Accepts any view holding this layout, such as one inflated elsewhere, and either returns a
   * binding or throws; it never returns null.
   */
  @NonNull
  public static ArticleFlowLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // The labeled block holds the only success path. Each failed lookup breaks out past the
    // return, leaving id set to the id that was not found, so the code after the block can read
    // it. Lookups run in the order written: if both progress and title were absent, progress would
    // be reported because it is checked first.
    missingId: {
      id = R.id.article_content;
      // findChildViewById searches the views under rootView, and a null result for any required id
      // ends the binding attempt.
      LinearLayout articleContent = ViewBindings.findChildViewById(rootView, id);
      if (articleContent == null) {
        break missingId;
      }

      id = R.id.articleImages;
      // The generic lookup result is cast to the declared type on assignment. A view with the
      // right id but a different class, say a plain ImageView under this id, fails with a
      // ClassCastException instead of reaching the missing-view path.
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
      RelatedStoriesEmbeddedView relatedStories = ViewBindings.findChildViewById(rootView, id);
      if (relatedStories == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      View scrollContainer = ViewBindings.findChildViewById(rootView, id);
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

      // Optional: not present in every layout variant.
      TextView sourceBylineDate = ViewBindings.findChildViewById(rootView, R.id.source_byline_date);

      // The date lookup above neither assigns id nor breaks, so a missing date never aborts
      // binding; the required checks resume here.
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

      // Last required lookup; passing it means every required view was found.
      id = R.id.try_again_button;
      MaterialButton tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. The argument order must match the
      // constructor's parameter list exactly, because many neighbouring parameters share a type,
      // such as several TextViews in a row, and a swap would still compile.
      return new ArticleFlowLayoutBinding((RelativeLayout) rootView, articleContent, articleImages,
          articleTitle, articleTranslationBadgeView, copyright, detailsTint, hashtag,
          hashtagOnimage, headerContainter, image, imageCaption, imageToolbarTint, issueTitle,
          paywallButton, postAuthor, postAuthorAvatar, postAuthorDate, postAuthorFollow,
          postAuthorTitle, progress, readMoreButton, relatedStories, scrollContainer, signInButton,
          source, sourceByline, sourceBylineDate, sourceTitle, statsComments, statsCommentsParent,
          statsContainer, statsMore, statsMoreParent, statsSepar, subTitle, tagsPanel, text, title,
          titleOnimage, toolbar, tryAgainButton);
    }
    // Turns the last attempted id into its full resource name in the form package:id/entry, for
    // example com.evsanor.pressreader.android:id/progress, so the error names the view rather than
    // a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers get no checked exception to handle;
    // the message is the fixed prefix joined with that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
