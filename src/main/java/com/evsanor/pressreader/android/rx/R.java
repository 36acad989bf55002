package com.evsanor.pressreader.android.rx;

public final class R {

    private R() {
    }
}
