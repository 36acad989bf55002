/*
 * Turns a numeric view type into a newly built flow row holder. It switches over type constants
 * from FlowBlock and ArticleViewBlock and calls the matching holder's creator with the parent
 * container. Each creator inflates its own layout against that parent, so the factory keeps no
 * state, caches nothing, and every call yields a fresh holder. Composite multi-article layouts are
 * grouped by the column count in their constant names and come from the twoColumn, threeColumn and
 * fourColumn packages. A type with no matching case ends in an IllegalArgumentException.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh;

import android.view.ViewGroup;

import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.fourColumn.EightArticlesWithImages;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.fourColumn.FiveArticlesThreeWithImagesTwoSide;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.fourColumn.FourArticlesNoImages;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.fourColumn.FourArticlesTwoWithImagesTwoNoImages;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.fourColumn.FourArticlesTwoWithImagesTwoNoImagesLongTitles;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.fourColumn.FourArticlesWithImages;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.fourColumn.SixArticlesNoImages;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.fourColumn.ThreeArticlesCenterImageTwoSide;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.fourColumn.ThreeArticlesCenterImageTwoSideOneRow;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.fourColumn.ThreeArticlesNoImage;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.fourColumn.ThreeArticlesNoImage2SideWithImage;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.fourColumn.ThreeArticlesNoImageOneSideWithImage;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.fourColumn.ThreeArticlesNoImages2Column;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.fourColumn.ThreeArticlesOneImage2Column2Side;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.fourColumn.ThreeArticlesOneImage2Side;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.fourColumn.UpToFourArticles;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.threeColumn.FiveArticlesNoImages;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.threeColumn.FourArticlesTwoImages;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.threeColumn.OneArticleOneImage;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.threeColumn.SixArticlesWithImages;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.threeColumn.ThreeArticlesNoImagesOneNoText;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.threeColumn.ThreeArticlesOneImage;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.threeColumn.ThreeArticlesTwoImages;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.threeColumn.ThreeArticlesWithImages;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.threeColumn.TwoArticlesCenterImage;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.threeColumn.TwoArticlesLeftImage;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.threeColumn.TwoArticlesRightImage;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.threeColumn.UpToThreeArticles;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.twoColumn.FourArticlesOneLargeTwoSmallImages;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.twoColumn.FourArticlesThreeSmallImages;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.twoColumn.SingleArticle;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.twoColumn.SingleArticleRightImage;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.twoColumn.ThreeArticlesNoImages;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.twoColumn.ThreeArticlesOneLargeImage;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.twoColumn.ThreeArticlesTwoSmallImages;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.twoColumn.TwoArticlesNoImages;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.twoColumn.TwoArticlesOneImage;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.twoColumn.TwoArticlesWithImages;
import com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.twoColumn.UpToTwoArticles;
import com.evsanor.pressreader.android.reading.nativeflow.vm.ArticleViewBlock;

/**
 * Holds no fields, so a single instance can be shared and reused for every createViewHolder call.
 */
public class FlowBlockViewHolderFactory {

