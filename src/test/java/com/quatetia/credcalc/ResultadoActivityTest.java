/*
 * Robolectric tests of the result screen and its detailed table. Each test builds a 1000.0 loan at
 * 1% over 12 periods with the same schedule builders the form uses, passes it with the form's
 * extras, and checks the summary texts, the four charts, the detailed table, sharing a screenshot
 * as a PNG through the file provider, and the rating dialog shown on back.
 */
package com.quatetia.credcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultadoActivityTest {
    /**
     * Ids present on both the summary and detailed screens; the detailed test expects identical
     * text in each.
     */
    private static final int[] TEXTS = {R.id.valorEmprestado, R.id.valorFinal, R.id.nParcelas, R.id.valorParcela, R.id.juros, R.id.totalJuros};
    private static final int[] CHARTS = {R.id.chart_parcela, R.id.chart_amortizacao, R.id.chart_juros, R.id.chart_saldodevedor};

    @Before
    public void directNavigation() {
        MainActivity.openCount = 0;
    }

    private static ResultadoActivity open(String tipoCalculo, String tipoPrazo, String opcao) {
        // The builders return a raw list, hence ArrayList<?> here and unchecked casts where rows
        // are read as Installment.
        ArrayList<?> rows = tipoCalculo.equals("price")
                ? CalculoActivity.buildPriceSchedule(1000.0, 1.0, 12, tipoPrazo)
                : CalculoActivity.buildSacSchedule(1000.0, 1.0, 12, tipoPrazo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultadoActivity.class)
                .putExtra("parcelas", rows).putExtra("valor", 1000.0).putExtra("juros", 1.0)
                .putExtra("tipoPrazo", tipoPrazo).putExtra("tipoCalculo", tipoCalculo).putExtra("opcao", opcao);
        return Robolectric.buildActivity(ResultadoActivity.class, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void priceResultShowsTotalsRateAndFourChartsOverTheInstallments() {
        ResultadoActivity result = open("price", "mes", "emprestimo");
        @SuppressWarnings("unchecked")
        List<Installment> rows = CalculoActivity.buildPriceSchedule(1000.0, 1.0, 12, "mes");
        // Totals come from a second schedule built the same way, so the expected final value and
        // total interest are not hard-coded rounded numbers.
        double total = 0, interest = 0;
        for (Installment row : rows) {
            total += row.getInstallmentValue();
            interest += row.getInterest();
        }
        assertEquals(result.getString(R.string.valor_emprestado), text(result, R.id.valorEmprestadoTexto));
        assertEquals(CalculoActivity.formatCurrency(1000.0), text(result, R.id.valorEmprestado));
        assertEquals(CalculoActivity.formatCurrency(total), text(result, R.id.valorFinal));
        assertEquals("12", text(result, R.id.nParcelas));
        assertEquals(CalculoActivity.formatCurrency(rows.get(0).getInstallmentValue()), text(result, R.id.valorParcela));
        // A monthly unit shows the rate with two decimals and "ao mês"; the yearly SAC case below
        // shows "ao ano".
        assertEquals("1.00% ao mês", text(result, R.id.juros));
        assertEquals(CalculoActivity.formatCurrency(interest), text(result, R.id.totalJuros));
        for (int chart : CHARTS) {
            List<Entry> entries = ((LineChart) result.findViewById(chart)).getData().getDataSets().get(0).getEntries();
            assertEquals(12, entries.size());
            for (int i = 0; i < 12; i++)
                assertEquals(i + 1, entries.get(i).getX(), 0f);
        }
        List<Entry> balance = ((LineChart) result.findViewById(R.id.chart_saldodevedor)).getData().getDataSets().get(0).getEntries();
        // The first balance point is the balance left after the first installment, not the
        // original 1000.
        assertEquals(rows.get(0).getRemainingBalance().floatValue(), balance.get(0).getY(), 0f);
    }

    @Test
    public void financedSacResultHasAVariableInstallment() {
        ResultadoActivity result = open("sac", "ano", "imovel");
        assertEquals(result.getString(R.string.valor_financiado), text(result, R.id.valorEmprestadoTexto));
        // SAC payments change each period, so the installment field reads "variável" instead of
        // one amount, and the "imovel" option labels the value as financed.
        assertEquals("variável", text(result, R.id.valorParcela));
        assertEquals("1.00% ao ano", text(result, R.id.juros));
    }

    @Test
    public void detailedTableShowsTheSameTextsAndARowPerInstallment() {
        ResultadoActivity result = open("price", "mes", "veiculo");
        result.findViewById(R.id.resultadoDetalhado).performClick();
        Intent next = shadowOf(result).getNextStartedActivity();
        // The detailed screen is built from the exact intent the button started, so it sees only
        // the extras the summary forwards.
        ResultadoCompletoActivity table = Robolectric.buildActivity(ResultadoCompletoActivity.class, next).setup().get();
        for (int id : TEXTS)
            assertEquals(text(result, id), text(table, id));
        // On the table the label ends in ": ", and the "veiculo" option gives the financed-value
        // label.
        assertEquals(table.getString(R.string.valor_financiado) + ": ", text(table, R.id.valorEmprestadoTexto));
        TableLayout rows = table.findViewById(R.id.tabela);
        // One TableRow per installment, each with five cells, the first holding the 1-based
        // installment number.
        assertEquals(12, rows.getChildCount());
        TableRow last = (TableRow) rows.getChildAt(11);
        assertEquals("12", ((TextView) last.getChildAt(0)).getText().toString());
        assertEquals(5, last.getChildCount());
    }

    @Test
    public void shareSendsTheScreenAsAPngThroughTheFileProvider() throws Exception {
        ResultadoActivity result = open("price", "mes", "outros");
        result.findViewById(R.id.compartilhar).performClick();
        // The screenshot is written to images/image.png in the cache directory before the chooser
        // starts; a length above zero shows the file was filled.
        assertTrue(new File(result.getCacheDir(), "images/image.png").length() > 0);
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content URI must carry the app's provider authority; reading it back through the
        // resolver confirms it leads to the written file.
        assertEquals("content://com.quatetia.credcalc.provider", uri.getScheme() + "://" + uri.getAuthority());
        try (InputStream png = result.getContentResolver().openInputStream(uri)) {
            // 0x89 followed by 'P' is the start of the PNG signature.
            assertEquals(0x89, png.read());
            assertEquals('P', png.read());
        }
    }

    @Test
    public void backShowsTheRatingDialogOnceUntilNeverIsChosen() {
        ResultadoActivity result = open("price", "mes", "outros");
        // The first back press shows the rating dialog and keeps the activity open; a second back
        // press finishes it.
        result.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RatingDialog && dialog.isShowing());
        assertFalse(result.isFinishing());
        result.onBackPressed();
        assertTrue(result.isFinishing());

        ResultadoActivity again = open("price", "mes", "outros");
        again.onBackPressed();
        // After the dialog's negative button is pressed, a new result screen finishes on its first
        // back press, so the choice outlives the activity.
        ShadowDialog.getLatestDialog().findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_button_negative).performClick();
        ResultadoActivity third = open("price", "mes", "outros");
        third.onBackPressed();
        assertTrue(third.isFinishing());
        third.findViewById(R.id.resultadoDetalhado).performClick();
        Activity table = Robolectric.buildActivity(ResultadoCompletoActivity.class, shadowOf(third).getNextStartedActivity()).setup().get();
        // The detailed table also finishes on its first back press.
        table.onBackPressed();
        assertTrue(table.isFinishing());
    }
}
