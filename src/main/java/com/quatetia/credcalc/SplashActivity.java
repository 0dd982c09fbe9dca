/*
 * Runs the launch sequence. After a package-name check, a launch Intent carrying a "tipo" command
 * opens a store listing or a site and the sequence stops. Otherwise the activity requests ad
 * consent, checks connectivity and fetches a remote JSON list. The result either redirects to
 * FinalizarActivity or NovoAppActivity, or loads an interstitial ad after which MainActivity
 * starts. The connectivity check and the fetch run on new threads and report through
 * AsyncResult.then, each callback starting the next step. nextIntent is set in onCreate, before
 * any ad callback can use it.
 */
package com.quatetia.credcalc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    AppPrefs prefs;
    /**
     * Intent for MainActivity. It starts when the ad is dismissed or fails to show, or when the ad
     * fails to load while the app is visible.
     */
    Intent nextIntent;

    /**
     * Null until an ad loads, and cleared again as soon as it is shown.
     */
    private InterstitialAd interstitialAd;

    private ConsentInformation consentInformation;
    private ConsentForm consentForm;

    /* ================= UI ================= */

    private void showNoInternet() {
        // The error message replaces the loading indicator, and the retry button is wired up.
        findViewById(R.id.msgseminternet).setVisibility(View.VISIBLE);
        findViewById(R.id.carregando).setVisibility(View.INVISIBLE);
        findViewById(R.id.btntentarnovamente).setOnClickListener(this::retry);
    }

    private void retry(View v) {
        // recreate runs onCreate again, so the consent, connectivity and remote checks all repeat.
        recreate();
    }

    /* ================= ADS ================= */

    private void loadInterstitial() {
        System.out.println("criarListenerIntersticial");

        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit id comes from the inters string resource; the callbacks below decide what
        // follows the ad.
        InterstitialAd.load(this,
                getString(R.string.inters),
                adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;

                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Dismissal and a failure to show both start nextIntent,
                                        // so the user reaches MainActivity either way.
                                        startActivity(nextIntent);
                                        System.out.println("Admob: The ad was dismissed.");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        startActivity(nextIntent);
                                        System.out.println("Admob: The ad failed to show.");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        interstitialAd = null;
                                        System.out.println("Admob: The ad was shown.");
                                    }
                                });

                        // The ad is shown only while MultiDexApplication.visible is true.
                        // Otherwise the splash finishes without starting MainActivity.
                        if (MultiDexApplication.visible) {
                            interstitialAd.show(SplashActivity.this);
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        interstitialAd = null;
                        // A load failure starts MainActivity only while the app is visible.
                        if (MultiDexApplication.visible) {
                            startActivity(nextIntent);
                        }
                    }
                });
    }

    private void proceedWithoutUpdate() {
        // With no redirect, the ad is loaded, and its callbacks start MainActivity.
        loadInterstitial();
    }

    private void openMarketListing(String packageName) {
        // Tries the market: scheme first and falls back to the https listing when no app handles
        // it.
        try {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /* ================= REMOTE ITEM ================= */

    private Object onRemoteItemLoaded(Object item) {

        // A null item means no entry matched or the fetch failed, so the normal path continues.
        if (item == null) {
            proceedWithoutUpdate();
        } else {
            RemoteApp app = (RemoteApp) item;

            Intent intent = app.getType().equals("p")
                    ? new Intent(this, FinalizarActivity.class)
                    : new Intent(this, NovoAppActivity.class);

            // The remote url goes to the chosen activity as the "url" extra.
            startActivity(intent.putExtra("url", app.getUrl()));
        }
        return true;
    }

    /* ================= LOGIC FLOW ================= */

    private Object onInternetChecked(Object result) {

        // The result is the Boolean set by checkInternet, unboxed here.
        if (!(boolean) result) {
            showNoInternet();
        } else {
            fetchRemoteItem().then(this::onRemoteItemLoaded);
        }
        return true;
    }

    /* ================= INTERNET ================= */

    private static void checkInternet(AsyncResult res) {
        try {
            // A DNS lookup of a fixed host stands in for a connectivity test. It runs on a worker
            // thread because network calls on the main thread throw NetworkOnMainThreadException.
            // Only UnknownHostException maps to false.
            String ip = InetAddress.getByName("www.google.com").getHostAddress();
            res.setResult(!ip.equals(""));
        } catch (UnknownHostException e) {
            res.setResult(false);
        }
    }

    /* ================= REMOTE FETCH ================= */

    private void fetchRemoteItems(AsyncResult result) {
        try {
            // A jsoup GET with a 10-second timeout. ignoreContentType is needed because jsoup
            // otherwise rejects bodies that are not HTML, such as JSON.
            Connection.Response response = Jsoup.connect(
                    "https://apps.example/credcalc/pkgs.json")
                    .timeout(10000)
                    .ignoreContentType(true)
                    .method(Connection.Method.GET)
                    .execute();

            JSONArray array = new JSONArray(response.body());

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);

                // Only entries whose pkg equals this app's package name become a RemoteApp.
                if (obj.get("pkg").equals(getPackageName())) {
                    RemoteApp app = new RemoteApp();
                    app.setPackageName((String) obj.get("pkg"));
                    app.setType((String) obj.get("type"));
                    app.setUrl((String) obj.get("url"));
                    result.setResult(app);
                }
            }

            System.out.println("terminou verificar item");
            result.setResult(null);

        } catch (Exception e) {
            System.out.println("catch verificar item");
            // Any failure, such as a network error, a timeout, malformed JSON, a missing key or a
            // non-string value, yields null so the app carries on normally.
            result.setResult(null);
        }
    }

    public AsyncResult fetchRemoteItem() {
        System.out.println("verificarItem");
        AsyncResult result = new AsyncResult();
        // Returns at once; the worker thread fills the result later.
        new Thread(() -> fetchRemoteItems(result)).start();
        return result;
    }

    /* ================= CONSENT ================= */

    public void showConsentForm() {
        // Dismissing the form reloads it and checks the status again, so the form repeats while
        // the status stays REQUIRED. Any other status, or a load failure, continues to startAppFlow.
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm cf) {
                        // A reference to the loaded form is kept on the activity.
                        consentForm = cf;
                        System.out.println(
                                "CONSENT: FORMLOAD SUCESS " +
                                        consentInformation.getConsentStatus());

                        // consent still has to be given
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            System.out.println("CONSENT: REQUIRED");
                            cf.show(SplashActivity.this, new ConsentForm.OnConsentFormDismissedListener() {
                                @Override
                                public void onConsentFormDismissed(FormError fe) {
                                    showConsentForm();
                                }
                            });
                        } else {
                            startAppFlow();
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError error) {
                        startAppFlow();
                        System.out.println("CONSENT: FORMLOAD FAILURE");
                    }
                });
    }

    /* ================= START ================= */

    public void startAppFlow() {
        // startAppFlow is reached when no form is needed or available, when the consent info
        // update fails, or when the form fails to load, so the app continues in every one of those
        // cases.
        prefs = new AppPrefs(this);

        // The connectivity check runs off the main thread, and onInternetChecked picks the next
        // step.
        checkInternetAsync().then(this::onInternetChecked);
    }

    public AsyncResult checkInternetAsync() {
        AsyncResult result = new AsyncResult();
        new Thread(() -> checkInternet(result)).start();
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Under any other package name the splash layout stays on screen and no further step runs.
        if (!getPackageName().equals("com.quatetia.credcalc"))
            return;

        nextIntent = new Intent(this, MainActivity.class);

        // A launch command takes precedence, and the consent, connectivity and ad steps are
        // skipped.
        if (!handleIntentExtras()) {

            ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

            consentInformation = UserMessagingPlatform.getConsentInformation(this);

            // The success and failure listeners both end in showConsentForm or startAppFlow, so
            // launch does not stall on consent.
            consentInformation.requestConsentInfoUpdate(
                    this,
                    params,
                    new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                        @Override
                        public void onConsentInfoUpdateSuccess() {
                            if (consentInformation.isConsentFormAvailable()) {
                                showConsentForm();
                            } else {
                                System.out.println(
                                        "CONSENT: consent nao disponivel " +
                                                consentInformation.getConsentStatus());
                                startAppFlow();
                            }
                        }
                    },
                    new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                        @Override
                        public void onConsentInfoUpdateFailure(FormError formError) {
                            System.out.println(
                                    "CONSENT: INFOUPDATEFAILURE " +
                                            formError.getMessage());
                            startAppFlow();
                        }
                    });
        }
    }

    /* ================= INTENT ================= */

    private boolean handleIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras == null)
            return false;

        // "update" opens this app's own listing, "site" opens the URI in the "site" extra, and any
        // other value is treated as a package name to show in the store.
        String command = extras.getString("tipo");
        if (command == null || command.equals(""))
            return false;

        if (command.equals("update")) {
            openOwnStore();
        } else if (command.equals("site")) {
            String site = getIntent().getExtras().getString("site");
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(site)));
        } else {
            openMarketListing(command);
        }
        // Returning true makes onCreate skip the rest of the sequence; this activity is left open.
        return true;
    }

    public void openOwnStore() {
        // Uses the same market: scheme with the https fallback as openMarketListing, applied to
        // this app's own package.
        try {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
}
