/*
 * Splits a page into a grid of tiles of at most 200×200 page units, each backed by a PNG entry in
 * the issue's zoom archive. The constructor opens the archive and queues a task on the shared
 * ThreadPool that copies every tile's entry into a cache directory, decrypting it when the archive
 * yields a password. Tiles load their bitmaps lazily on one shared single-thread executor, from
 * the cache file first and otherwise from the archive, then notify the listener. The tile type
 * (foreground "_fg" or background) is detected once and shared through mBitmapsType, and
 * isRecycled, set by recycle(), makes pending work stop.
 */
package com.evsanor.pressreader.android.core.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.evsanor.pressreader.android.core.ThreadPool;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.utils.cipher.BufferedRC4InputStream;
import com.evsanor.pressreader.android.utils.cipher.Util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import timber.log.Timber;

public class PageCellsManager {

	public interface OnBitmapLoadedListener {
		void onBitmapLoaded();
	}

	private enum BitmapTypes {
		UNKNOWN,
		FOREGROUND,
		BACKGROUND,
	}

	/**
	 * Tile size in page units; the last row and column are clipped to the page, so they can be
	 * smaller.
	 */
	private final int PAGE_CELL_WIDTH = 200;
	private final int PAGE_CELL_HEIGHT = 200;
	private static final int BUFFER_SIZE = 65536;
	private static final Bitmap.Config PREFFERED_CONFIG = Bitmap.Config.RGB_565;

	private final Page mPage;
	private final int mRows;
	private final int mColumns;
	private final PageCell[][] mCells;
	private final File mCacheDir;
	private ZipFile mZipFile;
	private BitmapTypes mBitmapsType;
	private OnBitmapLoadedListener mOnBitmapLoadedListener;
	private boolean isRecycled;

	/**
	 * Static, so tile loads from every manager run one at a time on the same thread.
	 */
	private static final ExecutorService mBackgroundThreadService = Executors.newSingleThreadExecutor();

	public PageCellsManager(final Page page) {
		mPage = page;
		final MyLibraryItem item = mPage.getLayout().getMyLibraryItem();
		mCacheDir = item.getCacheDir("/tiles/");
		try {
			mZipFile = new ZipFile(item.getZoomsFile());
		}
		catch (Exception e) {
			Timber.e(e);
		}

		mBitmapsType = BitmapTypes.UNKNOWN;

		final int pageWidth = mPage.getRect().width; 
		final int pageHeight = mPage.getRect().height;

		// Example: a page 450 wide gives ceil(2.25) = 3 columns, and the third spans 400..450
		// after clipping below.
		mRows = (int)Math.ceil( ((float)pageHeight) / PAGE_CELL_HEIGHT);
		mColumns = (int)Math.ceil( ((float)pageWidth) / PAGE_CELL_WIDTH);
		mCells = new PageCell[mRows][mColumns];

		for (int row = 0; row < mRows; row++) {
			for (int column = 0;  column < mColumns; column++) {
				final Rect rect = new Rect(
						column * PAGE_CELL_WIDTH,
						row * PAGE_CELL_HEIGHT,
						(column + 1) * PAGE_CELL_WIDTH,
						(row + 1) * PAGE_CELL_HEIGHT);

				if(rect.right > pageWidth) {
					rect.right = pageWidth;
				}

				if(rect.bottom > pageHeight) {
					rect.bottom = pageHeight;
				}

				mCells[row][column] = new PageCell(rect);
			}
		}

		// Must run after the grid is filled, because the task walks mCells.
		putBitmapsIntoCache();
	}

	public void setOnBitmapLoadedListener(OnBitmapLoadedListener bitmapLoadedListener) {
		mOnBitmapLoadedListener = bitmapLoadedListener;
	}

	/**
	 * Permanent shutdown: after the archive is closed and nulled, later archive loads return null
	 * and queued tasks exit on isRecycled.
	 */
	public void recycle() {
		isRecycled = true;

		mOnBitmapLoadedListener = null;
		for (int row = 0; row < mRows; row++) {
			for (int column = 0;  column < mColumns; column++) {
				mCells[row][column].recycle();
			}
		}
		if (mZipFile != null) {
			try {
				mZipFile.close();
			} catch (IOException e) {
				Timber.e(e);
			}
			mZipFile = null;
		}
	}

