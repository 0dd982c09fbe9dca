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

/**
 * Detailed table of one simulation. The header values arrive as strings already formatted by
 * ResultadoActivity and are shown unchanged. The table gets one row per Installment from
 * "parcelas".
 */
public class ResultadoCompletoActivity extends AppCompatActivity {

    TextView borrowedValueText, finalValueText, installmentCountText, installmentValueText;
    TextView interestRateText, totalInterestText, borrowedValueLabel;
    LinearLayout screenshotLayout;
    Button shareButton;
    private RatingDialogPrefs ratingDialogPrefs;
    private boolean ratingDialogShown = false;

    private void onNavigateBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Same rule as the summary screen: the rating dialog is shown at most once, and the next
        // back press leaves.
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

        String opcao = getIntent().getStringExtra("opcao");
        // opcao must be present. Unlike the summary screen, this label gets ": " appended after
        // the financed-amount text.
        if (opcao.equals("imovel") || opcao.equals("veiculo"))
            borrowedValueLabel.setText(getString(R.string.valor_financiado) + ": ");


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

        // Counts from 1, so the first column shows the installment number rather than the list
        // index.
        int i = 0;
        TableLayout table = findViewById(R.id.tabela);
        for (Object parcelaObj : installmentsArray) {
            Installment parcela = (Installment) parcelaObj;
            i++;
            TableRow row = new TableRow(ResultadoCompletoActivity.this);
            // Column order is fixed by the indices below: number 0, installment value 1,
            // amortization 2, interest 3, remaining balance 4. A reordering must move all five
            // together.
            row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT));
            TextView numberCell = new TextView(ResultadoCompletoActivity.this);
            numberCell.setText("" + i);
            numberCell.setTypeface(null, Typeface.BOLD);
            numberCell.setGravity(Gravity.CENTER_HORIZONTAL);
            numberCell.setTextColor(Color.BLACK);
            row.addView(numberCell, 0);

            TextView installmentCell = new TextView(ResultadoCompletoActivity.this);
            installmentCell.setText(CalculoActivity.formatCurrencyDigits(parcela.getInstallmentValue()));
            installmentCell.setGravity(Gravity.CENTER_HORIZONTAL);
            installmentCell.setTextColor(Color.BLACK);
            row.addView(installmentCell, 1);

            TextView amortizationCell = new TextView(ResultadoCompletoActivity.this);
            amortizationCell.setText(CalculoActivity.formatCurrencyDigits(parcela.getAmortization()));
            amortizationCell.setGravity(Gravity.CENTER_HORIZONTAL);
            amortizationCell.setTextColor(Color.BLACK);
            row.addView(amortizationCell, 2);

            TextView interestCell = new TextView(ResultadoCompletoActivity.this);
            interestCell.setText(CalculoActivity.formatCurrencyDigits(parcela.getInterest()));
            interestCell.setGravity(Gravity.CENTER_HORIZONTAL);
            interestCell.setTextColor(Color.BLACK);
            row.addView(interestCell, 3);

            TextView balanceCell = new TextView(ResultadoCompletoActivity.this);
            balanceCell.setText(CalculoActivity.formatCurrencyDigits(parcela.getRemainingBalance()));
            balanceCell.setGravity(Gravity.CENTER_HORIZONTAL);
            balanceCell.setTextColor(Color.BLACK);
            row.addView(balanceCell, 4);

            // Rows are appended in list order. An empty list leaves the table with no rows.
            table.addView(row);
        }
    }
}
