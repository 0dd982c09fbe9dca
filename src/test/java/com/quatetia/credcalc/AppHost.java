package com.quatetia.credcalc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpsServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import server.AppsExampleServer;

/**
 * The host's part for tests and the start command: the apps.example stand-in server, and a main
 * looper run while the app waits on its worker threads.
 */
public class AppHost {
    public static HttpsServer startServer(Path folder) throws Exception {
        return AppsExampleServer.start(folder, System.getProperty("apps.keystore"), "changeit".toCharArray(), 443);
    }

    /** Runs the main looper until done holds, for at most the given time; tells whether it held. */
    public static boolean idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return true;
            if (System.currentTimeMillis() > end)
                return false;
            Thread.sleep(20);
        }
    }

    /** The next activity that the app starts, once the flow gets there, or null. */
    public static Intent nextStartedActivity(long millis) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        idleUntil(() -> app.peekNextStartedActivity() != null, millis);
        return app.getNextStartedActivity();
    }
}
