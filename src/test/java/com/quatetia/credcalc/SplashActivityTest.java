/*
 * Robolectric tests of the splash flow against a local HTTPS server started once per class through
 * AppHost, which serves a pkgs.json written into a temporary folder before each launch. The splash
 * is launched with the package's launch intent, then the main looper is idled until it starts the
 * next screen: home when no entry names this package, Finalizar or NovoApp when one does, an
 * offline message with retry when the host cannot be reached, and listing or site links when the
 * intent carries tipo and site extras.
 */
package com.quatetia.credcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.sun.net.httpserver.HttpsServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String PKG = "com.quatetia.credcalc";
    private static Path folder;
    private static HttpsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // A fresh temporary folder per class; every launch overwrites pkgs.json in it, so each
        // test serves its own list.
        folder = Files.createTempDirectory("apps-example");
        server = AppHost.startServer(folder);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static SplashActivity launch(Intent extras, String pkgsJson) throws Exception {
        Files.writeString(folder.resolve("pkgs.json"), pkgsJson);
        // The package's launch intent gives the splash the same action and category as a launcher
        // start, with extras added on top for the command tests.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PKG);
        if (extras != null)
            intent.putExtras(extras);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static Intent startedFrom(String pkgsJson) throws Exception {
        launch(null, pkgsJson);
        // The flow waits on worker threads, so the looper is idled for up to 15 seconds until an
        // activity is started; null comes back if none was.
        return AppHost.nextStartedActivity(15000);
    }

    @Test
    public void withConsentAndNoEntryTheInterstitialLeadsToMain() throws Exception {
        // The only entry names another package, so the flow ends on home, with consent then
        // reported as obtained and no form left to show.
        Intent next = startedFrom("[{\"pkg\":\"com.example.other\",\"type\":\"p\",\"url\":\"https://apps.example/x\"}]");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication());
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, consent.getConsentStatus());
        assertFalse(consent.isConsentFormAvailable());
    }

    @Test
    public void anEntryOfTypePOpensFinalizarOnItsUrl() throws Exception {
        String url = "https://apps.example/credcalc/fim.html";
        // An entry for this package with type "p" leads to Finalizar, which loads the entry's url
        // in its WebView.
        Intent next = startedFrom("[{\"pkg\":\"" + PKG + "\",\"type\":\"p\",\"url\":\"" + url + "\"}]");
        assertEquals(FinalizarActivity.class.getName(), next.getComponent().getClassName());
        FinalizarActivity screen = Robolectric.buildActivity(FinalizarActivity.class, next).setup().get();
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void anEntryOfAnotherTypeOpensNovoAppWhoseButtonViewsTheUrl() throws Exception {
        String url = "https://apps.example/novo";
        // Any other type, here "n", leads to NovoApp, whose button opens the url with ACTION_VIEW.
        Intent next = startedFrom("[{\"pkg\":\"" + PKG + "\",\"type\":\"n\",\"url\":\"" + url + "\"}]");
        assertEquals(NovoAppActivity.class.getName(), next.getComponent().getClassName());
        NovoAppActivity screen = Robolectric.buildActivity(NovoAppActivity.class, next).setup().get();
        screen.findViewById(R.id.button).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    @Test
    public void offlineShowsTheMessageAndRetryStartsAgain() throws Exception {
        // Rewriting the hosts file named by jdk.net.hosts.file changes where apps.example resolves
        // for this JVM, which makes the fetch fail; the old content is restored in finally before
        // the retry, so the retry reaches the server again.
        Path hosts = Paths.get(System.getProperty("jdk.net.hosts.file"));
        String online = Files.readString(hosts);
        Files.writeString(hosts, "127.0.0.1 apps.example\n");
        SplashActivity splash;
        try {
            splash = launch(null, "[]");
            View message = splash.findViewById(R.id.msgseminternet);
            assertTrue(AppHost.idleUntil(() -> message.getVisibility() == View.VISIBLE, 15000));
            // While the offline message shows, the loading indicator is INVISIBLE rather than
            // GONE.
            assertEquals(View.INVISIBLE, splash.findViewById(R.id.carregando).getVisibility());
        } finally {
            Files.writeString(hosts, online);
        }
        splash.findViewById(R.id.btntentarnovamente).performClick();
        Intent next = AppHost.nextStartedActivity(15000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    private static Intent commandIntent(String tipo, String site) throws Exception {
        Intent extras = new Intent().putExtra("tipo", tipo).putExtra("site", site);
        // With a tipo extra the splash starts its target during setup, so the next started
        // activity is read without idling the looper.
        return shadowOf(launch(extras, "[]")).getNextStartedActivity();
    }

    @Test
    public void extraCommandsOpenListingsOrTheSite() throws Exception {
        // "update" opens this package's market listing, "site" opens the site extra as given, and
        // any other tipo is taken as a package name for its market listing.
        assertEquals("market://details?id=" + PKG, commandIntent("update", null).getDataString());
        assertEquals("https://apps.example/site", commandIntent("site", "https://apps.example/site").getDataString());
        assertEquals("market://details?id=com.example.other", commandIntent("com.example.other", null).getDataString());

        // With nothing that handles market:, the web listing opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        String web = "https://play.google.com/store/apps/details?id=" + PKG;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(web)), browser);
        assertEquals(web, commandIntent("update", null).getDataString());
    }
}
