/*
 * Wraps a native PDF engine loaded from the "odyssey" library. The static initializer loads the
 * library, runs its static setup, registers CJK fallback fonts and records whether all of this
 * succeeded. Each instance opens one file through one of three native open calls (plain, password
 * or file key) and keeps the returned handle in m_nativePdfDoc, where 0 means no open document.
 * Render and size calls convert an issue page number to an index in this file by subtracting the
 * start page offset, so a file holding only part of an issue needs setStartPageOffset before those
 * calls. requestRelease stops rendering and then frees the native document.
 */
package ep.odyssey;

import android.graphics.Bitmap;

import com.evsanor.pressreader.android.core.mylibrary.Encryption;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.resources.ResourceUrl;
import com.evsanor.pressreader.android.di.ServiceLocator;

import java.io.File;

import timber.log.Timber;

public class PdfDocument
{

    /**
     * Becomes true only after the library load, initFields and font registration all finish
     * without throwing, so callers can check isPDFSupported before creating documents.
     */
    private static boolean IS_SUPPORTED = false;

    /**
     * Handle set by the native open calls; the render methods return false while it is 0, and the
     * controller reads it to judge validity.
     */
    public long m_nativePdfDoc;
    private final String mPdfPath;
    public boolean m_isUseBitmapScaleDown = false;

    /**
     * Set together with m_isUseBitmapScaleDown through setBitmapScaleDown.
     */
    public float m_bitmapScaleDownThreshold = 0.7f;
    private boolean mIsReleased;
    private boolean m_isRenderAnnotation = false;

    private boolean m_isReplaceTextField = false;

    private String m_textFieldTitle = "PD_CUSTOMERINFO_0";

    private String m_textFieldText = "NOT FOR SALE. PRINTED BY PRESSREADER. ALL RIGHTS RESERVED";

    private static final long RENDER_TIMEOUT_MS = 100000;

    /**
     * Subtracted from every page number given to the render and size methods; for a file starting
     * at issue page 11 the controller sets 10, so page 15 becomes index 5.
     */
    private int mStartPageOffset = 0;
    private native boolean renderPage(Bitmap bitmapCopy, int pageIndex, float xOffset,
            float yOffset);
    private native boolean renderPageWithBackground(Bitmap bitmapCopy, int pageIndex,
                                                        float xOffset, float yOffset,
                                                        int bitmapColor);
    private native float getPageWidth(int pageIndex);
    private native float getPageHeight(int pageIndex);
    private native boolean renderSlice(Bitmap bitmapCopy, int pageIndex, int sliceX, int sliceY,
            int sliceWidth, int sliceHeight, float pageToBitmapX, float pageToBitmapY);
    private native boolean renderSliceWithBackground(Bitmap bitmapCopy, int pageIndex,
                                                         int sliceX, int sliceY,
                                                         int sliceWidth, int sliceHeight,
                                                         float pageToBitmapX, float pageToBitmapY,
                                                         int bitmapColor);
    private native long createNativePdfDoc(String filename, String fontPath);
    private native void setMapFilePath(String mapFilePath);
    private native void stopRender();
    private native void releaseNativePdfDoc();
    private static native void initFields();
    private static native boolean addFontFallBack(String fontName, String fontPath);
    private native long createNativePdfDocWithPassword(String filename, String ownerPassword, String userPassword, String fontPath);
    private native long createNativePdfDocWithFileKey(String filename, String fontPath, byte[] fileKey);
    public native int getPageCount();

    static {
        // Throwable is caught because a failed library load raises an Error, not an Exception; any
        // failure is logged and leaves IS_SUPPORTED false instead of failing class initialization.
        try {
            System.loadLibrary("odyssey");
            initFields();
            addFallbackFonts();
            IS_SUPPORTED = true;
        } catch (Throwable t) {
            Timber.e(t);
            IS_SUPPORTED = false;
        }
    }

    public static boolean isPDFSupported() {
        return IS_SUPPORTED;
    }

    /**
     * Uses the one string as both owner and user password; the font directory is passed with a
     * trailing slash, as in the other open calls.
     */
    protected PdfDocument(String pdfFileName, String password)
    {
        mPdfPath = pdfFileName;
        m_nativePdfDoc = createNativePdfDocWithPassword(mPdfPath, password, password, ResourceUrl.PDF_FONTS.getDirectory()
                .getAbsolutePath() + "/");

    }

    protected PdfDocument(MyLibraryItem item, int clientNumber, String deviceId, String activationPassword) {
        this(item.getPdfFile(), item, clientNumber, deviceId, activationPassword);
    }

    /**
     * Picks the native open call from item.EncryptionType; on any failure it logs, reports a
     * PdfDocumentOpenException carrying the path, type and title, then rethrows the original so
     * the caller still fails.
     */
    protected PdfDocument(File file, MyLibraryItem item, int clientNumber, String deviceId, String activationPassword)
    {
        mPdfPath = file.getAbsolutePath();
        try {
            // Encryption type 1: password protected, 0: plain pdf, otherwise: file key
            if (item.EncryptionType == 1)
            {
                byte[] data = Encryption.password(item.getCertificateString(), clientNumber, deviceId,
                        activationPassword, item.getIssueId());

                // new String would throw on a null array, so a missing password becomes an empty
                // array.
                if (data == null)
                {
                    data = new byte[] {};
                }
                // Bytes are decoded with the platform default charset.
                String password = new String(data);
                m_nativePdfDoc = createNativePdfDocWithPassword(mPdfPath, password, password, ResourceUrl.PDF_FONTS.getDirectory()
                        .getAbsolutePath() + "/");
            }
            else if (item.EncryptionType == 0) {
                m_nativePdfDoc = createNativePdfDoc(mPdfPath, ResourceUrl.PDF_FONTS.getDirectory()
                        .getAbsolutePath() + "/");
            }
            else
            {
                byte[] fileKey = Encryption.decrypt(item.getCertificateString(), clientNumber, deviceId,
                        activationPassword);

                // Swaps a null key for an empty array so the native call always receives an array.
                if (fileKey == null)
                {
                    fileKey = new byte[] {};
                }

                m_nativePdfDoc = createNativePdfDocWithFileKey(mPdfPath, ResourceUrl.PDF_FONTS.getDirectory()
                        .getAbsolutePath() + "/", fileKey);
            }
        } catch (Throwable t) {
            Timber.e(t);
            String message = "Unable to open " + mPdfPath + " EncryptionType=" + item.EncryptionType + " title=" + item.getTitle() + " " + t.getMessage();
            ServiceLocator.getInstance().getCrashReportService().sendHandledException(new PdfDocumentOpenException(message));
            throw t;
        }
    }

