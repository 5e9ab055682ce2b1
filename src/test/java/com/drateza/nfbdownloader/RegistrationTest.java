/*
 * Checks registration with the API server at start. The server's message shows in an alert, its
 * flags reach Application, the device is kept on the server and the Facebook extraction settings
 * are saved to preferences. The second test starts with the server stopped, then brings up a new
 * one and shows that a Facebook link, with no settings loaded, asks for a restart, registers again
 * and opens the browser.
 */
package com.drateza.nfbdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drateza.nfbdownloader.activity.BrowserActivity;
import com.drateza.nfbdownloader.activity.MainActivity;

import apiserver.ApiServer;
import app.util.PreferenceUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppTest {

    @Test
    public void theServersAnswerSetsTheFlagsShowsItsMessageAndSavesTheSettings() throws Exception {
        startMain();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The alert must hold the registration message from the same settings file the server
        // answers with.
        assertEquals(api.settings.getJSONObject("registration").getString("message"), message.getText().toString());
        assertFalse(Application.getInstance().adsDisabled);
        assertEquals("active", Application.appStatus);
        assertEquals("Robolectric", api.devices.values().iterator().next().getString("deviceName"));
        // Reads the saved settings back into Application.extractorConfig so the saved pattern can
        // be checked.
        PreferenceUtils.loadConfiguration("facebook_configure", Application.getContext());
        assertEquals("sd_src:\"[^\"]+\"", Application.extractorConfig.getSdPattern());
    }

    @Test
    public void anUnreachableServerIsToldAndPleaseRestartRegistersAgain() throws Exception {
        api.stop();
        MainActivity activity = startMain();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Can't reach the server"));

        // Without the settings a Facebook page asks for a restart, which registers again.
        api = new ApiServer(new File("stubs/apiserver/settings.json"), 0);
        // Port 0 picked a new free port, so the app must be given the new URL under api_base_url.
        PreferenceUtils.saveString("api_base_url", api.url(), activity);
        paste(activity, facebookPage("/https://www.facebook.com/watch/?v=1"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Please restart your app", ShadowToast.getTextOfLatestToast());
        // One device means the stopped server took no registration and the new one took exactly
        // one.
        assertEquals(1, api.devices.size());
        assertTrue(started(activity).contains(BrowserActivity.class.getName()));
    }
}
