/*
 * Gives callers the activity's main and dialog routers, either possibly null, and a callback for
 * activity results.
 */
package com.evsanor.pressreader.android.navigation;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.evsanor.pressreader.android.core.RouterFragment;

public interface NavigationActivity {

    @Nullable
    RouterFragment getMainRouter();

    @Nullable
    RouterFragment getDialogRouter();

    void onNavigationActivityResult(int requestCode, int resultCode, @Nullable Intent data);

}
