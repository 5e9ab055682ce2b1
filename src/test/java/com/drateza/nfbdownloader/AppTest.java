package com.drateza.nfbdownloader;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.drateza.nfbdownloader.activity.MainActivity;

import apiserver.ApiServer;
import app.util.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts what Android and the world would: the lifecycle provider, the stand-in API server that
 * the "api_base_url" setting points at, and a server of test pages and files.
 */
public abstract class AppTest {
    public ApiServer api;
    public TestServer web;
    public ActivityController<MainActivity> main;

    @Before
    public void startServers() throws Exception {
        api = new ApiServer(new File("stubs/apiserver/settings.json"), 0);
        web = new TestServer();
        PreferenceUtils.saveString("api_base_url", api.url(), Application.getContext());
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.drateza.nfbdownloader.lifecycle-process");
    }

    @After
    public void stopServers() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        EventBus.getDefault().removeAllStickyEvents();
        api.stop();
        web.stop();
    }

    public MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /**
     * The activities the given one started, by class, and the actions of other intents it sent.
     */
    public static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            names.add(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData());
        }
        return names;
    }

    /**
     * Runs the main looper until the condition holds, while other threads do their part.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
