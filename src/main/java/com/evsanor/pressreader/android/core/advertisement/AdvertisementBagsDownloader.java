/*
 * Downloads the custom bag images attached to a library item into their cache files, streaming
 * each URL to disk. downloadAdvertisementBag is the entry point: it marks the item's issue id as
 * in progress in a shared synchronized set, hands each bag variant that has a non-empty URL to
 * downloadIcon, then clears the mark. The single instance is created eagerly and shared, so the
 * in-progress set spans all callers.
 */
package com.evsanor.pressreader.android.core.advertisement;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import timber.log.Timber;

public class AdvertisementBagsDownloader {

    private static AdvertisementBagsDownloader sInstance = new AdvertisementBagsDownloader();
    /**
     * Issue ids whose bags are being fetched; a second call for the same issue while the first is
     * running returns false instead of downloading twice.
     */
    private Set<String> mCurrentlyDownloadingAdvertisement;

    private AdvertisementBagsDownloader() {
        mCurrentlyDownloadingAdvertisement = Collections.synchronizedSet(new HashSet<String>());
    }

    public static AdvertisementBagsDownloader getInstance() {
        return sInstance;
    }

    /**
     * Returns true once every applicable variant has been attempted, even when single downloads
     * fail or are skipped as cached, because downloadIcon's results are not checked.
     */
    public boolean downloadAdvertisementBag(MyLibraryItem myLibraryItem) {
        if (mCurrentlyDownloadingAdvertisement.contains(myLibraryItem.getIssueId())) {
            return false;
        }

        mCurrentlyDownloadingAdvertisement.add(myLibraryItem.getIssueId());

        AdvertisementPlasticBag advertisementPlasticBag = myLibraryItem.getAdvertisementPlasticBag();
        if (advertisementPlasticBag == null) {
            // The mark is removed before returning so that a later call for this issue is not
            // blocked.
            mCurrentlyDownloadingAdvertisement.remove(myLibraryItem.getIssueId());
            return false;
        }

        downloadPlasticBags(myLibraryItem, advertisementPlasticBag);

        mCurrentlyDownloadingAdvertisement.remove(myLibraryItem.getIssueId());

        System.out.println(":::::::::: advertisement display is downloaded for " + myLibraryItem.getTitle());
        return true;
    }

    /**
     * Each of the six variants (three regular, three newsstand) is checked on its own, so a bag
     * may download any subset of them; every call passes force false, so a file already in the
     * cache is kept.
     */
    private void downloadPlasticBags(MyLibraryItem myLibraryItem, AdvertisementPlasticBag advertisementPlasticBag) {
        //Plastic bag
        if (advertisementPlasticBag.isCustomBag()) {
            downloadIcon(myLibraryItem.getAdvertisementBag(), advertisementPlasticBag.getUrl(), false);
        }
        if (advertisementPlasticBag.isCustomAdviceBag()) {
            downloadIcon(myLibraryItem.getAdvertisementAdviceBag(), advertisementPlasticBag.getAdviceUrl(), false);
        }
        if (advertisementPlasticBag.isCustomUnreadBag()) {
            downloadIcon(myLibraryItem.getAdvertisementUnreadBag(), advertisementPlasticBag.getUnreadUrl(), false);
        }
        //Newstand size
        if (advertisementPlasticBag.isCustomNewstandBag()) {
            downloadIcon(myLibraryItem.getAdvertisementNewstandBag(), advertisementPlasticBag.getNewstandUrl(), false);
        }
        if (advertisementPlasticBag.isCustomNewstandAdviceBag()) {
            downloadIcon(myLibraryItem.getAdvertisementNewstandAdviceBag(), advertisementPlasticBag.getNewstandAdviceUrl(), false);
        }
        if (advertisementPlasticBag.isCustomNewstandUnreadBag()) {
            downloadIcon(myLibraryItem.getAdvertisementNewstandUnreadBag(), advertisementPlasticBag.getNewstandUnreadUrl(), false);
        }
    }

    /**
     * Returns false when the file is already cached (unless forced), the URL is malformed or the
     * download fails with an IOException (the partial file is then deleted); returns true otherwise.
     */
    public boolean downloadIcon(File cacheFile, String pUrl, boolean force) {

        if (cacheFile.exists() && !force) {
            return false;
        }

        URL url;
        try {
            url = new URL(pUrl);
        } catch (MalformedURLException e) {
            Timber.e(e);
            return false;
        }

        try (ReadableByteChannel rbc = Channels.newChannel(url.openStream());
             FileOutputStream fos = new FileOutputStream(cacheFile)) {
            FileChannel channel = fos.getChannel();

            // Copies in 16384-byte chunks: each read fills the buffer, flip exposes the bytes just
            // read for writing, and clear resets the buffer for the next read.
            ByteBuffer buffer = ByteBuffer.allocate(0x4000);
            while (rbc.read(buffer) != -1) {
                ((Buffer) buffer).flip();
                channel.write(buffer);
                ((Buffer) buffer).clear();
            }
            ((Buffer) buffer).flip();

        } catch (IOException e) {
            Timber.e(e);
            // Deleting the partial file matters because the existence check above would otherwise
            // treat it as a complete cached copy on the next call.
            cacheFile.delete();
            return false;
        }
        return true;
    }
}
