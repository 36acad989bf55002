/*
 * One thumbnail cell of the page slider, showing a page preview, a page number or name, a
 * selection marker and a placeholder logo. build binds the cell to a page, sizes it from the
 * thumbnail width, marks it selected when the current page falls in the controller's range for it,
 * then starts the image. loadImage takes a cached bitmap or subscribes to the controller's load
 * observable, keeping at most one subscription, which cancelLoadImage disposes.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.graphics.PageBitmapLoader;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.newspaperview.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class PageSliderPageView extends LinearLayout {
    /**
     * Shared sizes, read once at class load from the ServiceLocator context.
     */
    private static int sImageHeight = ServiceLocator.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height);
    private static int sImageWidth = ServiceLocator.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.slider_item_width);
    private final View pageSliderRoot;
    /**
     * Records the last requested load state rather than whether a load is in flight: it stays true
     * after the image arrives, until loadImage(false) is called.
     */
    private boolean mLoadingImage;
    private Disposable mLoadImageSubscription;
    public final View viewSliderCurrent;
    public final ImageView imagePageSliderPreview;
    private View imagePageSliderPreviewTint;
    public Page page;
    /**
     * Range of page numbers this cell covers, according to the controller; buildSelection treats
     * its first and last entries as inclusive bounds.
     */
    private int[] pageListRange;
    private PageSliderController mPageSliderController;
    public final TextView txtSliderPageNumber;
    public final View viewDivider;
    private View logo;
    private int imageWidth;

    public PageSliderPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getLayoutId is called from the constructor, so an override runs before subclass fields
        // are set and must return a constant.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        pageSliderRoot = findViewById(R.id.pageSliderRoot);
        viewSliderCurrent = findViewById(R.id.viewSliderCurrent);
        viewDivider = findViewById(R.id.viewDivider);
        txtSliderPageNumber = findViewById(R.id.txtPageNumber);
        imagePageSliderPreview = findViewById(R.id.imagePreview);
        imagePageSliderPreviewTint = findViewById(R.id.imageTint);
        logo = findViewById(R.id.logo);
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public static int getImageHeight() {
        return sImageHeight;
    }

    public static int getThumbnailImageWidth(Page page) {
        BitmapFactory.Options options = PageBitmapLoader.getThumbnailBitmapSize(
                page.getLayout().getMyLibraryItem(), page.getNumber(),
                0, sImageHeight);

        if (options != null) {
            return options.outWidth;
        } else {
            return sImageWidth;
        }
    }

    public void build(PageSliderController pageSliderController, Page page, Page currentPage) {
        Page oldPage = this.page;
        this.page = page;
        setVisibility(this.page == null ? GONE : VISIBLE);

        // A null page hides the cell, drops its width to 0 and stops any load, leaving the other
        // views as they were.
        if (this.page == null) {
            imageWidth = 0;
            cancelLoadImage();
            return;
        }

        mPageSliderController = pageSliderController;
        pageListRange = mPageSliderController.getPageListRange(this.page);
        txtSliderPageNumber.setGravity(((page != null && page.getLayout().isRightToLeft())) ? Gravity.RIGHT : Gravity.LEFT);
        imageWidth = calculateThumbnailImageWidth();
        pageSliderRoot.getLayoutParams().width = imageWidth;

        if (GlobalConfiguration.isTablet() && page != null) {
            txtSliderPageNumber.setText(page.getName());
        }

        buildSelection(currentPage);

        // The logo is 10 dimension units narrower than the image but never wider than 60 units:
        // with those units at 10 and 60, a 50 wide image gives 40 and a 120 wide one gives 60.
        logo.getLayoutParams().width = Math.min(imageWidth - GlobalConfiguration.getDimensionSize(10), GlobalConfiguration.getDimensionSize(60));

        // On a recycled cell bound to a different page, the old load is cancelled and the old
        // bitmap cleared so the previous page's image is not shown; rebinding the same page keeps
        // both.
        if (oldPage == null || !oldPage.equals(page)) {
            cancelLoadImage();
            imagePageSliderPreview.setImageBitmap(null);
        }

        loadImage(true);
    }

    protected int calculateThumbnailImageWidth() {
        return getThumbnailImageWidth(page);
    }

    public void loadImage(boolean pLoad) {
        loadImage(pLoad, false);
    }

    public boolean isLoadingImage() {
        return mLoadingImage;
    }

    public void loadImage(boolean pLoad, boolean pForce) {

        if (page == null) {
            return;
        }

        // With a live subscription, a non-forced request does nothing; otherwise a cached bitmap
        // is applied at once, and only a cache miss starts a load.
        if (pLoad) {
            mLoadingImage = pLoad;
            if (pForce) {
                doLoadImage();
            } else if (mLoadImageSubscription == null || mLoadImageSubscription.isDisposed()) {
                PageSliderController.BitmapCache b = mPageSliderController.getBitmapCache(page);
                if (b != null) {
                    setImage(b);
                } else {
                    doLoadImage();
                }
            }
        } else {
            mLoadingImage = pLoad;
            cancelLoadImage();
        }
    }

    private void doLoadImage() {
        // Disposes any earlier subscription first, so two loads for different pages cannot both
        // set the image.
        cancelLoadImage();
        // observeOn moves delivery to the main thread, since setImage touches views whatever
        // thread the observable emits on.
        mLoadImageSubscription = mPageSliderController.loadImageObservable(page, getPageImageHeight())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setImage);
    }

    protected int getPageImageHeight() {
        return sImageHeight;
    }

    private void setImage(PageSliderController.BitmapCache b) {
        imagePageSliderPreview.setImageBitmap(b.bitmap);
        // INVISIBLE rather than GONE keeps the tint and logo in the layout, so the cell size does
        // not change.
        imagePageSliderPreviewTint.setVisibility(b.tint ? VISIBLE : INVISIBLE);
        logo.setVisibility(b.dummy || b.bitmap == null ? VISIBLE : INVISIBLE);
    }

    public void cancelLoadImage() {
        if (mLoadImageSubscription != null && !mLoadImageSubscription.isDisposed()) {
            mLoadImageSubscription.dispose();
        }
        // Cleared so that the next non-forced loadImage sees no subscription and starts fresh.
        mLoadImageSubscription = null;
    }

    public void buildSelection(Page pPage) {
        // Example: with a range of [4, 5], current page 5 is selected and page 6 is not; a null
        // range or null page means no selection.
        boolean selection = pPage != null && pageListRange != null
                && pPage.getNumber() >= pageListRange[0] && pPage.getNumber() <= pageListRange[pageListRange.length - 1];
        viewSliderCurrent.setVisibility(selection ? VISIBLE : INVISIBLE);
        // Layouts without a divider are allowed, hence the null check; the divider hides while the
        // cell is selected.
        if (viewDivider != null) {
            viewDivider.setVisibility(selection ? INVISIBLE : VISIBLE);
        }
    }

    public int getLayoutId() {
        return R.layout.page_slider_page;
    }
}
