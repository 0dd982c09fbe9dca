/*
 * Robolectric tests of the calculation form opened with an "opcao" extra: how the option picks the
 * title, value label, help text and preselected calculation type; how the value and interest masks
 * reformat typed digits; the order in which validation alerts appear; and that a valid form is
 * stored as a SaveForm and opens the result screen with its schedule. Each test builds a fresh
 * activity and reads its views by id.
 */
package com.quatetia.credcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.orm.SugarRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalculoActivityTest {
    @Before
    public void directNavigation() {
        // openCount is static, so it would otherwise keep the value left by tests run earlier in
        // the same process; each test starts it from zero.
        MainActivity.openCount = 0;
    }

    private static CalculoActivity open(String opcao) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalculoActivity.class).putExtra("opcao", opcao);
        // setup() takes the activity through create, start and resume, so layouts and listeners
        // are in place before any view is read.
        return Robolectric.buildActivity(CalculoActivity.class, intent).setup().get();
    }

    private static String text(CalculoActivity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /**
     * setText replaces the field's text and fires its text watchers, so the mask reformats the raw
     * digits as if they had been typed.
     */
    private static void type(CalculoActivity form, int id, String digits) {
        ((EditText) form.findViewById(id)).setText(digits);
    }

    @Test
    public void titleLabelHelpAndPreselectionFollowTheOption() {
        CalculoActivity loan = open("emprestimo");
        assertEquals(loan.getString(R.string.emprestimo_pessoal), loan.getTitle().toString());
        assertEquals(loan.getString(R.string.valor_a_ser_emprestado), text(loan, R.id.textoValor));
        assertEquals(loan.getString(R.string.o_tipo_price), text(loan, R.id.ajudaTipo));
        // Position 0 is preselected for a loan and 1 for property; the saved-form test shows a
        // loan is stored with type "price".
        assertEquals(0, ((Spinner) loan.findViewById(R.id.tipocalculo)).getSelectedItemPosition());

        CalculoActivity vehicle = open("veiculo");
        assertEquals(vehicle.getString(R.string.financiamento_de_veiculo), vehicle.getTitle().toString());
        assertEquals(vehicle.getString(R.string.o_tipo_price_2), text(vehicle, R.id.ajudaTipo));

        CalculoActivity property = open("imovel");
        assertEquals(property.getString(R.string.financiamento_de_imovel), property.getTitle().toString());
        assertEquals(property.getString(R.string.o_tipo_sac), text(property, R.id.ajudaTipo));
        assertEquals(1, ((Spinner) property.findViewById(R.id.tipocalculo)).getSelectedItemPosition());

        CalculoActivity other = open("outros");
        assertEquals(other.getString(R.string.outras_finalidades), other.getTitle().toString());
        assertEquals(other.getString(R.string.valor), text(other, R.id.textoValor));
        // "outros" has no type help at all: the view is GONE, not just empty.
        assertEquals(View.GONE, other.findViewById(R.id.ajudaTipo).getVisibility());
    }

    @Test
    public void masksShowTypedDigitsAsCurrencyAndAsANumber() {
        CalculoActivity form = open("outros");
        type(form, R.id.valor, "12345");
        // The currency mask reads the digits as cents, so "12345" becomes 123.45, and the expected
        // text uses the default locale's currency format so the check follows whatever locale the
        // run has.
        assertEquals(NumberFormat.getCurrencyInstance().format(123.45), text(form, R.id.valor));
        type(form, R.id.valor, "1234567890123");
        EditText value = form.findViewById(R.id.valor);
        // Thirteen digits plus one inserted at the cursor make fourteen digits read as
        // 123456789012.34, so a large value is kept whole.
        value.getText().insert(value.getSelectionStart(), "4");
        assertEquals(NumberFormat.getCurrencyInstance().format(123456789012.34), text(form, R.id.valor));
        type(form, R.id.juros, "12345");
        // The interest mask also reads the last two digits as decimals, but shows a plain number
        // with no currency symbol.
        assertEquals("123.45", text(form, R.id.juros));
        // A digit typed at the cursor of a longer value goes after the last one.
        type(form, R.id.juros, "123456");
        EditText interest = form.findViewById(R.id.juros);
        interest.getText().insert(interest.getSelectionStart(), "7");
        // "1234567" reads as 12345.67, and with five integer digits a grouping separator appears;
        // the literal expected text assumes the default test locale's separators.
        assertEquals("12,345.67", text(form, R.id.juros));
    }

    private static String alertAfterCalculate(CalculoActivity form) {
        form.findViewById(R.id.calcular).performClick();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void alertsComeInOrderValueTermInterestAndNothingIsSaved() {
        CalculoActivity form = open("emprestimo");
        // An empty form fails the minimum-value check first; "99" is 0.99 and still fails, while
        // "100" is 1.00 and passes on to the term check.
        assertEquals(form.getString(R.string.valor_minimo), alertAfterCalculate(form));
        type(form, R.id.valor, "99");
        assertEquals(form.getString(R.string.valor_minimo), alertAfterCalculate(form));
        type(form, R.id.valor, "100");
        assertEquals(form.getString(R.string.numero_meses_anos_maior_que_zero), alertAfterCalculate(form));
        type(form, R.id.tempo, "0");
        assertEquals(form.getString(R.string.numero_meses_anos_maior_que_zero), alertAfterCalculate(form));
        type(form, R.id.tempo, "12");
        // Interest is checked last, and "0" is rejected just like an empty field.
        assertEquals(form.getString(R.string.digite_um_valor_para_os_juros), alertAfterCalculate(form));
        type(form, R.id.juros, "0");
        assertEquals(form.getString(R.string.digite_um_valor_para_os_juros), alertAfterCalculate(form));
        // After six rejected attempts no record was stored and no activity was started.
        assertEquals(0, SugarRecord.count(SaveForm.class));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aValidFormIsSavedAndOpensTheResult() {
        CalculoActivity form = open("emprestimo");
        // "100000" through the currency mask is 1000.00 and "100" for interest is 1.00, matching
        // the stored valor of 1000.0; with 12 months the passed schedule has 12 installments.
        type(form, R.id.valor, "100000");
        type(form, R.id.juros, "100");
        type(form, R.id.tempo, "12");
        form.findViewById(R.id.calcular).performClick();

        SaveForm saved = SugarRecord.first(SaveForm.class);
        assertEquals(1, SugarRecord.count(SaveForm.class));
        assertEquals(1000.0, saved.getValor(), 1e-9);
        // Without touching the spinners a loan is stored with the defaults "price" and "mes".
        assertEquals("price", saved.getTipoCalculo());
        assertEquals("mes", saved.getPrazo());
        Intent result = shadowOf(form).getNextStartedActivity();
        assertEquals(ResultadoActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(12, ((ArrayList<?>) result.getSerializableExtra("parcelas")).size());
    }

    @Test
    public void learnMoreLinkAndHelpShowOnlyUnderPtBr() {
        // Under the default test locale the learn-more link is hidden; the locale switches to
        // pt-BR only for the second form and is restored in finally so later tests see the
        // original.
        assertEquals(View.GONE, open("emprestimo").findViewById(R.id.leiaMais).getVisibility());
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("pt", "BR"));
        try {
            CalculoActivity form = open("emprestimo");
            assertEquals(View.VISIBLE, form.findViewById(R.id.ajudaTipo).getVisibility());
            form.findViewById(R.id.leiaMais).performClick();
            assertEquals(ExplicacaoActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        } finally {
            Locale.setDefault(before);
        }
    }
}
