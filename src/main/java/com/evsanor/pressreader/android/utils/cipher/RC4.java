/*
 * Holds RC4 cipher state. setKey fills a 256-byte permutation from the key. Each output byte then
 * moves the two indices and swaps two entries, so encrypting and decrypting are the same XOR.
 */
package com.evsanor.pressreader.android.utils.cipher;

/*
 * Implements the RC4 cryptographic algorithm.
 */
public final class RC4 {
	final byte[] mState = new byte[256];
	int mX = 0;
	int mY = 0;

	public RC4(byte key[]) {
		setKey(key);
	}

	public synchronized void encrypt(byte[] b, int offset, final byte[] target, int targetOffset, int length) {
		int i = targetOffset, ptr = offset, max = offset + length;

		while (ptr < max) {
			target[i++] = (byte) (b[ptr++] ^ arcfour_byte());
		}
	}

	public void decrypt(byte[] b, int offset, byte[] target, int targetOffset, int length) {
		encrypt(b, offset, target, targetOffset, length);
	}

	public void setKey(byte[] key) {

		for (int i = 0; i < 256; i++) {
			this.mState[i] = (byte) i;
		}

		int j = 0, k = 0;
		for (int i = 0; i < 256; i++) {
			int a = mState[i];

			// The key must hold at least one byte, since key[0] is read on the first pass; k
			// cycles through it, so a 3-byte key is read as 0, 1, 2, 0 and so on.
			j = (j + a + key[k]) & 0xff;

			int b = mState[j];
			mState[j] = (byte) (a & 0xff);
			mState[i] = (byte) (b & 0xff);

			if (++k >= key.length)
				k = 0;
		}
	}

	private int arcfour_byte() {
		mX = (mX + 1) & 0xff;
		byte atx = mState[mX];
		mY = (mY + atx) & 0xff;
		byte aty = mState[mY];

		mState[mY] = (byte) (atx & 0xff);
		mState[mX] = (byte) (aty & 0xff);

		return mState[(atx + aty) & 0xff];
	}
}
