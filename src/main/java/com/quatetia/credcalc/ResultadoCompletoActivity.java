/*
 * Shows the detailed loan result. The summary strings formatted by ResultadoActivity are shown
 * unchanged, and the amortization table is built at runtime with one row per installment. Sharing
 * reuses ResultadoActivity.shareView on this screen's screenshot layout. Back navigation shows the
 * rating dialog once per instance before closing, as on the summary screen.
 */
package com.quatetia.credcalc;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ResultadoCompletoActivity extends AppCompatActivity {

    TextView borrowedValueText, finalValueText, installmentCountText, installmentValueText;
    TextView interestRateText, totalInterestText, borrowedValueLabel;
    LinearLayout screenshotLayout;
    Button shareButton;
    private RatingDialogPrefs ratingDialogPrefs;
    /**
     * Per instance, so the rating dialog is offered at most once before back closes this screen.
     */
    private boolean ratingDialogShown = false;

    private void onNavigateBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When the prefs allow it, the first press shows the dialog and is consumed; a later press
        // closes the activity.
        if (ratingDialogPrefs.shouldShowRatingDialog() && !ratingDialogShown) {
            MainActivity.showRatingDialog(ResultadoCompletoActivity.this);
            ratingDialogShown = true;
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado_completo);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toolbar arrow is routed through onBackPressed, so it gets the same rating dialog
        // rule.
        toolbar.setNavigationOnClickListener(v -> onNavigateBack(v));

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        ratingDialogPrefs = new RatingDialogPrefs(this);
        borrowedValueText = findViewById(R.id.valorEmprestado);
        finalValueText = findViewById(R.id.valorFinal);
        installmentCountText = findViewById(R.id.nParcelas);
        installmentValueText = findViewById(R.id.valorParcela);
        interestRateText = findViewById(R.id.juros);
        totalInterestText = findViewById(R.id.totalJuros);
        borrowedValueLabel = findViewById(R.id.valorEmprestadoTexto);
        screenshotLayout = findViewById(R.id.ssview);
        shareButton = findViewById(R.id.compartilhar);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultadoActivity.shareView(ResultadoCompletoActivity.this, screenshotLayout);
            }
        });

        // "opcao" must be present or equals throws NullPointerException. Here the financed-value
        // label gets ": " appended.
        String opcao = getIntent().getStringExtra("opcao");
        if (opcao.equals("imovel") || opcao.equals("veiculo"))
            borrowedValueLabel.setText(getString(R.string.valor_financiado) + ": ");


        // Only "parcelas" is still structured data. The other extras are display strings that were
        // already formatted by the sender, and they are set as-is.
        ArrayList installmentsArray = (ArrayList) getIntent().getSerializableExtra("parcelas");
        String borrowedValue = getIntent().getStringExtra("valorEmprestado");
        String finalValue = getIntent().getStringExtra("valorFinal");
        String installmentNumber = getIntent().getStringExtra("nParcelas");
        String installmentValue = getIntent().getStringExtra("valorParcela");
        String interestValue = getIntent().getStringExtra("valorJuros");
        String totalInterest = getIntent().getStringExtra("totalJuros");

        borrowedValueText.setText(borrowedValue);
        finalValueText.setText(finalValue);
        installmentCountText.setText(installmentNumber);
        installmentValueText.setText(installmentValue);
        interestRateText.setText(interestValue);
        totalInterestText.setText(totalInterest);

        // i numbers the rows from 1, matching the x values on the summary screen's charts.
        int i = 0;
        TableLayout tl = findViewById(R.id.tabela);
        for (Object parcelaObj : installmentsArray) {
            Installment parcela = (Installment) parcelaObj;
            i++;
            TableRow tr = new TableRow(ResultadoCompletoActivity.this);
            // Each row is built fresh, and rows are appended in list order, so the table order
            // follows the installment order.
            tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT));
            TextView t = new TextView(ResultadoCompletoActivity.this);
            t.setText("" + i);
            t.setTypeface(null, Typeface.BOLD);
            t.setGravity(Gravity.CENTER_HORIZONTAL);
            t.setTextColor(Color.BLACK);
            // The explicit indices 0 to 4 fix the column order: number, installment value,
            // amortization, interest, remaining balance.
            tr.addView(t, 0);

            TextView t2 = new TextView(ResultadoCompletoActivity.this);
            // Money cells use formatCurrencyDigits, the same formatter the summary screen uses for
            // the rate.
            t2.setText(CalculoActivity.formatCurrencyDigits(parcela.getInstallmentValue()));
            t2.setGravity(Gravity.CENTER_HORIZONTAL);
            t2.setTextColor(Color.BLACK);
            tr.addView(t2, 1);

            TextView t3 = new TextView(ResultadoCompletoActivity.this);
            t3.setText(CalculoActivity.formatCurrencyDigits(parcela.getAmortization()));
            t3.setGravity(Gravity.CENTER_HORIZONTAL);
            t3.setTextColor(Color.BLACK);
            tr.addView(t3, 2);

            TextView t4 = new TextView(ResultadoCompletoActivity.this);
            t4.setText(CalculoActivity.formatCurrencyDigits(parcela.getInterest()));
            t4.setGravity(Gravity.CENTER_HORIZONTAL);
            t4.setTextColor(Color.BLACK);
            tr.addView(t4, 3);

            TextView t5 = new TextView(ResultadoCompletoActivity.this);
            t5.setText(CalculoActivity.formatCurrencyDigits(parcela.getRemainingBalance()));
            t5.setGravity(Gravity.CENTER_HORIZONTAL);
            t5.setTextColor(Color.BLACK);
            tr.addView(t5, 4);

            // The row is added to the table only after all five cells are in place.
            tl.addView(tr);
        }
    }
}