	/**
	 * Frees bitmaps but keeps the manager usable; a later getBitmap() reloads the tile.
	 */
	public void recycleBitmaps() {
		for (int row = 0; row < mRows; row++) {
			for (int column = 0;  column < mColumns; column++) {
				mCells[row][column].recycle();
			}
		}
	}

	public VisibleBitmapsCollection getVisiblePageCells(final RectF vissibleRect, final float scale) {
		return new VisibleBitmapsCollection(vissibleRect, scale);
	}

	private void putBitmapsIntoCache() {
		ThreadPool.getDefault().execute(new ThreadPool.TagedRunnable("PageCellManager putBitmapsIntoCache") {
			public void run() {
				try {
				for (int row = 0; row < mRows; row++) {
					for (int column = 0;  column < mColumns; column++) {
						// Checked before and after each copy, so recycle() stops the loop between
						// tiles rather than mid-grid.
						if (isRecycled) {
							return;
						}
						mCells[row][column].putBitmapIntoCache();
						if (isRecycled) {
							return;
						}
					}
				}
				} catch (Exception e) {
					Timber.e(e);
				}
			}
		});
	}

	public class PageCell {
		public Bitmap mBitmap;
		private final Rect mRect;
		private final String mFileNamePrefix;
		public boolean mLoading;

		public PageCell(Rect rect) {
			mRect = rect;
			// Example: page 3, row 1, column 2 gives "p3_l400_t200_r600_b400", the key for both
			// archive entry and cache file names.
			mFileNamePrefix = "p" + mPage.getNumber() + "_l" + rect.left + "_t" +  
					rect.top + "_r" + rect.right + "_b" + rect.bottom;
		}

		public Rect getRect() {
			return mRect;
		}

		/**
		 * Returns null while a load is pending; the caller gets the bitmap on a later call after
		 * the listener fires.
		 */
		public Bitmap getBitmap() {
			if (mBitmap == null)
				loadBitmap();
			return mBitmap;
		}

		private void recycle() {
			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			}
		}

		private void loadBitmap() {
			// mLoading stops repeat calls from queuing the same tile twice while it is still
			// loading.
			if (!mLoading && mBitmap == null) {
				mLoading = true;
				mBackgroundThreadService.submit(() -> {
					if (isRecycled) {
						return;
					}
					Bitmap newBitmap = null;
					try {
						newBitmap = loadBitmapFromCache();
						if (newBitmap == null) {
							newBitmap = loadBitmapFromZipFile();
						}
					} catch (OutOfMemoryError e) {
						Timber.e(e);
					}
					// If the manager was recycled during the load, the new bitmap is freed instead
					// of stored, so no bitmap is left attached to a dead manager.
					if (!isRecycled) {
						mLoading = false;
						if (newBitmap != null) {
							mBitmap = newBitmap;
							// The listener runs on the executor thread, not the main thread.
							if (mOnBitmapLoadedListener != null && !isRecycled) {
								mOnBitmapLoadedListener.onBitmapLoaded();
							}
						}
					} else {
						if (newBitmap != null) {
							newBitmap.recycle();
						}
					}
				});
			}
		}

