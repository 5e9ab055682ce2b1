/*
 * Starts the app through startMain, waits for the server's alert, then prints the server URL,
 * whether the download folder exists, what was started on top, and the view trees of the main
 * screen and the alert.
 */
package com.drateza.nfbdownloader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drateza.nfbdownloader.activity.MainActivity;

import app.util.Constants;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: the README's start command. It starts the app as Android would, with the stand-in
 * API server, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTest {

    @Test
    public void start() {
        MainActivity activity = startMain();
        // The alert comes once registration has answered, so what follows prints the registered
        // state.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        System.out.println("API server (stand-in): " + api.url());
        System.out.println("Download folder " + Constants.DOWNLOAD_PATH + " exists: " + new File(Constants.DOWNLOAD_PATH).isDirectory());
        System.out.println("Started on top: " + started(activity));
        System.out.println("Main screen:");
        print(activity.getWindow().getDecorView(), "  ");
        System.out.println("The API server's dialog:");
        print(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "  ");
    }

    /**
     * Walks the tree depth first and prints one line for each shown view: its class, its id's
     * entry name and any text, each level indented two more spaces.
     */
    public static void print(View view, String indent) {
        // isShown is false if this view or any parent is not visible, so a hidden view is skipped
        // with all its children.
        if (!view.isShown()) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            // getResourceEntryName gives the bare name, for example fab for R.id.fab.
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
