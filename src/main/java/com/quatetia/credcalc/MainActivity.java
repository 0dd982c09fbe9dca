/*
 * Home screen whose five cards open the calculator for one of four purposes or the history, plus
 * the shared gate that places interstitial ads between screens. Each navigation, here and in
 * CalculoActivity, sets the static pendingIntent and calls showInterstitialThenStart. That call
 * either starts the intent at once or shows the loaded interstitial, whose callbacks then start it
 * and load the next ad. interstitialAd, pendingIntent and openCount are static, so every screen in
 * the process shares this state.
 */
package com.quatetia.credcalc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.codemybrainsout.ratingdialog.RatingDialog;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds the loaded ad until it is shown. It is null while loading, after a failed load and
     * once the ad has shown, which keeps one ad from being shown twice.
     */
    private static InterstitialAd interstitialAd;
    /**
     * The next screen to open. It must be set right before showInterstitialThenStart, because both
     * the direct path and the ad callbacks start whatever is stored here at that moment.
     */
    static Intent pendingIntent;
    LinearLayout loanCard;
    LinearLayout vehicleCard;
    LinearLayout propertyCard;
    LinearLayout othersCard;
    LinearLayout historyCard;
    public int navigationCount;
    /**
     * Navigations since the last ad; it is reset to 0 only when an ad is shown.
     */
    public static int openCount = 0;

    /**
     * Builds and shows the rating dialog at once, taking every text from the string resources of
     * the given context.
     */
    public static void showRatingDialog(Context context) {
        (new RatingDialog.Builder(context))
                .threshold(4.0F)
                .title(context.getString(R.string.poderia_avaliar))
                .titleTextColor(R.color.black)
                .positiveButtonText(context.getString(R.string.mais_tarde))
                .negativeButtonText(context.getString(R.string.nunca))
                .positiveButtonTextColor(R.color.grey_500)
                .negativeButtonTextColor(R.color.grey_500)
                .formTitle(context.getString(R.string.enviar_sugestao))
                .formHint(context.getString(R.string.como_podemos_melhorar))
                .formSubmitText(context.getString(R.string.enviar))
                .formCancelText(context.getString(R.string.cancelar))
                .build()
                .show();
    }

    /**
     * Requests an interstitial with the ad unit id from R.string.inters. The load is asynchronous,
     * so interstitialAd stays null until onAdLoaded runs.
     */
    private void loadInterstitialAd() {
        System.out.println("criarListenerIntersticial");
        AdRequest adRequest = (new AdRequest.Builder()).build();
        InterstitialAd.load(this, this.getString(R.string.inters), adRequest, new InterstitialAdLoadCallback() {
            public void onAdLoaded(InterstitialAd interstitialAd) {
                MainActivity.interstitialAd = interstitialAd;
                // Dismissal and failure to show both start pendingIntent and load a new ad, so
                // navigation continues either way. The start goes through the MainActivity that
                // loaded the ad, not through the activity that called show.
                MainActivity.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    public void onAdDismissedFullScreenContent() {
                        MainActivity.this.startActivity(MainActivity.pendingIntent);
                        MainActivity.this.loadInterstitialAd();
                        System.out.println("Admob: The ad was dismissed.");
                    }

                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        MainActivity.this.startActivity(MainActivity.pendingIntent);
                        MainActivity.this.loadInterstitialAd();
                        System.out.println("Admob: The ad failed to show.");
                    }

                    public void onAdShowedFullScreenContent() {
                        // Cleared as soon as the ad shows, so showInterstitialThenStart starts
                        // screens directly until the reload finishes.
                        MainActivity.interstitialAd = null;
                        System.out.println("Admob: The ad was shown.");
                    }
                });
            }

            public void onAdFailedToLoad(LoadAdError loadAdError) {
                MainActivity.interstitialAd = null;
            }
        });
    }

    // Every third navigation shows the interstitial (or the next one, once an ad is ready and the
    // app visible); the pending intent starts once it is closed.
    public static void showInterstitialThenStart(Activity activity) {
        // Trace: with openCount at 0 and then 1, the screen starts directly and the count goes up.
        // At 2, with the app visible and an ad ready, the ad shows and the count resets. Otherwise
        // the count keeps rising, and each later call checks again.
        if (openCount >= 2 && MultiDexApplication.visible && interstitialAd != null) {
            interstitialAd.show(activity);
            openCount = 0;
        } else {
            ++openCount;
            activity.startActivity(pendingIntent);
        }
    }

    /**
     * Each calculator card sends its own "opcao" value, and CalculoActivity picks its labels,
     * title and default type from it.
     */
    private void openLoanCalculator(View view) {
        pendingIntent = new Intent(this, CalculoActivity.class);
        pendingIntent.putExtra("opcao", "emprestimo");
        showInterstitialThenStart(this);
    }

    private void openVehicleCalculator(View view) {
        pendingIntent = new Intent(this, CalculoActivity.class);
        pendingIntent.putExtra("opcao", "veiculo");
        showInterstitialThenStart(this);
    }

    private void openPropertyCalculator(View view) {
        pendingIntent = new Intent(this, CalculoActivity.class);
        pendingIntent.putExtra("opcao", "imovel");
        showInterstitialThenStart(this);
    }

    private void openOtherCalculator(View view) {
        pendingIntent = new Intent(this, CalculoActivity.class);
        pendingIntent.putExtra("opcao", "outros");
        showInterstitialThenStart(this);
    }

    private void openHistory(View view) {
        pendingIntent = new Intent(this, HistoricoActivity.class);
        showInterstitialThenStart(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.setSupportActionBar(findViewById(R.id.toolbar));
        this.navigationCount = 0;
        // Starts the first interstitial load; until it completes, every navigation starts its
        // screen directly.
        this.loadInterstitialAd();
        AdView adView = this.findViewById(R.id.adView);
        AdRequest adRequest = (new AdRequest.Builder()).build();
        adView.loadAd(adRequest);
        this.loanCard = this.findViewById(R.id.emprestimo);
        this.vehicleCard = this.findViewById(R.id.veiculo);
        this.propertyCard = this.findViewById(R.id.imovel);
        this.othersCard = this.findViewById(R.id.outros);
        this.historyCard = this.findViewById(R.id.historico);
        this.loanCard.setOnClickListener(this::openLoanCalculator);
        this.vehicleCard.setOnClickListener(this::openVehicleCalculator);
        this.propertyCard.setOnClickListener(this::openPropertyCalculator);
        this.othersCard.setOnClickListener(this::openOtherCalculator);
        this.historyCard.setOnClickListener(this::openHistory);
        System.out.println("valor: " + 30000.0D);
        System.out.println("juros: " + 3.0D);
        System.out.println("tempo: " + 12);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The privacy item opens the URL held in a string resource with ACTION_VIEW; every other item
     * goes to the default handler.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        boolean selected;

        if (itemId == R.id.action_privacidade) {
            String url = this.getString(R.string.politica_de_privacidade);
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            selected = true;
        } else {
            selected = super.onOptionsItemSelected(item);
        }

        return selected;
    }
}
