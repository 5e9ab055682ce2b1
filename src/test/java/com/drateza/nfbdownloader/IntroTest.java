/*
 * Checks IntroActivity's two slides, the storage request and how its answer is recorded. A denial
 * leaves the first_login preference false and shows a toast, and a grant sets it true. Next
 * reaches Done on the last slide, and either Done or Skip finishes the activity.
 */
package com.drateza.nfbdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.drateza.nfbdownloader.activity.IntroActivity;

import app.ui.PermissionFragment;
import app.ui.PlaceholderFragment;
import app.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntroTest extends AppTest {
    /**
     * One result per permission, two each, passed by hand as the answer to the request.
     */
    public static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
    public static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    @Test
    public void twoSlidesTheSecondAsksForStorageAndSkipOrDoneCloses() {
        IntroActivity intro = start(IntroActivity.class, null);
        assertTrue(intro.slides.get(0) instanceof PlaceholderFragment);
        assertTrue(intro.slides.get(1) instanceof PermissionFragment);
        assertEquals(ContextCompat.getColor(intro, R.color.colorPrimaryDark), intro.skip.getCurrentTextColor());
        // The storage request is already made when the intro opens, before the second slide is
        // shown.
        assertArrayEquals(PermissionFragment.PERMISSIONS, shadowOf(intro).getLastRequestedPermission().requestedPermissions);

        // Request code 1 is passed with the same permission list the activity asked for.
        intro.onRequestPermissionsResult(1, PermissionFragment.PERMISSIONS, DENIED);
        assertFalse(PreferenceUtils.getBooleanPreference("first_login", intro));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("If you didn't granted storage permission"));
        intro.onRequestPermissionsResult(1, PermissionFragment.PERMISSIONS, GRANTED);
        assertTrue(PreferenceUtils.getBooleanPreference("first_login", intro));

        // One Next moves from the first slide to the last, where Done shows.
        intro.next.performClick();
        assertTrue(intro.done.isShown());
        intro.done.performClick();
        assertTrue(intro.isFinishing());
        // A fresh intro shows that Skip finishes it straight from the first slide.
        IntroActivity skipped = start(IntroActivity.class, null);
        skipped.skip.performClick();
        assertTrue(skipped.isFinishing());
    }
}
