package com.quatetia.credcalc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

/**
 * The README's start command: launches the manifest's launcher activity under Robolectric with the
 * apps.example stand-in server running, starts each activity that the flow starts, and prints the
 * screen that it ends on. The host's part only: no assertions, and not part of the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        HttpsServer server = AppHost.startServer(Paths.get("stubs/server"));
        try {
            Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = null;
            while (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                next = AppHost.nextStartedActivity(screen instanceof SplashActivity ? 15000 : 2000);
            }
            System.out.println("== " + screen.getClass().getName());
            printTexts(screen.getWindow().getDecorView());
            if (next != null)
                System.out.println("== then sends " + next);
        } finally {
            server.stop(0);
        }
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
