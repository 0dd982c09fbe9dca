/*
 * Shows the summary of a computed loan. It reads the installment list and the inputs from the
 * launching Intent, adds up the total paid and the total interest, and fills the summary
 * TextViews. It also plots four line charts per installment: installment value, amortization,
 * interest and remaining balance. The detail button passes the list and the displayed strings to
 * ResultadoCompletoActivity through MainActivity's static pendingIntent and interstitial helper.
 * The share button renders the screenshot layout to a cached PNG and offers it through a share
 * chooser.
 */
package com.quatetia.credcalc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ResultadoActivity extends AppCompatActivity {

    /**
     * Set in onCreate. openDetailedResult later reads their displayed text, so it depends on
     * onCreate having filled them.
     */
    TextView borrowedValueText, finalValueText, installmentCountText, installmentValueText;
    TextView interestRateText, totalInterestText, borrowedValueLabel;
    Button shareButton, detailButton;
    LinearLayout screenshotLayout;
    private RatingDialogPrefs ratingDialogPrefs;
    /**
     * Makes the rating dialog appear at most once before back closes this screen. It is per
     * instance, so a recreated activity starts again at false.
     */
    private boolean ratingDialogShown = false;
    LineChart parcelChart, amortizationChart, interestChart, balanceChart;

    private final int chartLineColor = Color.argb(150, 51, 181, 229);

    private void onNavigateBack(View v) {
        onBackPressed();
    }

    /**
     * Sends the already formatted summary strings, not the raw numbers, so the detail screen shows
     * exactly the text seen here. The intent is not started directly: it is stored in the static
     * MainActivity.pendingIntent, and only then is showInterstitialThenStart called.
     */
    private void openDetailedResult(ArrayList installmentsArray, String opcao, View v) {
        Intent intent = new Intent(ResultadoActivity.this, ResultadoCompletoActivity.class);
        intent.putExtra("parcelas", installmentsArray);
        intent.putExtra("valorEmprestado", borrowedValueText.getText().toString());
        intent.putExtra("valorFinal", finalValueText.getText().toString());
        intent.putExtra("nParcelas", installmentCountText.getText().toString());
        intent.putExtra("valorParcela", installmentValueText.getText().toString());
        intent.putExtra("valorJuros", interestRateText.getText().toString());
        intent.putExtra("totalJuros", totalInterestText.getText().toString());
        intent.putExtra("opcao", opcao);

        MainActivity.pendingIntent = intent;

        MainActivity.showInterstitialThenStart(ResultadoActivity.this);
    }

    private void shareScreenshot(View v) {
        shareView(ResultadoActivity.this, screenshotLayout);
    }

    @Override
    public void onBackPressed() {
        // When the prefs allow it, the first back press shows the rating dialog and is consumed.
        // The next press reaches super and closes the activity.
        if (ratingDialogPrefs.shouldShowRatingDialog() && !ratingDialogShown) {
            MainActivity.showRatingDialog(ResultadoActivity.this);
            ratingDialogShown = true;
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Toolbar navigation goes through onBackPressed, so the up arrow also triggers the rating
        // dialog.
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
        shareButton = findViewById(R.id.compartilhar);
        detailButton = findViewById(R.id.resultadoDetalhado);
        borrowedValueLabel = findViewById(R.id.valorEmprestadoTexto);
        screenshotLayout = findViewById(R.id.ssview);

        // Required extras: "parcelas" (an ArrayList of Installment) and the strings "tipoPrazo",
        // "tipoCalculo" and "opcao". A missing string throws NullPointerException where it is
        // dereferenced. "valor" and "juros" default to 0.
        ArrayList installmentsArray = (ArrayList) getIntent().getSerializableExtra("parcelas");
        Double borrowedValue = getIntent().getDoubleExtra("valor", 0d);
        Double rateValue = getIntent().getDoubleExtra("juros", 0d);
        // The sender's "mes" becomes "mês", which is what the comparison below checks. Any other
        // value, such as "ano", selects the year label.
        String period = getIntent().getStringExtra("tipoPrazo").replace("mes", "mês");
        String calculationType = getIntent().getStringExtra("tipoCalculo");
        String opcao = getIntent().getStringExtra("opcao");
        // For property or vehicle loans the label reads as a financed value instead of a borrowed
        // value.
        if(opcao.equals("imovel") || opcao.equals("veiculo"))
            borrowedValueLabel.setText(R.string.valor_financiado);

        DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols(new Locale("pt", "BR"));
        DecimalFormat minhaFormatacao = new DecimalFormat("##,###,###,##0.00", decimalSymbols);
        minhaFormatacao.setRoundingMode(RoundingMode.DOWN);

        Double finalValue = 0d;

        // The total paid is the sum of all installment values. For example, installments of 510.00
        // and 505.00 give 1015.00. An empty list gives 0.
        for (Object parcelaObj : installmentsArray) {
            Installment parcela = (Installment) parcelaObj;
            finalValue = finalValue + parcela.getInstallmentValue();
        }

        Double totalInterest = 0d;
        // Total interest is summed the same way over each installment's interest part.
        for (Object parcelaObj : installmentsArray) {
            Installment parcela = (Installment) parcelaObj;
            totalInterest = totalInterest + parcela.getInterest();
        }

        borrowedValueText.setText(CalculoActivity.formatCurrency(borrowedValue));
        finalValueText.setText(CalculoActivity.formatCurrency(finalValue));
        installmentCountText.setText("" + installmentsArray.size());
        // Under the "price" calculation every installment is shown as the first one's value, so
        // the list must not be empty. Any other calculation type shows the "variável" string.
        installmentValueText.setText(calculationType.equals("price") ? CalculoActivity.formatCurrency(((Installment) installmentsArray.get(0)).getInstallmentValue()) : getString(R.string.variavel));
        String extraPeriod = getString(period.equals("mês") ? R.string.mes : R.string.ano);
        // The rate is shown as digits followed by the R.string.ao text and the month or year label
        // chosen above.
        interestRateText.setText(CalculoActivity.formatCurrencyDigits(rateValue) + getString(R.string.ao) + extraPeriod);
        totalInterestText.setText(CalculoActivity.formatCurrency(totalInterest));

        detailButton.setOnClickListener(v -> openDetailedResult(installmentsArray, opcao, v));
        shareButton.setOnClickListener(v -> shareScreenshot(v));

        parcelChart = findViewById(R.id.chart_parcela);
        amortizationChart = findViewById(R.id.chart_amortizacao);
        interestChart = findViewById(R.id.chart_juros);
        balanceChart = findViewById(R.id.chart_saldodevedor);

        // The x values start at 1, so installment k is plotted at x = k. The four series share the
        // same x values.
        List<Entry> valuesParcelas = new ArrayList<>(), valuesAmortizacoes = new ArrayList<>(), valuesJuros = new ArrayList<>(), valuesSaldos = new ArrayList<>();
        int i = 0;
        for (Object parcelaObj : installmentsArray) {
            Installment parcela = (Installment) parcelaObj;
            // Incremented before use so the first entry is 1, not 0.
            i++;
            valuesParcelas.add(new Entry(i, parcela.getInstallmentValue().floatValue()));
            valuesAmortizacoes.add(new Entry(i, parcela.getAmortization().floatValue()));
            valuesJuros.add(new Entry(i, parcela.getInterest().floatValue()));
            valuesSaldos.add(new Entry(i, parcela.getRemainingBalance().floatValue()));
        }

        LineDataSet parcellineDataSet = new LineDataSet(valuesParcelas, getString(R.string.valor_da_parcela));
        parcellineDataSet.setLineWidth(2f);
        LineData parcelLineData = new LineData(parcellineDataSet);
        // Each chart gets the same setup: no right axis, X axis at the bottom, no description,
        // auto-scaling Y range, and granularity 1 so axis labels are whole installment numbers.
        // invalidate makes each chart redraw with its new data.
        parcelChart.getAxisRight().setEnabled(false);
        parcelChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        parcelChart.setAutoScaleMinMaxEnabled(true);
        parcelChart.getDescription().setEnabled(false);
        parcelChart.setData(parcelLineData);
        parcelChart.getXAxis().setGranularity(1);
        parcelChart.invalidate();

        LineDataSet amortLineDataSet = new LineDataSet(valuesAmortizacoes, getString(R.string.valor_da_amortizacao));
        amortLineDataSet.setLineWidth(2f);
        LineData amortLineData = new LineData(amortLineDataSet);
        amortizationChart.getAxisRight().setEnabled(false);
        amortizationChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        amortizationChart.setAutoScaleMinMaxEnabled(true);
        amortizationChart.getDescription().setEnabled(false);
        amortizationChart.setData(amortLineData);
        amortizationChart.getXAxis().setGranularity(1);
        amortizationChart.invalidate();

        LineDataSet jurLineDataSet = new LineDataSet(valuesJuros, getString(R.string.valor_dos_juros));
        jurLineDataSet.setLineWidth(2f);
        LineData jurLineData = new LineData(jurLineDataSet);
        interestChart.getAxisRight().setEnabled(false);
        interestChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        interestChart.setAutoScaleMinMaxEnabled(true);
        interestChart.getDescription().setEnabled(false);
        interestChart.setData(jurLineData);
        interestChart.getXAxis().setGranularity(1);
        interestChart.invalidate();

        LineDataSet saldLineDataSet = new LineDataSet(valuesSaldos, getString(R.string.valor_do_saldo_devedor));
        saldLineDataSet.setLineWidth(2f);
        LineData saldLineData = new LineData(saldLineDataSet);
        balanceChart.getAxisRight().setEnabled(false);
        balanceChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        balanceChart.setAutoScaleMinMaxEnabled(true);
        balanceChart.getDescription().setEnabled(false);
        balanceChart.setData(saldLineData);
        balanceChart.getXAxis().setGranularity(1);
        balanceChart.invalidate();
    }

    /**
     * Static so ResultadoCompletoActivity can share its own layout with it. A null view does
     * nothing.
     */
    public static void shareView(Context context, View v) {
        if (v != null) {
            // The bitmap takes the view's measured size, so the view must already be laid out.
            // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(bitmap));
            if (bitmap != null && saveBitmapToCache(context, bitmap)) {
                // Must be the same path that saveBitmapToCache writes (cache/images/image.png).
                // Each share overwrites that single file.
                File imagePath = new File(context.getCacheDir(), "images/image.png");
                // getUriForFile needs a FileProvider registered under packageName + ".provider"
                // whose paths cover this file. Otherwise it throws IllegalArgumentException.
                Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imagePath);
                System.out.println("uri: " + imageUri.toString());
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // The content URI goes in EXTRA_STREAM with a generic image type, and the chooser
                // lets the user pick the receiving app.
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.compartilhar_com)));
            }
        }
    }

    /**
     * Returns false on an IOException, which is printed and shown in a toast, so shareView shares
     * no stale or missing file.
     */
    public static boolean saveBitmapToCache(Context context, Bitmap bitmap) {
        try {
            File cachePath = new File(context.getCacheDir(), "images");
            // mkdirs returns false when the directory already exists, and the result is ignored. A
            // real failure shows up as a FileNotFoundException on the next line, which is caught
            // below.
            cachePath.mkdirs();
            FileOutputStream stream = new FileOutputStream(cachePath + "/image.png");
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
    }
}