    /**
     * The type value must be the same number the list uses for the row's block; the case bodies
     * pass only the parent to the creators and never see block data, so binding the holder to
     * content happens elsewhere.
     */
    public FlowItemViewHolder createViewHolder(ViewGroup parent, int type) {
        // Because FlowBlock and ArticleViewBlock constants share one switch, Java requires them
        // all to be compile-time constants with distinct values; a clash between the two classes
        // stops compilation rather than silently routing a type to the wrong holder.
        switch (type) {
            case FlowBlock.TYPE_ARTICLE:
                // Holders called through Companion expose their creator on a companion object,
                // while the others use a plain static create; the call style has to match how each
                // holder declares it.
                return ArticleViewHolder.Companion.create(parent);
            case FlowBlock.TYPE_ADBLOCK:
                return AdBlockViewHolder.create(parent);
            // The three loading types build the same LoadingViewHolder class and differ only in
            // the layout each creator inflates.
            case FlowBlock.TYPE_LOADING_FULL:
                return LoadingViewHolder.createFullScreen(parent);
            case FlowBlock.TYPE_LOADING:
                return LoadingViewHolder.create(parent);
            case FlowBlock.TYPE_LOADING_MANUAL:
                return LoadingViewHolder.createManualLoading(parent);
            // Recommended, campaign gift, empty search result and bookmarked page set rows each
            // map to their own holder; PageSetViewHolder binds a BookmarkedPageSet taken from its
            // block.
            case FlowBlock.TYPE_RECOMMENDED:
                return RecommendedViewHolder.Companion.create(parent);
            case FlowBlock.TYPE_CAMPAIGN_GIFT:
                return CampaignGiftViewHolder.create(parent);
            case FlowBlock.TYPE_SEARCH_NOTHING:
                return EmptyResultViewHolder.create(parent);
            case FlowBlock.TYPE_BOOKMARKED_PAGE_SET:
                return PageSetViewHolder.create(parent);
            // TYPE_SECTION shares its holder with the two home-feed section types handled near the
            // end of the switch, so all three render through HomeFeedSectionFlowObjectViewHolder.
            case FlowBlock.TYPE_SECTION:
                return HomeFeedSectionFlowObjectViewHolder.create(parent);
            // Article display variants are keyed by ArticleViewBlock constants, while plain
            // TYPE_ARTICLE uses ArticleViewHolder; InvertedArticleViewHolder and
            // InnerFullArticleViewHolder subclass ArticleViewHolder and change only the inflated
            // layout.
            case ArticleViewBlock.TYPE_ARTICLE_ANCHOR:
                return AnchorArticleViewHolder.create(parent);
            // The continue row for home-feed sections has its own holder, separate from the
            // section holder.
            case FlowBlock.TYPE_SECTION_HOMEFEED_CONTINUE:
                return HomeFeedSectionContinueViewHolder.create(parent);
            case ArticleViewBlock.TYPE_ARTICLE_SMALL:
                return SmallArticleViewHolder.create(parent);
            case ArticleViewBlock.TYPE_ARTICLE_COMPACT:
                return CompactArticleViewHolder.create(parent);
            case ArticleViewBlock.TYPE_ARTICLE_COMPACT_IMAGE:
                return CompactArticleImageViewHolder.create(parent);
            case ArticleViewBlock.TYPE_ARTICLE_INVERT:
                return InvertedArticleViewHolder.create(parent);
            case ArticleViewBlock.TYPE_ARTICLE_INNER:
                return InnerFullArticleViewHolder.create(parent);
            // The interests header and the interests list use separate holders, both built through
            // their companion objects.
            case FlowBlock.TYPE_INTERESTS_SECTION_HEADER:
                return InterestsHeaderViewHolder.Companion.create(parent);
            case FlowBlock.TYPE_INTERESTS_SECTION:
                return InterestsViewHolder.Companion.create(parent);
            // Two-column composites: the constant name encodes article count and image
            // arrangement, e.g. 2COL_3ART_1LARGEIMAGE maps to ThreeArticlesOneLargeImage from the
            // twoColumn package.
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_2COL_2ART:
                return TwoArticlesWithImages.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_2COL_1ART:
                return SingleArticle.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_2COL_2ART_NOIMAGES:
                return TwoArticlesNoImages.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_2COL_3ART_1LARGEIMAGE:
                return ThreeArticlesOneLargeImage.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_2COL_4ART_1LARGE_2SMALL_IMAGES:
                return FourArticlesOneLargeTwoSmallImages.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_2COL_3ART_2SMALLIMAGES:
                return ThreeArticlesTwoSmallImages.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_2COL_4ART_3SMALLIMAGES:
                return FourArticlesThreeSmallImages.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_2COL_1ART_IMAGE:
                return SingleArticleRightImage.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_2COL_2ART_1IMAGE:
                return TwoArticlesOneImage.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_2COL_3ART_NO_IMAGE:
                return ThreeArticlesNoImages.Companion.create(parent);
            // The UNIVERSAL type of each column group maps to an UpTo holder: UpToTwoArticles
            // here, with UpToThreeArticles and UpToFourArticles below.
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_2COL_UNIVERSAL:
                return UpToTwoArticles.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_3COL_3ART_NOIMAGE:
                // Fully qualified because the imported class with the simple name
                // ThreeArticlesNoImages is the twoColumn one; without the package prefix this case
                // would build the two-column holder instead of the three-column one.
                return com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.threeColumn.ThreeArticlesNoImages.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_3COL_3ART_NOIMAGE_1NOTEXT:
                return ThreeArticlesNoImagesOneNoText.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_3COL_3ART_WITHIMAGES:
                return ThreeArticlesWithImages.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_3COL_3ART_1IMAGE:
                return ThreeArticlesOneImage.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_3COL_3ART_2IMAGES:
                return ThreeArticlesTwoImages.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_3COL_1ART_1IMAGE:
                return OneArticleOneImage.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_3COL_2ART_NOIMAGE:
                // Same clash as above: the imported TwoArticlesNoImages is the twoColumn one, so
                // the threeColumn class has to be named by its full package.
                return com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.threeColumn.TwoArticlesNoImages.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_3COL_2ART_RIGHTIMAGE:
                return TwoArticlesRightImage.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_3COL_2ART_LEFTIMAGE:
                return TwoArticlesLeftImage.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_3COL_2ART_CENTERIMAGE:
                return TwoArticlesCenterImage.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_3COL_4ART_2IMAGES:
                return FourArticlesTwoImages.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_3COL_5ART_NOIMAGE:
                return FiveArticlesNoImages.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_3COL_6ART_WITHIMAGES:
                return SixArticlesWithImages.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_3COL_UNIVERSAL:
                return UpToThreeArticles.Companion.create(parent);
            // Four-column composites all resolve to fourColumn imports; ThreeArticlesNoImage used
            // below differs by one letter from the twoColumn ThreeArticlesNoImages used for the
            // 2COL_3ART_NO_IMAGE case.
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_4COL_3ART_2SIDE:
                return ThreeArticlesOneImage2Side.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_4COL_4ART_NOIMAGE:
                return FourArticlesNoImages.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_4COL_4ART_IMAGES:
                return FourArticlesWithImages.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_4COL_3ART_2COL_2SIDE:
                return ThreeArticlesOneImage2Column2Side.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_4COL_5ART_IMAGES:
                return FiveArticlesThreeWithImagesTwoSide.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_4COL_4ART_2NOIMAGES:
                return FourArticlesTwoWithImagesTwoNoImages.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_4COL_4ART_2NOIMAGES_LONG:
                return FourArticlesTwoWithImagesTwoNoImagesLongTitles.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_4COL_8ART_IMAGES:
                return EightArticlesWithImages.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_4COL_6ART_NOIMAGE:
                return SixArticlesNoImages.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_4COL_3ART_CENTER_2SIDE:
                return ThreeArticlesCenterImageTwoSide.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_4COL_3ART_CENTER_2SIDE_ONEROW:
                return ThreeArticlesCenterImageTwoSideOneRow.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_4COL_3ART_NOIMAGE:
                return ThreeArticlesNoImage.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_4COL_3ART_2SIDE_IMAGE:
                return ThreeArticlesNoImage2SideWithImage.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_4COL_3ART_ONESIDE:
                return ThreeArticlesNoImageOneSideWithImage.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_4COL_3ART_NOIMAGE_2COL:
                return ThreeArticlesNoImages2Column.Companion.create(parent);
            case FlowBlock.TYPE_ARTICLE_COMPOSITE_4COL_UNIVERSAL:
                return UpToFourArticles.Companion.create(parent);
            // Both home-feed section types fall through to one return, giving them the same holder
            // as TYPE_SECTION.
            case FlowBlock.TYPE_SECTION_HOMEFEED:
            case FlowBlock.TYPE_SECTION_HOMEFEED_HEADER:
                return HomeFeedSectionFlowObjectViewHolder.create(parent);
            // End of stream, debug-unknown and debug blocks each get a dedicated holder;
            // EndOfStreamViewHolder binds nothing and only shows its layout.
            case FlowBlock.TYPE_END_OF_STREAM:
                return EndOfStreamViewHolder.create(parent);
            case FlowBlock.TYPE_DEBUGUNKOWN:
                return DebugUnknownViewHolder.create(parent);
            case FlowBlock.TYPE_DEBUG:
                return DebugViewHolder.create(parent);
            // Any type without a case, including a new constant not wired in here, fails loudly: a
            // type of 42 with no match throws with the message "42 not implemented" rather than
            // returning null to the list.
            default:
                throw new IllegalArgumentException(type + " not implemented");
        }
    }
}
