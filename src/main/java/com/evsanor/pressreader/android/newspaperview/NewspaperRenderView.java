/*
 * Hosts one page-rendering child and a pool of page-loading indicators on top of it. The
 * constructor chooses a single-page or double-page renderer from the replicaType style attribute.
 * Each indicator is bound to a page id through its view tag. showProgress reuses a free or
 * matching indicator, or creates one, and places it. hideProgress moves all of them off screen and
 * frees their tags. invalidateProgress refreshes their percentages. Progress values come from a
 * PdfDocumentController, so until setPdfDocumentController is called, indicators show without
 * numbers.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evsanor.pressreader.android.view.LogoLoaderLayout;

import ep.odyssey.PdfDocumentController;

import java.util.ArrayList;
import java.util.List;

public class NewspaperRenderView extends CoordinatorLayout {
    private BaseRenderView mView;
    private static final int SINGLE_PAGE_VIEW = 0;
    private PdfDocumentController mPdfDocumentController;
    private List<LogoLoaderLayout> mProgress = new ArrayList<>();

    public NewspaperRenderView(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is not passed to the superclass; it is only used when reading the styled
        // attributes below.
        super(context, attrs);
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.NewspaperRenderView, defStyle, 0);

        // 0 or a missing attribute gives the single-page view; any other value gives the
        // double-page one.
        switch (styledAttrs.getInt(R.styleable.NewspaperRenderView_replicaType, SINGLE_PAGE_VIEW)) {
            case SINGLE_PAGE_VIEW:
                addCurrentView(new SinglePageNewspaperView(context, null));
                break;
            default:
                addCurrentView(new DoublePageNewspaperView(context, null));
        }

        styledAttrs.recycle();
    }

    public NewspaperRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The double-page renderer sees every event before this layout decides on interception;
        // the return value still comes from the superclass.
        if (mView instanceof DoublePageNewspaperView) {
            mView.dispatchTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setPdfDocumentController(PdfDocumentController pdfDocumentController) {
        mPdfDocumentController = pdfDocumentController;
    }

    private void addCurrentView(BaseRenderView view) {
        mView = view;
        // Index 0 keeps the renderer below the indicators, which are added later and so draw on
        // top.
        addView(mView, SINGLE_PAGE_VIEW);
    }

    void hideProgress() {
        for (View view : mProgress) {
            // Moves the indicator off screen rather than removing it; clearing the tag makes it
            // free for showProgress to reuse.
            view.setTranslationX(-500);
            view.setTag(null);
        }
    }

    void showProgress(Integer pageId, float inPageX, boolean inProgress, boolean isPageQueued) {
        // Reuse a free indicator or the one already bound to this page
        LogoLoaderLayout cprView = null;
        for (LogoLoaderLayout progress : mProgress) {
            // The tag holds an Integer, so equals compares page ids by value.
            if (progress.getTag() == null || progress.getTag().equals(pageId)) {
                cprView = progress;
                break;
            }
        }

        if (cprView == null) {
            cprView = new LogoLoaderLayout(getContext(), null);
            // Only the second bar is used, as a 0..100 percentage bar.
            cprView.getProgressBar().setVisibility(View.GONE);
            cprView.getProgressBar2().setMax(100);
            cprView.getProgressBar2().setVisibility(VISIBLE);
            addView(cprView);
            ((CoordinatorLayout.LayoutParams)cprView.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
            mProgress.add(cprView);
        }
        cprView.setTag(pageId);
        cprView.setLogoVisibility(inProgress ? INVISIBLE : VISIBLE);
        cprView.getProgressBar2().setVisibility(isPageQueued ? GONE : VISIBLE);
        // Centres the logo on inPageX; for example 300 with a logo width of 80 gives a translation
        // of 260.
        cprView.setTranslationX(inPageX - cprView.getLogoWidth() / 2.0f);

        if (mPdfDocumentController != null)
            setProgress(pageId, cprView);
    }

    private void setProgress(Integer pageId, LogoLoaderLayout c) {
        int progress = mPdfDocumentController.getCompleteProgress(pageId);
        // A value of 0 or less, or exactly 100, shows as indeterminate instead of a fixed bar.
        c.getProgressBar2().setIndeterminate(progress <= 0 || progress == 100);
        c.getProgressBar2().setProgress(progress);
    }

    public void invalidateProgress() {
        if (mPdfDocumentController == null)
            return;
        for (LogoLoaderLayout c : mProgress) {
            // Indicators whose tag was cleared by hideProgress are skipped.
            Integer pageId = (Integer) c.getTag();
            if (pageId != null) {
                setProgress(pageId, c);
            }
        }
    }

    public BaseRenderView getCurrent() {
        return mView;
    }
}
