/*
 * Robolectric tests of the history screen over stored SaveForm records: it lists at most thirty,
 * newest first, shows an empty label and hides the ad view when none exist, reopens a record's
 * result with a rebuilt schedule, and deletes records, finishing once the last one goes. Records
 * are written with SugarRecord before the activity is built, so the screen reads on creation
 * exactly what the test saved.
 */
package com.quatetia.credcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orm.SugarRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HistoricoActivityTest {
    @Before
    public void directNavigation() {
        MainActivity.openCount = 0;
    }

    /**
     * Every record shares rate, term, unit, type "sac" and option, so only valor tells records
     * apart.
     */
    private static void save(double valor) {
        SaveForm form = new SaveForm();
        form.setValor(valor);
        form.setJuros(1.0);
        form.setTempo(12);
        form.setPrazo("mes");
        form.setTipoCalculo("sac");
        form.setOpcao("imovel");
        form.setData(new Date());
        form.save();
    }

    private static HistoricoActivity open() {
        return Robolectric.buildActivity(HistoricoActivity.class).setup().get();
    }

    private static View row(HistoricoActivity history, int position, int id) {
        // Idling the main looper lets the RecyclerView lay out its rows; before that
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = history.findViewById(R.id.listaHistorico);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void showsTheNewestThirtyFirst() {
        for (int i = 1; i <= 31; i++)
            save(i);
        HistoricoActivity history = open();
        // 31 records go in but 30 rows come out, and row 0 shows the value 31 saved last, so the
        // list is capped and ordered newest first.
        assertEquals(30, ((RecyclerView) history.findViewById(R.id.listaHistorico)).getAdapter().getItemCount());
        String first = ((TextView) row(history, 0, R.id.nome)).getText().toString();
        assertEquals(CalculoActivity.formatCurrency(31.0) + " em 12 meses", first);
        assertEquals(View.GONE, history.findViewById(R.id.vazio).getVisibility());
        assertEquals(View.VISIBLE, history.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void withNoneTheEmptyLabelShowsAndTheAdIsHidden() {
        HistoricoActivity history = open();
        assertEquals(View.VISIBLE, history.findViewById(R.id.vazio).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void tappingARowReopensItsResult() {
        save(1200.0);
        HistoricoActivity history = open();
        row(history, 0, R.id.botao).performClick();
        Intent result = shadowOf(history).getNextStartedActivity();
        assertEquals(ResultadoActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1200.0, result.getDoubleExtra("valor", 0), 0);
        // 1200 over 12 months SAC at 1% gives a first installment of 1200 / 12 + 12 = 112, so the
        // reopened intent carries a schedule rebuilt from the stored fields.
        assertEquals(112.0, ((Installment) ((ArrayList<?>) result.getSerializableExtra("parcelas")).get(0)).getInstallmentValue(), 1e-9);
    }

    @Test
    public void deleteRemovesTheRecordAndTheLastOneClosesTheScreen() {
        save(100.0);
        save(200.0);
        HistoricoActivity history = open();
        // Row 0 is the newer 200 record, so after deleting it the 100 record is the one left.
        row(history, 0, R.id.deletar).performClick();
        assertEquals(1, SugarRecord.count(SaveForm.class));
        assertEquals(100.0, SugarRecord.first(SaveForm.class).getValor(), 0);
        assertFalse(history.isFinishing());
        row(history, 0, R.id.deletar).performClick();
        assertEquals(0, SugarRecord.count(SaveForm.class));
        // With no records left the screen finishes itself.
        assertTrue(history.isFinishing());
    }
}