    public void setStartPageOffset(int offset) {
        mStartPageOffset = offset;
    }

    /**
     * Registers one fallback font file for four CJK character collections, but only when that file
     * exists in the fallback subfolder of the font directory; otherwise nothing is registered.
     * Runs once from the static initializer.
     */
    private static void addFallbackFonts() {
        String fontPath = ResourceUrl.PDF_FONTS.getDirectory().getAbsolutePath() + "/";
        File tempFile = new File(fontPath + "fallback/DroidSansFallback.ttf");
        if (tempFile.exists()) {
            addFontFallBack("Adobe-CNS1", fontPath + "fallback/DroidSansFallback.ttf");
            addFontFallBack("Adobe-Japan1", fontPath + "fallback/DroidSansFallback.ttf");
            addFontFallBack("Adobe-GB1", fontPath + "fallback/DroidSansFallback.ttf");
            addFontFallBack("Adobe-Korea1", fontPath + "fallback/DroidSansFallback.ttf");
        }
    }

    public void setIsRenderAnnotation(boolean isRender)
    {
        m_isRenderAnnotation = isRender;
    }

    public void setIsRenderTextField(boolean isRender)
    {
        m_isReplaceTextField = isRender;
    }

    public void setTextFieldTitle(String title)
    {
        m_textFieldTitle = title;
    }

    public void setTextFieldText(String text)
    {
        m_textFieldText = text;
    }

    public void setBitmapScaleDown(boolean isUsed, float threshold)
    {
        m_isUseBitmapScaleDown = isUsed;
        m_bitmapScaleDownThreshold = threshold;
    }

    /**
     * Returns false without touching native code while the handle is 0. The render methods are
     * synchronized, so each document runs one native render at a time; stopRenderBitmap is not
     * synchronized, so another thread can call it while a render holds the lock.
     */
    public synchronized boolean renderPageToBitmap(Bitmap bitmapCopy, int pageIndex,
            float xOffset, float yOffset)
    {
        if (m_nativePdfDoc == 0)
            return false;

        return renderPage(bitmapCopy, pageIndex - mStartPageOffset, xOffset, yOffset);
    }

    public synchronized boolean renderPageToBitmapWithBackground(Bitmap bitmapCopy, int pageIndex,
                                                                 float xOffset, float yOffset,
                                                                 int bitmapColor)
    {
        if (m_nativePdfDoc == 0)
            return false;

        return renderPageWithBackground(bitmapCopy, pageIndex - mStartPageOffset, xOffset, yOffset, bitmapColor);
    }

    /**
     * Renders only the given slice of the page, using the page-to-bitmap factors passed by the
     * caller, with the same zero-handle check and page offset as full-page rendering.
     */
    public synchronized boolean renderPageSliceToBitmap(Bitmap bitmapCopy, int pageIndex,
            int sliceX, int sliceY, int sliceWidth, int sliceHeight, float pageToBitmapX,
            float pageToBitmapY)
    {
        if (m_nativePdfDoc == 0)
            return false;

        return renderSlice(bitmapCopy, pageIndex - mStartPageOffset, sliceX, sliceY, sliceWidth, sliceHeight,
                pageToBitmapX, pageToBitmapY);
    }

    public synchronized boolean renderPageSliceToBitmapWithBackground(Bitmap bitmapCopy, int pageIndex,
                                                                      int sliceX, int sliceY,
                                                                      int sliceWidth, int sliceHeight,
                                                                      float pageToBitmapX, float pageToBitmapY,
                                                                      int bitmapColor)
    {
        if (m_nativePdfDoc == 0)
            return false;

        return renderSliceWithBackground(bitmapCopy, pageIndex - mStartPageOffset, sliceX, sliceY, sliceWidth, sliceHeight,
                pageToBitmapX, pageToBitmapY, bitmapColor);
    }

    /**
     * Unlike the render methods, this skips the zero-handle check and calls native code directly.
     */
    public float getWidth(int pageIndex)
    {
        return getPageWidth(pageIndex - mStartPageOffset);
    }

    public float getHeight(int pageIndex)
    {
        return getPageHeight(pageIndex - mStartPageOffset);
    }

    public void stopRenderBitmap()
    {
        stopRender();
    }

    private void release() {
        releaseNativePdfDoc();
    }

    /**
     * Sets the flag first, then asks any running render to stop before the native document is
     * freed.
     */
    public void requestRelease() {
        this.mIsReleased = true;
        stopRenderBitmap();
        release();
    }

    public boolean isReleased() {
        return mIsReleased;
    }

    public String getPdfPath() {
        return mPdfPath;
    }

    /**
     * Built only to carry the open-failure message to the crash report service; the constructor
     * rethrows the original throwable, not this one.
     */
    private static class PdfDocumentOpenException extends RuntimeException {
        public PdfDocumentOpenException(String message) {
            super(message);
        }
    }



}
