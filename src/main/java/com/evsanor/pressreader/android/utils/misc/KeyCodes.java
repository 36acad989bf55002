/*
 * Remaps hardware key codes through a layout file. loadKeys fills a shared map from raw codes to
 * KeyEvent codes, and getKeyCode consults it and falls back to the event's own code. Both lock the
 * same map, so a lookup never sees a half-loaded table.
 */
package com.evsanor.pressreader.android.utils.misc;

import android.util.SparseIntArray;
import android.view.KeyEvent;

import com.evsanor.pressreader.android.utils.file.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import timber.log.Timber;

public class KeyCodes {

    /**
     * Keys are the numbers from the layout file and values are KeyEvent codes; SparseIntArray.get
     * returns 0 for an absent key.
     */
    private static final SparseIntArray sMapKeys = new SparseIntArray();

    public static int getKeyCode(KeyEvent keyEvent) {
        //Returns the code mapped from the loaded key layout, or the event's own code if none is mapped
        synchronized (sMapKeys) {
            int res = sMapKeys.get(keyEvent.getKeyCode());
            // A result of 0 means unmapped, because loadKeys never stores 0.
            if (res == 0) {
                res = keyEvent.getKeyCode();
            }
            return res;
        }
    }

    public static void loadKeys(File fKeyLayout) {
        //Each line is expected as "NAME = CODE;"
        if (!fKeyLayout.exists() || fKeyLayout.length() == 0) {
            // A missing or empty file leaves the earlier mappings untouched.
            return;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(fKeyLayout));
            synchronized (sMapKeys) {
                // The map is cleared first, so a failure partway through leaves only the lines
                // read so far.
                sMapKeys.clear();
                String line;
                String[] keyCodeStrs;
                while ((line = reader.readLine()) != null) {
                    // Semicolons are dropped and the line is split on "=", so "NAME = 158;" yields
                    // "NAME " and " 158", which are trimmed below.
                    keyCodeStrs = line.replace(";", "").trim().split("=");
                    if (keyCodeStrs.length == 2) {
                        int keyCodeResult = KeyEvent.keyCodeFromString(keyCodeStrs[0].trim());
                        if (keyCodeResult != 0) {
                            // A non-numeric right side throws NumberFormatException, which the
                            // outer catch logs, and the rest of the file is skipped.
                            sMapKeys.put(Integer.parseInt(keyCodeStrs[1].trim()), keyCodeResult);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Timber.e(e);
        } finally {
            FileUtil.closeStream(reader);
        }
    }
}
