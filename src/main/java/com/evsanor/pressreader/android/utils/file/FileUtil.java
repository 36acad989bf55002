/*
 * Gathers static file helpers for writing streams and strings to disk, copying files, creating and
 * deleting directory trees, reading text, listing and extracting zip archives, CRC32 text hashes
 * and readable byte sizes. Several helpers close what they open through closeStream, which logs
 * close failures instead of throwing them. unzip builds on deleteDirectory and createDirectory,
 * checks each extracted path against the destination, then recurses into entries ending in .zip.
 * Failure handling differs per method: some log and return, others rethrow as RuntimeException or
 * IOException.
 */
package com.evsanor.pressreader.android.utils.file;

import io.reactivex.CompletableEmitter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Checksum;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import timber.log.Timber;

/**
 * General file manipulation utilities.
 */
@SuppressWarnings("WeakerAccess")
public final class FileUtil {

    public final static long ONE_KB = 1024;

    public final static long ONE_MB = ONE_KB * ONE_KB;

    /**
     * Caps each transferFrom call in copyFile at 30 MB, that is 31,457,280 bytes.
     */
    private final static long FILE_COPY_BUFFER_SIZE = ONE_MB * 30;

    /**
     * Base for formatBytes: scale index i stands for divisor to the power i bytes.
     */
    public final static long divisor = 1024;

    /**
     * Serves as scale[0], the no-prefix marker; formatBytes compares against it and never prints
     * it.
     */
    public final static String nbsp = "&nbsp;";

    public final static String suffix = "B";

    /**
     * Unit prefixes indexed by power of 1024, up to T at 1024 to the fourth.
     */
    public final static String[] scale = {nbsp, "K", "M", "G", "T"};

    /**
     * Shared formatter set up once in the static block, grouping thousands and keeping at most two
     * decimals, with the default locale's separators.
     */
    public static DecimalFormat format;

    static {
        format = (DecimalFormat) DecimalFormat.getNumberInstance();
        format.applyPattern("#,###.##");
    }

    /**
     * Copies the whole stream to the named file through a 2 KB read buffer and a 20 KB write
     * buffer. The input stream is left open for the caller, while the output is always closed. I/O
     * and out-of-memory failures are logged and rethrown as RuntimeException.
     */
    public static void streamToFile(InputStream inputStream, String filename) {
        BufferedOutputStream outputStream = null;
        int bufferSize = 2048;
        int readedBytes;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(filename), bufferSize * 10);
            byte[] buffer = new byte[bufferSize];