		/**
		 * Returns null when no cache file exists for the detected type or decoding fails, which
		 * sends loadBitmap to the archive.
		 */
		private Bitmap loadBitmapFromCache() {
			final File cacheFile = getCacheFile();
			if (cacheFile == null || !cacheFile.exists())
				return null;

			BufferedInputStream inputStream = null;
			Bitmap bitmap = null;
			try {
				inputStream = new BufferedInputStream(new FileInputStream(cacheFile), BUFFER_SIZE);				
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = PREFFERED_CONFIG;
				bitmap = BitmapFactory.decodeStream(inputStream, null, options);
				return bitmap;
			} 
			catch (OutOfMemoryError e) {
				Timber.e(e);
			} 
			catch (Exception e) {
				Timber.e(e);
			}
			finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						Timber.e(e);
					}
				}
			}
			return bitmap;
		}

		@SuppressWarnings("resource")
		private Bitmap loadBitmapFromZipFile() {
			if (mZipFile == null)
				return null;

			Bitmap bitmap = null;
			BufferedInputStream inputStream = null;
			ByteArrayOutputStream outputStream = null;
			// A null password means entries are stored plain and are decoded straight from the
			// stream.
			byte[] password = Util.retrievePassword(mZipFile);

			try {
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = PREFFERED_CONFIG;
				if (password != null) {
					// Encrypted tiles are decrypted fully into memory before decoding
					inputStream = 
							new BufferedRC4InputStream(getZipEntryInputStream(mZipFile), BUFFER_SIZE, password);
					final byte[] buffer = new byte[BUFFER_SIZE / 8];
					outputStream = new ByteArrayOutputStream(BUFFER_SIZE / 8);
					int count;
					// Copies until read returns 0 or -1.
					while ((count = inputStream.read(buffer)) > 0) {
						outputStream.write(buffer, 0, count);
					}
					bitmap = BitmapFactory.decodeByteArray(outputStream.toByteArray(), 0, outputStream.size(), options);
				} else {
					inputStream = new BufferedInputStream(getZipEntryInputStream(mZipFile), BUFFER_SIZE);
					bitmap = BitmapFactory.decodeStream(inputStream, null, options);
				}
			}
			catch (OutOfMemoryError e) {
				Timber.e(e);
				// On memory exhaustion every tile of this manager is freed on the main thread;
				// tiles reload on demand.
				new Handler(Looper.getMainLooper()).post(PageCellsManager.this::recycleBitmaps);
			} 
			catch (Exception e) {
				Timber.e(e);
			}
			finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						Timber.e(e);
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						Timber.e(e);
					}
				}
			}
			return bitmap;
		}

		private void putBitmapIntoCache() {
			final File cacheFile = getCacheFile();
			// When the type is still UNKNOWN and no cache file exists, cacheFile is null; opening
			// the archive entry first sets mBitmapsType, so the second getCacheFile() call below
			// then yields a name for the detected type.
			if (cacheFile == null || !cacheFile.exists()) {
				byte[] password = Util.retrievePassword(mZipFile);
				InputStream inputStream = null;
				OutputStream outputStream = null;
				File file = null;
				try {
					if (password == null)
						inputStream = new BufferedInputStream(getZipEntryInputStream(mZipFile), BUFFER_SIZE);
					else
						inputStream = new BufferedRC4InputStream(getZipEntryInputStream(mZipFile), BUFFER_SIZE, password);
					file = cacheFile == null ? getCacheFile() : cacheFile;
					outputStream =  new FileOutputStream(file);

					final byte[] buffer = new byte[BUFFER_SIZE / 8];
					int count;
					while ((count = inputStream.read(buffer)) > 0) {
						outputStream.write(buffer, 0, count);
					}
				} catch (Exception e) {
					Timber.e(e);
					// Deletes a partly written file so a truncated tile is not later taken as
					// cached.
					if (file != null) {
						file.delete();
					}
				} 
				finally {
					if (outputStream != null) {
						try {
							outputStream.close();
						} catch (IOException e) {
							Timber.e(e);
						}
					}
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							Timber.e(e);
						}
					}
				}
			}
		}

		private InputStream getZipEntryInputStream(final ZipFile zipFile) {
			if (zipFile == null)
				return null;

			ZipEntry entry = null;
			// Foreground tiles are named prefix + "_fg.png", background tiles prefix + ".png".
			switch(mBitmapsType) {
			case FOREGROUND:
				entry = zipFile.getEntry(mFileNamePrefix + "_fg.png");
				break;
			case BACKGROUND:
				entry = zipFile.getEntry(mFileNamePrefix + ".png");
				break;
			case UNKNOWN:
				// Detect the tile type from the first entry found in the archive
				entry = zipFile.getEntry(mFileNamePrefix + "_fg.png");
				if(entry != null) {
					mBitmapsType = BitmapTypes.FOREGROUND;
				} else {
					entry = zipFile.getEntry(mFileNamePrefix + ".png");
					if(entry != null) {
						mBitmapsType = BitmapTypes.BACKGROUND;
					}
				}
				break;
			}
			// A missing entry yields null, which the callers' streams then fail on and their catch
			// blocks log.
			if (entry == null)
				return null;

			InputStream entryInputStream = null;
			try {
				entryInputStream = zipFile.getInputStream(entry);
			} catch (IOException e) {
				Timber.e(e);
			}
			return entryInputStream;
		}

		/**
		 * Cache names are the issue id plus the prefix, with "_fg" added for foreground. In
		 * UNKNOWN it probes existing files, sets the type on a hit and returns null when neither
		 * exists.
		 */
		private File getCacheFile() {
			File file = null;
			switch(mBitmapsType) {
			case BACKGROUND:
				file = new File(mCacheDir, mPage.getLayout().getMyLibraryItem().getIssue().getId() + mFileNamePrefix);
				break;
			case FOREGROUND:
				file = new File(mCacheDir, mPage.getLayout().getMyLibraryItem().getIssue().getId() + mFileNamePrefix+"_fg");
				break;
			case UNKNOWN:
				file = new File(mCacheDir, mPage.getLayout().getMyLibraryItem().getIssue().getId() + mFileNamePrefix+"_fg");
				if(file.exists()) {
					mBitmapsType = BitmapTypes.FOREGROUND;
				} else {
					file = new File(mCacheDir, mPage.getLayout().getMyLibraryItem().getIssue().getId() + mFileNamePrefix);
					if(file.exists()) {
						mBitmapsType = BitmapTypes.BACKGROUND;
					} else {
						file = null;
					}
				}
				break;
			}
			return file;
		}
	}


	/**
	 * Maps a visible rectangle in scaled coordinates to the half-open row range [mRow0, mRow1) and
	 * column range [mCol0, mCol1) of tiles.
	 */
	public class VisibleBitmapsCollection implements Iterable<PageCell>
	{
		private int mRow0;
		private int mRow1;
		private int mCol0;
		private int mCol1;
		private int mCurrentRow;
		private int mCurrentColumn;

		public VisibleBitmapsCollection(final RectF visibleRect, final float scale) {
			// Dividing by scale converts back to page units. Example: top 300 at scale 0.5 gives
			// 300 / 200 / 0.5 = 3, so row 3; bottom 1000 gives 10, clamped to mRows.
			mRow0 = (int)Math.floor(visibleRect.top / PAGE_CELL_HEIGHT / scale);
			if(mRow0 > mRows)
				mRow0 = mRows;
			if(mRow0 < 0)
				mRow0 = 0;

			mRow1 = (int)Math.ceil(visibleRect.bottom / PAGE_CELL_HEIGHT / scale);
			if(mRow1 > mRows)
				mRow1 = mRows;
			if(mRow1 < 1)
				mRow0 = 0;

			mCol0 = (int)Math.floor(visibleRect.left / PAGE_CELL_WIDTH / scale);
			if(mCol0 < 0)
				mCol0 = 0;
			if(mCol0 > mColumns)
				mCol1 = mColumns;

			mCol1 = (int)Math.ceil(visibleRect.right / PAGE_CELL_WIDTH / scale);
			if(mCol1 > mColumns)
				mCol1 = mColumns;
			if(mCol1 < 0)
				mCol1 = 0;

			// The cursor lives in the collection, so every iterator it returns shares it and
			// continues from where the previous one stopped.
			mCurrentRow = mRow0;
			mCurrentColumn = mCol0;
		}

		@Override
		public Iterator<PageCell> iterator() {
			return new Iterator<PageCell>() {

				@Override
				public boolean hasNext() {
					// False once the row passes mRow1, or at once when the column range is empty.
					return (mCurrentRow < mRow1) && (mCurrentColumn < mCol1);
				}

				@Override
				public PageCell next() {
					// Walks row-major: at mCol1 the column wraps to mCol0 and the row advances,
					// e.g. columns 1..2 of rows 0..1 give (0,1),(0,2),(1,1),(1,2).
					final PageCell cell = mCells[mCurrentRow][mCurrentColumn];
					mCurrentColumn++;
					if(mCurrentColumn == mCol1) {
						mCurrentColumn = mCol0;
						mCurrentRow++;
					}
					return cell;
				}

				@Override
				public void remove() {
					throw new UnsupportedOperationException();
				}
			};
		}

	}
}
