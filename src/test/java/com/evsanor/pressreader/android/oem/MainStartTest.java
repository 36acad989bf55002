package com.evsanor.pressreader.android.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import androidx.fragment.app.Fragment;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.accounts.authorization.fragments.GeofencingPermissionFragment;
import com.evsanor.pressreader.android.accounts.authorization.fragments.PushNotificationsFragment;
import com.evsanor.pressreader.android.oem.home.fragment.OemHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The reader's start: presentReader opens Main, whose splash registers the device with the stand-in and then gives way to the start screen; a new
 * user is then asked about notifications (Allow asks for the permission, Maybe later closes the prompt), then about geofencing.
 */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {
    @Test
    public void splashGivesWayToTheHomeScreen() throws Exception {
        Main main = MainStart.startMain().get();
        Fragment start = main.getMainRouter().getTopBaseFragment();
        assertEquals(OemHomeFragment.class, start.getClass());
        assertTrue(start.isResumed());
        Fragment prompt = main.getDialogRouter().getTopFragment();
        assertEquals(PushNotificationsFragment.class, prompt.getClass());
        // Only the prompt is on the dialog router, since the splash is already gone.
        assertEquals(1, main.getDialogRouter().getBackstackSize());
        // Allow only requests the permission and leaves the prompt up, so the same view takes the
        // second click.
        assertTrue(MainStart.click(prompt.requireView(), main.getString(R.string.push_notifications_request_allow)));
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, Shadows.shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(MainStart.click(prompt.requireView(), main.getString(R.string.maybe_later)));
        // Runs the queued transaction that removes the prompt and opens the next one.
        ShadowLooper.idleMainLooper();
        assertFalse(prompt.isAdded());
        // Geofencing follows the notification prompt.
        assertEquals(GeofencingPermissionFragment.class, main.getDialogRouter().getTopFragment().getClass());
    }
}