            while ((readedBytes = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readedBytes);
            }
            outputStream.flush();
        } catch (IOException e) {
            Timber.e(e);
            throw new RuntimeException("Unable to copy data to " + filename, e);
        } catch (OutOfMemoryError e) {
            Timber.e(e);
            throw new RuntimeException("There are no memory to copy data to " + filename, e);
        } finally {
            closeStream(outputStream);
        }
    }

    /**
     * Ignores null and logs any Throwable from close, errors included, so it can run in finally
     * blocks without replacing the exception already in flight.
     */
    public static void closeStream(Closeable outputStream) {
        if (outputStream == null) {
            return;
        }
        try {
            outputStream.close();
        } catch (Throwable throwable) {
            Timber.e(throwable);
        }
    }

    public static void closeStream(ZipFile zipFile) {
        if (zipFile == null) {
            return;
        }
        try {
            zipFile.close();
        } catch (Throwable throwable) {
            Timber.e(throwable);
        }
    }

    /**
     * Makes a directory, including any necessary but nonexistent parent
     * directories.
     * If the directory could not be created an IOException is thrown.
     *
     * @param directory directory to create
     */
    public static void createDirectory(String directory) throws IOException {
        // Null, empty and the root path count as nothing to do.
        if (directory == null || directory.length() == 0) {
            return;
        }

        if (directory.equals("/")) {
            return;
        }

        File directoryFile = new File(directory);
        // A path that already exists as a plain file passes without error; otherwise the result of
        // mkdirs is ignored, and success is judged by exists afterwards.
        if (!directoryFile.exists() && !directoryFile.isDirectory()) {
            directoryFile.mkdirs();
            if (!directoryFile.exists()) {
                throw new IOException("Unable to create directory " + directoryFile.getAbsolutePath());
            }
        }
    }

    /**
     * Deletes only existing regular files; directories and missing paths return quietly. If the
     * first delete fails it retries on the canonical path, and a second failure is only logged,
     * never thrown.
     */
    public static void deleteFile(File file) {
        if (!file.exists() || !file.isFile()) {
            return;
        }

        try {
            boolean result = file.delete();
            if (!result) {
                File canonicalFile = file.getCanonicalFile();
                result = canonicalFile.delete();
            }
            if (!result) {
                throw new Exception("Failed to delete file " + file.getAbsolutePath());
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * Deletes depth-first, children before the folder, so the folder is empty when its own delete
     * runs. Failures on children are not reported; the result reflects only the final delete,
     * which is false for a missing folder. A plain file passed in is deleted directly, since
     * listFiles returns null for it.
     */
    public static boolean deleteDirectory(File folder) {
        if (folder.exists()) {
            File[] files = folder.listFiles();
            if (files != null && files.length != 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteDirectory(file);
                    } else {
                        deleteFile(file);
                    }
                }
            }
        }
        return folder.delete();
    }

    /**
     * Joins lines with \n and adds no trailing newline, so \r\n endings become \n; bytes are
     * decoded with the platform default charset. Null gives an empty builder, and the passed
     * stream is closed through the reader.
     */
    public static StringBuilder readStream(InputStream stream) throws IOException {
        StringBuilder builder = new StringBuilder();
        if (stream == null) {
            return builder;
        }

        InputStreamReader streamReader = new InputStreamReader(stream);
        BufferedReader bufferedReader = new BufferedReader(streamReader);
        try {
            String s;
            while ((s = bufferedReader.readLine()) != null) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(s);
            }

        } finally {
            bufferedReader.close();
            streamReader.close();
        }

        return builder;
    }

    /**
     * Maps each non-directory entry's lower-cased name to a File holding its original name,
     * including entries inside subfolders, keyed by full path. Names that differ only by case
     * collapse to the last one. Open or read failures are logged, and whatever was collected so
     * far is returned.
     */
    public static Hashtable<String, File> getZipRootFiles(String zipFileName) {
        Hashtable<String, File> rootFiles = new Hashtable<>();
        File zipFile = new File(zipFileName);
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile, ZipFile.OPEN_READ);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            ZipEntry entry;
            while (entries.hasMoreElements()) {
                entry = entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                rootFiles.put(entry.getName().toLowerCase(), new File(entry.getName()));
            }
        } catch (Throwable throwable) {
            Timber.e(throwable);
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ein) {
                    Timber.e(ein);
                }
            }
        }

        return rootFiles;
    }

    /**
     * Extracts every entry, or only the named ones, into destinationFolder, then extracts each
     * nested .zip into a folder named after it. A missing or empty archive returns before any
     * folder is touched.
     */
    public static void unzip(File file, File destinationFolder, List<String> filesToUnpack, boolean deleteOldFolder, CompletableEmitter emitter) throws IOException {
        InputStream stream = null;
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        FileOutputStream fileStream = null;

        if (!file.exists() || file.length() == 0) {
            return;
        }

        List<File> zipFiles = new ArrayList<>();

        // The old folder is removed before the archive is opened, so its contents are gone even if
        // opening then fails.
        if (deleteOldFolder) {
            FileUtil.deleteDirectory(destinationFolder);
        }

        FileUtil.createDirectory(destinationFolder.getAbsolutePath());

        final ZipFile zip = new ZipFile(file, ZipFile.OPEN_READ);
        try {
            Enumeration entries;
            if (filesToUnpack != null && !filesToUnpack.isEmpty()) {
                // Works on a copy so that removing names as they are walked leaves the caller's
                // list intact; a name listed twice is extracted twice.
                final List<String> filesUnpackInternal = new ArrayList<>(filesToUnpack);
                // Walks only the requested entries, skipping names missing from the archive
                entries = new Enumeration<ZipEntry>() {
                    @Override
                    public boolean hasMoreElements() {
                        // Drops names absent from the archive until one resolves, so a nextElement
                        // call after true returns that entry.
                        while (!filesUnpackInternal.isEmpty()) {
                            ZipEntry entry = zip.getEntry(filesUnpackInternal.get(0));
                            if (entry != null) {
                                return true;
                            }
                            filesUnpackInternal.remove(0);
                        }
                        return false;
                    }

                    @Override
                    public ZipEntry nextElement() {
                        ZipEntry entry = null;
                        if (!filesUnpackInternal.isEmpty()) {
                            try {
                                entry = zip.getEntry(filesUnpackInternal.get(0));
                            } finally {
                                // The name is removed even if getEntry throws, so the walk always
                                // moves forward.
                                filesUnpackInternal.remove(0);
                            }
                        }

                        return entry;
                    }
                };
            } else {
                entries = zip.entries();
            }

            ZipEntry entry;
            String filename;
            byte[] buffer = new byte[20 * 1024];
            int bulkSize;
            while (entries.hasMoreElements()) {
                entry = (ZipEntry) entries.nextElement();
                filename = entry.getName();
                File localFile = new File(destinationFolder, filename);

                // Throws SecurityException for any entry whose canonical path is neither the
                // destination nor below it, such as a name like ../x, before anything is written
                // for it. Entries already extracted stay on disk.
                String destinationPath = destinationFolder.getCanonicalPath();
                String localPath = localFile.getCanonicalPath();
                if (!localPath.equals(destinationPath) && !localPath.startsWith(destinationPath + File.separator)) {
                    throw new SecurityException("Zip Path Traversal Vulnerability");
                }

                // Nested archives are extracted after this pass and are still written out as files
                // themselves.
                if (filename.endsWith(".zip")) {
                    zipFiles.add(localFile);
                }

                if (entry.isDirectory()) {
                    FileUtil.createDirectory(localFile.getAbsolutePath());
                } else {
                    // The parent is created for files too, since an archive need not list
                    // directory entries before their files.
                    FileUtil.createDirectory(localFile.getParentFile().getAbsolutePath());
                }

                if (entry.isDirectory()) {
                    continue;
                }

                // Copies each entry in 20 KB chunks and closes all four streams after each entry;
                // an I/O error is logged and rethrown, which stops the extraction.
                try {
                    stream = zip.getInputStream(entry);
                    inputStream = new BufferedInputStream(stream);
                    fileStream = new FileOutputStream(localFile);
                    outputStream = new BufferedOutputStream(fileStream, 20 * 1024);
                    while ((bulkSize = inputStream.read(buffer, 0, 20 * 1024)) != -1) {
                        outputStream.write(buffer, 0, bulkSize);
                    }
                    outputStream.flush();
                } catch (IOException e) {
                    Timber.e(e);
                    throw e;
                } finally {
                    closeStream(inputStream);
                    closeStream(stream);
                    closeStream(outputStream);
                    closeStream(fileStream);
                }
            }
        } finally {
            // The outer archive is closed before any nested one is opened.
            zip.close();
        }

        for (File zipFileToUnzip : zipFiles) {
            StringBuilder rootFolderName = new StringBuilder();
            rootFolderName.append(destinationFolder.getAbsolutePath());
            rootFolderName.append(File.separatorChar);
            // Strips the destination path plus separator and the .zip suffix: destination /d with
            // nested /d/a/b.zip gives folder /d/a/b, which is extracted whole without clearing it
            // first.
            rootFolderName.append(zipFileToUnzip.getAbsolutePath().substring(destinationFolder.getAbsolutePath().length() + 1, zipFileToUnzip.getAbsolutePath().lastIndexOf(".zip")));
            FileUtil.unzip(zipFileToUnzip, new File(rootFolderName.toString()), null, false, emitter);
        }
    }

    /**
     * Copies a file to a new location, optionally preserving the file date.
     * <p>
     * This method copies the contents of the specified source file
     * to the specified destination file.
     * If the destination file exists, then this method will overwrite it.
     * <p>
     * <strong>Note:</strong> This method tries to preserve the file's last
     * modified date/times using {@link File#setLastModified(long)}
     * however it is not guaranteed that the operation will succeed.
     * If the modification operation fails, no indication is provided.
     *
     * @param srcFile  an existing file to copy, must not be {@code null}
     * @param destFile the new file, must not be {@code null}
     * @throws IOException if source or destination is invalid
     * @throws IOException if an IO error occurs during copying
     */
    public static void copyFile(File srcFile, File destFile, boolean preserveFileDate) throws IOException {
        // Only a directory already at destFile is rejected up front; a bad source surfaces from
        // the FileInputStream constructor.
        if (destFile.exists() && destFile.isDirectory()) {
            throw new IOException("Destination '" + destFile + "' exists but is a directory");
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel input = null;
        FileChannel output = null;
        try {
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(destFile);

            input = fis.getChannel();
            output = fos.getChannel();
            long size = input.size();
            long pos = 0;
            long count = 0;
            // transferFrom may move fewer bytes than asked, so the loop advances by the count
            // actually copied, at most 30 MB per call; a 70 MB file takes at least three calls of
            // 30, 30 and 10 MB.
            while (pos < size) {
                long remaining = size - pos;
                count = remaining > FILE_COPY_BUFFER_SIZE ? FILE_COPY_BUFFER_SIZE : remaining;
                long bytesCopied = output.transferFrom(input, pos, count);
                pos += bytesCopied;
            }
        } finally {
            closeStream(output);
            closeStream(fos);
            closeStream(input);
            closeStream(fis);
        }

        // Lengths are compared after all streams are closed, so the check sees the final size; on
        // a mismatch the partial copy is deleted before throwing.
        if (srcFile.length() != destFile.length()) {
            destFile.delete();
            throw new IOException("Failed to copy full contents from '" +
                    srcFile + "' to '" + destFile + "'");
        }

        if (preserveFileDate) {
            destFile.setLastModified(srcFile.lastModified());
        }
    }

    /**
     * Overwrites the file with the string in the platform default charset; failures are logged and
     * rethrown as RuntimeException.
     */
    public static void writeToFile(String string, File file) {
        FileWriter stream = null;
        try {
            stream = new FileWriter(file);
            stream.write(string);
            stream.flush();
        } catch (IOException e) {
            Timber.e(e);
            throw new RuntimeException("Unable to save data to " + file, e);
        } finally {
            closeStream(stream);
        }
    }

    /**
     * Hashes the string's default-charset bytes and returns lowercase hex without leading zeros,
     * so the result can be shorter than eight characters; a checksum of 0x0000ABCD gives abcd.
     */
    public static String computeCRC32(String string) {
        Checksum checksum = new CRC32();
        byte[] bytes = string.getBytes();
        checksum.update(bytes, 0, bytes.length);
        return Long.toHexString(checksum.getValue());
    }

    /**
     * Scans from the largest unit down and takes the first power of 1024 not above b: 1,536 gives
     * 1.5 with K and prints 1.5 KB, while 512 uses index 0 and prints 512 B. Zero and negative
     * values leave f at 0 and print 0 B.
     */
    public static String formatBytes(long b) {
        float f = 0;
        String suffix = FileUtil.scale[0];
        if (b != 0) {
            for (int i = FileUtil.scale.length - 1; i >= 0; i--) {
                long pow = (long) Math.pow(divisor, i);
                if (b >= pow) {
                    f = (float) (b * 1.0 / pow);

                    suffix = FileUtil.scale[i];
                    break;
                }
            }
        }

        StringBuilder builder = new StringBuilder(3);
        builder.append(format.format(f));
        builder.append(" ");
        if (!suffix.equals(FileUtil.scale[0])) {
            builder.append(suffix);
        }
        builder.append(FileUtil.suffix);
        return builder.toString();
    }

    /**
     * Writes the stream as one zip entry, creating it only once data arrives, so an empty stream
     * adds no entry. The entry is closed even when writing fails. Any failure is logged, not
     * thrown, and neither stream is closed here.
     */
    public static void addStream(ZipOutputStream out, String filename, InputStream in) {
        byte[] buf = new byte[10 * 1024];
        int len;
        ZipEntry zipEntry = null;
        try {
            try {
                while ((len = in.read(buf)) > 0) {
                    if (zipEntry == null) {
                        zipEntry = new ZipEntry(filename);
                        out.putNextEntry(zipEntry);
                    }
                    out.write(buf, 0, len);
                }
            } finally {
                if (zipEntry != null) {
                    out.closeEntry();
                }
            }
        } catch (Throwable throwable) {
            Timber.e(throwable);
        }

    }
}
