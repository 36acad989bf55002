/*
 * Lays out an article's images, except its top image, as thumbnail rows that fit a given width, at
 * most two rows. loadImages splits the images into portrait and landscape lists and pulls them
 * into row groups by a set of rules. addImages then inflates one thumbnail per image, sizes it
 * from the row's column count and the image's aspect, and loads it with Glide. When some images do
 * not fit, the last thumbnail shows a "+N more" badge. Each layout change posts reload, which
 * reruns loadImages with the stored list, top image and controller at the new width.
 */
package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.graphics.glide.ArticleImageLoaderFactory;
import com.evsanor.pressreader.android.core.layout.Image;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import ep.odyssey.PdfDocumentController;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class ArticleImages extends LinearLayout {

    public interface Listener {
        void onImageClick(Image image);
    }

    /**
     * width and height are the scaled image size that covers the thumbnail box of viewWidth by
     * viewHeight; addImages sets all four.
     */
    public static class ImageInfo {
        public Image image;
        public int width;
        public int height;
        public int viewWidth;
        public int viewHeight;

        public ImageInfo(Image image) {
            this.image = image;
        }
    }

    /**
     * One row of thumbnails, in display order.
     */
    private static class ImageGroup {
        public ImageGroup() {
            images = new ArrayList<>();
        }

        public ImageGroup(Image image) {
            images = new ArrayList<>();
            images.add(new ImageInfo(image));
        }

        public List<ImageInfo> images;

        public void addImage(int index, Image image) {
            images.add(index, new ImageInfo(image));
        }

        public void addImage(Image image) {
            images.add(new ImageInfo(image));
        }
    }

    private CompositeDisposable mSubscription = new CompositeDisposable();
    private PdfDocumentController mPdfController;
    private Listener mListener;
    private List<Image> mImages = new ArrayList<>();
    private Image mTopImage;
    private List<ImageGroup> imageGroup = new ArrayList<>();

    public ArticleImages(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        addOnLayoutChangeListener(new RecyclerViewEx.OnLayoutChangeListenerEx() {
            @Override
            protected void handleOnLayoutChanged() {
                // Posted so the rebuild, which removes and adds child views, runs after the layout
                // pass that triggered it.
                post(() -> reload(getWidth()));
            }
        });
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void clear() {
        // Disposes the subscriptions held in mSubscription; the container stays usable for later
        // adds.
        mSubscription.clear();
    }

    /**
     * Subclasses can return false to keep subscriptions across a detach.
     */
    protected boolean clearOnDetached() {
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (clearOnDetached()) {
            clear();
        }

        super.onDetachedFromWindow();
    }

    /**
     * Picks the widest image or the one with the largest area; on a tie the first seen wins, and
     * the pick is removed from the given list when asked. Returns null for an empty list.
     */
    private Image findLarge(List<Image> list, boolean removeFromList, boolean collectByWidth) {
        Image largestImage = null;
        for (Image image : list) {
            if (collectByWidth
                    ? (largestImage == null || largestImage.getRect().width < image.getRect().width)
                    : (largestImage == null || largestImage.getRect().width * largestImage.getRect().height < image.getRect().width * image.getRect().height)) {
                largestImage = image;
            }
        }

        if (largestImage != null && removeFromList) {
            list.remove(largestImage);
        }

        return largestImage;
    }

    public List<Image> getImages() {
        List<Image> images = new ArrayList<>();
        // Holds only the images in the shown rows, in row order, not the full list.
        for (ImageGroup group : imageGroup){
            for (ImageInfo imageInfo : group.images){
                images.add(imageInfo.image);
            }
        }

        return images;
    }

    public void reload(int width) {
        // After the first load, mImages no longer contains the top image.
        loadImages(mImages, mTopImage, mPdfController, width);
    }

    public void loadImages(List<Image> images, Image topImage, PdfDocumentController pdfController, int width) {
        mImages = images;
        mPdfController = pdfController;
        mTopImage = topImage;

        // Drops earlier subscriptions and thumbnails before rebuilding.
        mSubscription.clear();
        removeAllViews();

        imageGroup = new ArrayList<>();

        // Removes the top image from the caller's own list, which is also kept as mImages.
        images.remove(topImage);
        if (images.isEmpty()) {
            return;
        }

        List<Image> vImages = new ArrayList<>();
        List<Image> hImages = new ArrayList<>();

        for (Image image : images) {
            // Square images count as portrait.
            if (image.getRect().height >= image.getRect().width) {
                vImages.add(image);
            } else {
                hImages.add(image);
            }
        }

        ImageGroup currentImageGroup;
        // Builds up to three rows; the third is dropped below, so its images and any still left in
        // the lists only count toward the badge.
        while (imageGroup.size() <= 2 && (!vImages.isEmpty() || !hImages.isEmpty())) {
            if (vImages.size() + hImages.size() <= 1
                    || (!hImages.isEmpty() && vImages.size() + hImages.size() > 2 && imageGroup.size() % 3 == 0 && imageGroup.size() > 0 && imageGroup.get(imageGroup.size() - 1).images.size() > 1)
            ) {
                //1. Only one horizontal or portrait remains
                //2. Pyramid rule -> large/small/small and similar. Only if there are horizontal images remaining
                Image largeImage = findLarge(hImages.isEmpty() ? vImages : hImages, true, false);
                imageGroup.add(new ImageGroup(largeImage));
            } else if (vImages.size() + hImages.size() > 2) {
                //MxN grid rule. At least three remaining images
                if (vImages.size() >= 3) {
                    //Large portrait image in the middle, 2 portrait on sides
                    currentImageGroup = new ImageGroup();
                    // The widest portrait goes in the middle; inserting at 0 and 2 puts the next
                    // two portraits around it, giving [v0, widest, v1].
                    Image middleImage = findLarge(vImages, true, true);
                    currentImageGroup.addImage(middleImage);
                    currentImageGroup.addImage(0, vImages.remove(0));
                    currentImageGroup.addImage(2, vImages.remove(0));

                    imageGroup.add(currentImageGroup);
                } else if (hImages.size() >= 2) {
                    //2 landscape pictures in one row
                    currentImageGroup = new ImageGroup();
                    currentImageGroup.addImage(hImages.remove(0));
                    currentImageGroup.addImage(hImages.remove(0));

                    imageGroup.add(currentImageGroup);
                } else if (vImages.size() + hImages.size() > 1) {
                    //Horizontal image first, then portrait images up to two per row
                    currentImageGroup = new ImageGroup();
                    // Reached only with one landscape and two portraits, so the row is [landscape,
                    // portrait] and the other portrait waits for the next row.
                    if (!hImages.isEmpty()) {
                        currentImageGroup.addImage(hImages.remove(0));
                    }

                    if (!vImages.isEmpty()) {
                        currentImageGroup.addImage(vImages.remove(0));
                    }

                    if (currentImageGroup.images.size() < 2) {
                        if (!vImages.isEmpty()) {
                            currentImageGroup.addImage(vImages.remove(0));
                        }
                    }

                    imageGroup.add(currentImageGroup);
                }
            } else {
                //Last images rules. 1 or 2 images remaining
                currentImageGroup = new ImageGroup();

                // Exactly two images are left here, giving a mixed pair, two portraits or two
                // landscapes.
                if (hImages.size() > 0 && vImages.size() > 0) {
                    //One portrait and one horizontal
                    currentImageGroup.addImage(hImages.remove(0));
                    currentImageGroup.addImage(vImages.remove(0));
                }

                for (int i = 0; i < 2; i++) { // portrait first, then horizontal
                    if (currentImageGroup.images.size() < 2) {
                        if (!vImages.isEmpty()) {
                            currentImageGroup.addImage(vImages.remove(0));
                        } else if (!hImages.isEmpty()) {
                            currentImageGroup.addImage(hImages.remove(0));
                        }
                    }
                }

                imageGroup.add(currentImageGroup);
            }
        }

        // Seven landscapes make rows of 2, 2 and 2 with one left over; the third row is dropped,
        // four thumbnails show, and the last one reads +3.
        if (imageGroup.size() > 2) { //Show at most two rows of images
            imageGroup.remove(imageGroup.size() - 1);
        }

        // images.size() is the total without the top image, and it sets the badge count.
        addImages(width, images.size());
    }

    private void addImages(int width, int imagesCount) {
        int count = 0;
        int row = 0;

        Point point = GlobalConfiguration.getAppUsableScreenSize(getContext());

        for (ImageGroup group : imageGroup) {
            LinearLayout rowLayout = new LinearLayout(getContext(), null);
            rowLayout.setOrientation(HORIZONTAL);
            addView(rowLayout);
            row++;

            for (int col = 0; col < group.images.size(); col++) {
                count++;

                View thumbnailView = LayoutInflater.from(getContext())
                        .inflate(R.layout.article_image_thumbnail, rowLayout, false);
                ImageView imageView = thumbnailView.findViewById(R.id.image);
                // Only the last thumbnail of the last row gets the badge, and only when fewer
                // thumbnails are shown than images exist.
                if (col == group.images.size() - 1 && row == imageGroup
                        .size() && count < imagesCount) {
                    TextView txtCount = thumbnailView.findViewById(R.id.txtCount);
                    txtCount.setText("+" + (imagesCount - count));
                    View more = thumbnailView.findViewById(R.id.more);
                    more.setVisibility(View.VISIBLE);
                    TextView txtMore = thumbnailView.findViewById(R.id.txtMore);
                    txtMore.setText(getResources().getString(R.string.navigation_more).toLowerCase());
                }

                ImageInfo imageInfo = group.images.get(col);
                Image image = imageInfo.image;

                imageView.setTag(image);
                int separatorSize = GlobalConfiguration.getDimensionSize(5);
                int imageHeight = GlobalConfiguration.getDimensionSize(103);
                // Splits the row width evenly after separators; in three columns the middle gains
                // twice the side adjustment and the sides give it up, so the total holds: width
                // 1000, separator 5 and adjustment 10 give 320, 350 and 320.
                int imageWidth = (width - (group.images.size() - 1) * separatorSize) / group.images.size();
                if (group.images.size() == 3) {
                    if (col == 1) {
                        imageWidth += GlobalConfiguration.getDimensionSize(10) * 2;
                    } else {
                        imageWidth -= GlobalConfiguration.getDimensionSize(10);
                    }
                }
                if (group.images.size() == 1) {
                    // A lone image spans the full width at its own aspect, capped at 90% of the
                    // usable screen height; a wider-than-3:1 image is capped at 25%, so 2000x500
                    // at width 1000 on an 800-high screen gets 200 instead of 250.
                    imageWidth = width;

                    int maxImageHeight = Math.min((int) (imageWidth * 1f * image.getRect().height / image.getRect().width), (int) (point.y * 0.9f));
                    imageHeight = maxImageHeight;
                    boolean bumperImage = image.getRect().width * 1f / image.getRect().height > 3;
                    if (bumperImage) {
                        imageHeight = Math.min(maxImageHeight, (int) (point.y * 0.25f));
                    }
                }

                imageInfo.width = imageWidth;
                // Scales the image to the box width, or to the box height if it would come out too
                // short, so it covers the box: 400x100 in a 330 by 103 box gives 412 by 103.
                imageInfo.height = (int) (imageInfo.width * 1f * image.getRect().height / image.getRect().width);
                if (imageInfo.height < imageHeight) {
                    imageInfo.height = imageHeight;
                    imageInfo.width = (int) (imageInfo.height * 1f * image.getRect().width / image.getRect().height);
                }
                imageInfo.viewHeight = imageHeight;
                imageInfo.viewWidth = imageWidth;

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                if (col > 0) {
                    // Every column but the first gets a left separator, and every row gets a top
                    // one.
                    params.leftMargin = separatorSize;
                }
                params.topMargin = separatorSize;
                addThumbnailView(rowLayout, thumbnailView, params);

                if (mListener != null) {
                    // Reads the image from the view tag and checks the listener again at click
                    // time; no click handler is set if the listener is null during layout.
                    imageView.setOnClickListener(view -> {
                        if (mListener != null) {
                            mListener.onImageClick((Image) view.getTag());
                        }
                    });
                }

                // Thumbnails load without the PDF controller or a width limit, with a cross-fade.
                Glide.with(imageView)
                        .load(ArticleImageLoaderFactory.create(null, imageInfo.image))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageView);
            }
        }
    }

    /**
     * Overridable hook for how a thumbnail joins its row.
     */
    protected void addThumbnailView(ViewGroup parent, View thumbnailView, LinearLayout.LayoutParams params) {
        parent.addView(thumbnailView, params);
    }

    /**
     * Does nothing when the view or the bitmap is null.
     */
    protected void setImageBitmap(ImageView view, Bitmap bitmap) {
        if (view != null && bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
