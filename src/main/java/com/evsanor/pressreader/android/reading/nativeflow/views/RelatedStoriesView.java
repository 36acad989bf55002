/*
 * Shows an article's related stories as a row of cards inflated into a LinearLayout container.
 * bind rebuilds the whole row on each call: it sizes every card from the available width and the
 * story count, loads its image with Glide, fills in title, description, source and date, and sends
 * clicks to the Listener. Each card gets a small positive translationX when bound, and
 * applyParallaxEffect treats that as the mark of a card that may still shift while the row
 * scrolls. isPointInContextMenuButton lets a caller hit-test a card's menu button inside an
 * adapter view.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.graphics.glide.ArticleImageLoaderFactory;
import com.evsanor.pressreader.android.core.graphics.glide.transformation.TopCropInsideTransformation;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.reading.nativeflow.vh.ArticleViewHelper;
import com.evsanor.pressreader.android.utils.ui.No2TapOnClickListener;
import com.evsanor.pressreader.android.view.ViewUtils;

import java.util.List;

public class RelatedStoriesView extends FrameLayout {

    public RelatedStoriesView(Context context) {
        super(context);
        initViews();
    }

    public RelatedStoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RelatedStoriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Card container from the inflated layout; bind clears and refills it, and applyParallaxEffect
     * reads its width and children.
     */
    protected LinearLayout mRelatedStories;

    private void initViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.article_homefeed_related_stories_view, this);
        mRelatedStories = findViewById(R.id.related_stories_list);
    }

    /**
     * A null or empty list hides the whole view with GONE and leaves the old cards untouched;
     * otherwise every card is rebuilt. itemViewWidth is split among the cards after this view's
     * own left and right margins are taken off.
     */
    public void bind(List<Article> relatedStories, int itemViewWidth, final Listener listener) {
        final boolean visibility = relatedStories != null && relatedStories.size() > 0;
        setVisibility(visibility ? View.VISIBLE : View.GONE);
        if (!visibility) {
            return;
        }

        mRelatedStories.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(mRelatedStories.getContext());

        // The cast requires this view to sit in a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();

        int spacing = getResources().getDimensionPixelOffset(R.dimen.feed_related_spacing);

        int placeholderWidth;

        int itemWidth = itemViewWidth - params.leftMargin - params.rightMargin;

        // E.g. itemViewWidth 1000, margins 20 each and spacing 16 give itemWidth 960: up to two
        // stories get (960 - 48) * 0.5 = 456 each, while three or more get (960 - 48) * 0.4 = 364
        // on a tablet or 960 * 0.6 - 16 = 560 on a phone, so three cards are wider than itemWidth.
        if (relatedStories.size() <= 2) {
            placeholderWidth = (int) ((itemWidth - 3 * spacing) * 0.5);
        } else {
            if (GlobalConfiguration.isTablet()) {
                placeholderWidth = (int) ((itemWidth - 3 * spacing) * 0.4);
            } else {
                placeholderWidth = (int) (itemWidth * 0.6) - spacing;
            }
        }

        // Keeps a very narrow itemViewWidth from giving a negative width to the StaticLayout and
        // the card params.
        placeholderWidth = Math.max(0, placeholderWidth);

        int index = 0;

        for (final Article related : relatedStories) {
            View view = inflater.inflate(R.layout.article_homefeed_related_story, null);
            TextView title = view.findViewById(R.id.related_title);
            TextView relatedText = view.findViewById(R.id.related_description);
            TextView source = view.findViewById(R.id.related_status);
            TextView created = view.findViewById(R.id.related_time);
            Space space = view.findViewById(R.id.space);
            View contextMenu = view.findViewById(R.id.related_contextMenu);

            ImageView image = view.findViewById(R.id.image);
            if (image != null) {
                // Promotes the article's first image to its top image, changing the Article
                // itself.
                if (!related.getImages().isEmpty()) {
                    related.setTopImage(related.getImages().get(0));
                }
                if (related.getTopImage() != null) {
                    // The drawable is cleared first; the thumbnail request shows until the main
                    // request replaces it with a cross-fade, and both use
                    // TopCropInsideTransformation.
                    image.setImageDrawable(null);
                    final RequestBuilder<Drawable> thumbnailRequest = Glide.with(image)
                            .load(ArticleImageLoaderFactory.create(null, related.getTopImage()))
                            .apply(RequestOptions.bitmapTransform(new TopCropInsideTransformation()));
                    Glide.with(image)
                            .load(ArticleImageLoaderFactory.create(null, related.getTopImage(), 800))
                            .apply(RequestOptions.bitmapTransform(new TopCropInsideTransformation()))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .thumbnail(thumbnailRequest)
                            .into(image);
                }
            }

            ArticleFontSizeManager.INSTANCE.setPreviewDecreasedTitleAppearance(title);
            ArticleFontSizeManager.INSTANCE.setPreviewRelatedTextAppearance(relatedText);
            ArticleFontSizeManager.INSTANCE.setPreviewAuthorAppearance(created);

            title.setText(related.getTitle() != null ? related.getTitle().getText() : "");

            // An issue takes priority over a source for the label and date; with neither, both are
            // emptied.
            if (related.getIssue() != null) {
                if (source != null) {
                    ArticleViewHelper.INSTANCE.bindSourceImage(related.getIssue(), source, false);
                }
                if (created != null) {
                    created.setText(ArticleViewHelper.INSTANCE.getIssueDate(getContext(), related.getIssue()));
                }
            } else if (related.getSource() != null) {
                if (source != null) {
                    source.setText(related.getSource().getCreatorName());
                }
                if (created != null) {
                    created.setText(ArticleViewHelper.INSTANCE.getPostDate(getContext(), related.getSource().getCreated()));
                }
            } else {
                if (source != null) {
                    source.setText(null);
                }
                created.setText(null);
            }

            String titleString = related.getTitle() != null ? related.getTitle().getText() : "";
            // Title and description share four lines: the title is laid out at the card width with
            // its own paint, so a three-line title leaves one line for the description, while four
            // or more hide the description and show the Space instead.
            int maxRelatedLines = 4;
            StaticLayout sl = new StaticLayout(titleString, title.getPaint(), placeholderWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
            int remainingLines = maxRelatedLines - sl.getLineCount();
            relatedText.setVisibility(remainingLines > 0 ? View.VISIBLE : View.GONE);
            space.setVisibility(remainingLines > 0 ? View.GONE : View.VISIBLE);

            if (remainingLines > 0) {
                relatedText.setMaxLines(remainingLines);
                relatedText.setText(related.getPreviewText());
            }

            // Cards fill the container's height at the computed width, and only cards before the
            // last get the spacing on their right.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(placeholderWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            if (index < relatedStories.size() - 1) {
                itemParams.rightMargin = spacing;
            }
            title.requestLayout();

            // Gives each card a positive offset, e.g. 3, 2 and 1 px for three stories, which marks
            // it as movable for applyParallaxEffect.
            view.setTranslationX(relatedStories.size() - index);
            mRelatedStories.addView(view, itemParams);

            ++index;

            if (contextMenu != null) {
                contextMenu.setOnClickListener(v -> listener.showContextMenu(related, v));
            }

            setupClickListener(listener, related, view);
        }
    }

    /**
     * Protected so a subclass can change what tapping a card does; by default the tap goes to
     * Listener.showArticle.
     */
    protected void setupClickListener(final Listener listener, final Article article, View view) {
        view.setOnClickListener(new No2TapOnClickListener() {
            @Override
            public void onSingleClick(View v) {
                listener.showArticle(article);
            }
        });
    }

    /**
     * A positive scrolledX gives delta = container width / 2.5 + scrolledX / 4 with two cards, or
     * / 3 otherwise; e.g. width 900, scrolledX 60 and three cards give 360 + 20 = 380. A zero or
     * negative scrolledX sets every card to 0.
     */
    public void applyParallaxEffect(int scrolledX) {
        int delta = scrolledX > 0
                ? (int) ((double) mRelatedStories.getWidth() / 2.5) +
                scrolledX / (mRelatedStories.getChildCount() == 2 ? 4 : 3)
                : 0;
        int itemsCount = Math.min(mRelatedStories.getChildCount(), 3);
        for (int i = 0; i < mRelatedStories.getChildCount(); i++) {
            // The counter starts at min(count, 3) and drops by one per card, so earlier cards move
            // less; past the third card it reaches zero and then goes negative, so those cards get
            // delta or more. A result of zero or below, or a card already at zero, pins it at zero
            // until bind runs again.
            int itemDelta = delta - GlobalConfiguration.getDimensionSize(30) * (itemsCount--);
            if (itemDelta <= 0 || mRelatedStories.getChildAt(i).getTranslationX() <= 0) {
                itemDelta = 0;
            }
            mRelatedStories.getChildAt(i).setTranslationX(itemDelta);
        }
    }

    /**
     * x and y are tested against the frame that ViewUtils.childFrameInParent gives for the first
     * related_contextMenu view found in adapterView; without such a view the result is false.
     */
    public boolean isPointInContextMenuButton(int x, int y, ViewGroup adapterView) {
        boolean result = false;
        View contextMenuBtn = adapterView.findViewById(R.id.related_contextMenu);
        if (contextMenuBtn != null) {
            Rect hitRect = ViewUtils.childFrameInParent(contextMenuBtn, adapterView);
            result = hitRect.contains(x, y);
        }
        return result;
    }

    /**
     * Card callbacks: showContextMenu comes from a card's menu button, showArticle from the card
     * itself.
     */
    public interface Listener {
        void showContextMenu(Article article, View view);
        void showArticle(Article article);
    }
}
