/*
 * Loads the native "encrypt" library when the class is first used and exposes two native routines
 * that take a string, a type code, a certificate and key constants and return bytes. If loading
 * fails, the error is only logged and each later native call throws UnsatisfiedLinkError. Both
 * methods are static synchronized, so calls are serialised on the class lock.
 */
package com.evsanor.pressreader.android.core.mylibrary;

import timber.log.Timber;

public class Encryption {
    static {
        try {
            System.loadLibrary("encrypt");
        } catch (Throwable e) {
            Timber.e(e);
        }
    }

    public synchronized static native byte[] password(String valueToEncrypt, int type, String certificate, String keyConstantFirst, String keyConstantSecond);
    public synchronized static native byte[] decrypt(String valueToEncrypt, int type, String certificate, String keyConstantFirst);
}
