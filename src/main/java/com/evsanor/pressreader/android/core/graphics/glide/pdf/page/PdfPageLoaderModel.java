/*
 * A value object describing one page render for PdfPageFetcher. It holds the document controller,
 * the page, two scaling flags and a shift fixed at 2. The constructor makes the flags mutually
 * exclusive, with proportional taking priority, so the fetcher applies at most one scaling branch.
 */
package com.evsanor.pressreader.android.core.graphics.glide.pdf.page;

import com.evsanor.pressreader.android.core.layout.Page;

import ep.odyssey.PdfDocumentController;

public class PdfPageLoaderModel {
    public final int mShift;
    public final PdfDocumentController mPdfDocumentController;
    public final Page mPage;
    public final boolean mIsScaledProportinally;
    public final boolean mIsScaledByWidthOnly;

    public PdfPageLoaderModel(PdfDocumentController pdfDocumentController, Page page, boolean isScaledProportinally, boolean isScaledByWidthOnly) {
        mShift = 2;
        mPdfDocumentController = pdfDocumentController;
        mPage = page;
        mIsScaledProportinally = isScaledProportinally;
        // Example: passing (true, true) stores proportional as true and width-only as false.
        mIsScaledByWidthOnly = isScaledByWidthOnly && !isScaledProportinally;
    }

    public PdfPageLoaderModel(PdfDocumentController pdfDocumentController, Page page) {
        this(pdfDocumentController, page, false, false);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses the page, compared through isTheSamePage, and the two flags. The
        // controller and the shift are not compared.
        if (obj instanceof PdfPageLoaderModel) {
            if (mPage.isTheSamePage(((PdfPageLoaderModel) obj).mPage)) {
                PdfPageLoaderModel model = (PdfPageLoaderModel) obj;
                if (mIsScaledProportinally == model.mIsScaledProportinally && mIsScaledByWidthOnly == model.mIsScaledByWidthOnly) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The standard 17/31 combination over the page, shift, both flags and the controller's
        // hash.
        int result = 17;
        result = 31 * result + mPage.hashCode();
        result = 31 * result + mShift;
        result = 31 * result + (mIsScaledProportinally ? 1 : 0);
        result = 31 * result + (mIsScaledByWidthOnly ? 1 : 0);
        result = 31 * result + mPdfDocumentController.hashCode();
        return result;
    }
 }
