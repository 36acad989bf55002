/*
 * Derives a password from an archive's manifest entry. It reads the entry's second line and
 * RC4-decrypts that whole line with a key cut from the line's own characters.
 */
package com.evsanor.pressreader.android.utils.cipher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import timber.log.Timber;

public class Util {

	public static byte[] retrievePassword(ZipFile file) {
		if (file == null)
			return null;

		ZipEntry entryManifest = file.getEntry("manifest");
		if (entryManifest == null)
			return null;

		BufferedReader bufferedReader = null;
		byte[] password = null;

		try {
			InputStream inputMainfest = file.getInputStream(entryManifest);
			bufferedReader = new BufferedReader(new InputStreamReader(inputMainfest));

			// The first line is read only to skip it.
			bufferedReader.readLine();
			String line = bufferedReader.readLine();

			// Needs a line of at least 18 characters; a shorter or missing line throws, and the
			// exception is only logged, so null is returned.
			String key = line.substring(3, 5) + line.substring(12, 18);

			RC4 r4 = new RC4(key.getBytes());
			password = new byte[line.length()];
			r4.decrypt(line.getBytes(), 0, password, 0, password.length);
		} catch (Exception ex) {
			Timber.e(ex);
		} finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException e) {
				Timber.e(e);
			}
		}

		return password;
	}
}
