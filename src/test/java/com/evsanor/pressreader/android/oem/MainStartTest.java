package com.evsanor.pressreader.android.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.evsanor.pressreader.android.oem.home.fragment.OemHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reader's start: presentReader opens Main, whose splash registers the device with the stand-in and then gives way to the start screen. */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {
    @Test
    public void splashGivesWayToTheHomeScreen() throws Exception {
        Fragment start = MainStart.startMain().get().getMainRouter().getTopBaseFragment();
        assertEquals(OemHomeFragment.class, start.getClass());
        assertTrue(start.isResumed());
    }
}
