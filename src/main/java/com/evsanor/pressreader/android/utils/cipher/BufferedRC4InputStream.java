/*
 * Wraps a buffered stream so that the bytes returned by the array read are decrypted with an RC4
 * keystream built from the given key.
 */
package com.evsanor.pressreader.android.utils.cipher;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BufferedRC4InputStream extends BufferedInputStream {
	private final RC4 mRC4Cipher;

	public BufferedRC4InputStream(InputStream in, int size, byte[] key) {
		super(in, size);
		mRC4Cipher = new RC4(key);
	}

	@Override
	public synchronized int read(byte buffer[], int offset, int byteCount) throws IOException {
		int result = super.read(buffer, offset, byteCount);
		if (result > 0) {
			byte decrypted[] = new byte[result];
			// Decrypts into a scratch array and then copies it back, so the keystream advances by
			// exactly the number of bytes returned.
			mRC4Cipher.decrypt(buffer, offset, decrypted, 0, result);
			System.arraycopy(decrypted, 0, buffer, offset, result);
		}
		return result;
	}
}
