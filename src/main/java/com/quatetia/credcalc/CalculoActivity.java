/*
 * Collects an amount, an interest rate, a term, a period unit and an amortization type, checks
 * them, builds a Price or SAC installment schedule and hands it to the result screen. onCreate
 * sets labels, title, help text and the default type from the "opcao" extra. calculate runs
 * validateInputs, parses the fields with the locale's currency and number formats, builds the
 * schedule and stores a SaveForm record. It then puts the schedule and the inputs in an intent,
 * which MainActivity.showInterstitialThenStart launches, possibly after an interstitial ad.
 */
package com.quatetia.credcalc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class CalculoActivity extends AppCompatActivity {
    private Spinner periodSpinner;
    /**
     * The menu choice read from the "opcao" extra; it drives onCreate's labels and is saved with
     * each form and passed on with the results.
     */
    String option;
    private TextView valueLabel;
    private Button calculateButton;
    private EditText valueInput;
    private EditText interestInput;
    private EditText termInput;
    private Spinner typeSpinner;
    private TextView learnMoreLink;
    private TextView helpText;
    private TextView periodLabel;

    /**
     * Fixed-payment schedule: payment = value · f·i/(f−1) with f = (1+i)^periods. Each period
     * takes interest on the remaining balance, and the rest of the payment amortizes. Example:
     * 1000 at 1% over 2 periods gives f = 1.0201 and a payment of 507.51. Period 1 is 10.00
     * interest, 497.51 amortization, balance 502.49. Period 2 is 5.02 interest, 502.49
     * amortization, balance about 0.
     */
    public static ArrayList buildPriceSchedule(Double value, Double interest, int periods, String periodType) {
        // Only the unit text "ano", in any case, marks the rate as annual; any other value uses
        // the rate as given per period.
        boolean yearly = periodType.toLowerCase().equals("ano");
        double rate = interest / 100.0D;

        Double periodRate;
        if (yearly) {
            // Equivalent monthly rate of an annual rate
            periodRate = Math.pow(rate + 1.0D, 0.08333333333333333D) - 1.0D;
            System.out.println("juros unitarios: " + periodRate);
        } else {
            periodRate = rate;
        }

        Double factor = Math.pow(periodRate + 1.0D, periods);
        Double payment = value * (factor * periodRate / (factor - 1.0D));
        ArrayList<Installment> schedule = new ArrayList<>();

        for (int i = 1; i <= periods; i++) {
            Double interestPart = value * periodRate;
            Double amortization = payment - interestPart;
            // The balance is reduced before the row is added, so each row's last value is the
            // balance left after that period.
            value = value - amortization;
            schedule.add(new Installment(payment, amortization, interestPart, value));
        }

        for (Installment installment : schedule) {
            System.out.println(installment.toString());
        }

        return schedule;
    }

    /**
     * Constant-amortization schedule: each period repays value/periods of principal plus interest
     * on the balance left before it, so payments fall over time. Example: 1000 at 1% over 2
     * periods amortizes 500 each time. The payments are 510 (10 interest) and then 505 (5
     * interest), leaving balances of 500 and then 0.
     */
    public static ArrayList buildSacSchedule(Double value, Double interest, int periods, String periodType) {
        boolean yearly = periodType.toLowerCase().equals("ano");
        double rate = interest / 100.0D;

        Double periodRate;
        if (yearly) {
            // Equivalent monthly rate of an annual rate
            periodRate = Math.pow(rate + 1.0D, 0.08333333333333333D) - 1.0D;
            System.out.println("juros unitarios: " + periodRate);
        } else {
            periodRate = rate;
        }

        // Computed once from the starting value, before the loop starts reducing value.
        double amortization = value / periods;
        ArrayList<Installment> schedule = new ArrayList<>();

        for (int i = 1; i <= periods; i++) {
            Double interestPart = value * periodRate;
            Double payment = interestPart + amortization;
            value = value - amortization;
            schedule.add(new Installment(payment, amortization, interestPart, value));
        }

        for (Installment installment : schedule) {
            System.out.println(installment.toString());
        }

        return schedule;
    }

    /**
     * Parses with the default locale's currency format. Any failure prints the stack trace and
     * yields 0, which validateInputs rejects because it is below 1.
     */
    public static double parseCurrency(String text) {
        NumberFormat format = NumberFormat.getCurrencyInstance();

        double result;
        try {
            result = format.parse(text).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            result = 0.0D;
        }

        return result;
    }

    /**
     * Shows a one-button dialog whose OK button only dismisses it; show does not block, so the
     * caller carries on at once.
     */
    private void showAlert(String title, String message) {
        AlertDialog dialog = (new AlertDialog.Builder(this)).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.ok), CalculoActivity::dismissDialog);
        dialog.show();
    }

    public static String formatCurrency(double amount) {
        return NumberFormat.getCurrencyInstance().format(amount);
    }

    /**
     * Formats as currency, then strips every character except digits, dots and commas; for example
     * "R$ 1.234,56" becomes "1.234,56".
     */
    public static String formatCurrencyDigits(double amount) {
        return NumberFormat.getCurrencyInstance().format(amount).replaceAll("[^0-9.,]", "");
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void goBack(View view) {
        this.onBackPressed();
    }

    /**
     * pendingIntent must be set before showInterstitialThenStart, which starts it either directly
     * or after the ad closes.
     */
    private void openExplanation(View view) {
        MainActivity.pendingIntent = new Intent(this, ExplicacaoActivity.class);
        MainActivity.showInterstitialThenStart(this);
    }

    private void calculate(View view) {
        if (this.validateInputs()) {
            // The masked text is read back with the same locale formats used for the field hints.
            Double valorTotal = parseCurrency(this.valueInput.getText().toString());
            Double juros = parseNumber(this.interestInput.getText().toString());
            Integer tempo = Integer.parseInt(this.termInput.getText().toString());
            String tipoPrazo;
            // Spinner positions follow the arrays built in onCreate: 0 means per month or Price,
            // and 1 means per year or SAC.
            if (this.periodSpinner.getSelectedItemPosition() == 0) {
                tipoPrazo = "mes";
            } else {
                tipoPrazo = "ano";
            }

            String tipoCalculo;
            if (this.typeSpinner.getSelectedItemPosition() == 0) {
                tipoCalculo = "price";
            } else {
                tipoCalculo = "sac";
            }

            ArrayList calculo;
            if (tipoCalculo.equals("price")) {
                calculo = buildPriceSchedule(valorTotal, juros, tempo, tipoPrazo);
            } else {
                calculo = buildSacSchedule(valorTotal, juros, tempo, tipoPrazo);
            }

            // The inputs are stored with the current time before navigation begins, so the record
            // exists whether or not the result screen opens.
            SaveForm form = new SaveForm();
            form.setJuros(juros);
            form.setPrazo(tipoPrazo);
            form.setTempo(tempo);
            form.setTipoCalculo(tipoCalculo);
            form.setValor(valorTotal);
            form.setData(Calendar.getInstance().getTime());
            form.setOpcao(this.option);
            form.save();
            Intent intent = new Intent(this, ResultadoActivity.class);
            // The list goes through the Serializable overload of putExtra, so its rows travel
            // serialized with the intent.
            intent.putExtra("parcelas", calculo);
            intent.putExtra("valor", valorTotal);
            intent.putExtra("juros", juros);
            intent.putExtra("tipoPrazo", tipoPrazo);
            intent.putExtra("tipoCalculo", tipoCalculo);
            intent.putExtra("opcao", this.option);
            MainActivity.pendingIntent = intent;
            MainActivity.showInterstitialThenStart(this);
        }

    }

    /**
     * Works like parseCurrency but uses the locale's plain number format; for example "2,5" reads
     * as 2.5 under pt_BR. A parse failure gives 0, which validateInputs rejects.
     */
    public static double parseNumber(String text) {
        NumberFormat format = NumberFormat.getInstance();

        double result;
        try {
            result = format.parse(text).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            result = 0.0D;
        }

        return result;
    }

    /**
     * Checks the amount, then the term, then the interest, and shows an alert only for the first
     * field that fails before returning false. The amount must parse to at least 1. The digits of
     * the term must form a number above 0. The interest must be non-empty and must not parse to 0,
     * so a negative rate passes.
     */
    public boolean validateInputs() {
        boolean valid;
        if (!this.valueInput.getText().toString().equals("") && !(parseCurrency(this.valueInput.getText().toString()) < 1.0D)) {
            if (!this.termInput.getText().toString().equals("") && Integer.parseInt(this.termInput.getText().toString().replaceAll("[^0-9]", "")) > 0) {
                if (!this.interestInput.getText().toString().equals("") && parseNumber(this.interestInput.getText().toString()) != 0.0D) {
                    valid = true;
                } else {
                    this.showAlert(this.getString(R.string.atencao), this.getString(R.string.digite_um_valor_para_os_juros));
                    valid = false;
                }
            } else {
                this.showAlert(this.getString(R.string.atencao), this.getString(R.string.numero_meses_anos_maior_que_zero));
                valid = false;
            }
        } else {
            this.showAlert(this.getString(R.string.atencao), this.getString(R.string.valor_minimo));
            valid = false;
        }

        return valid;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_calculo);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this::goBack);
        this.helpText = this.findViewById(R.id.ajudaTipo);
        this.periodLabel = this.findViewById(R.id.textoPrazo);
        this.calculateButton = this.findViewById(R.id.calcular);
        this.valueInput = this.findViewById(R.id.valor);
        this.interestInput = this.findViewById(R.id.juros);
        this.termInput = this.findViewById(R.id.tempo);
        this.learnMoreLink = this.findViewById(R.id.leiaMais);
        // The explanation link and help text are only shown for the exact pt_BR locale. Otherwise
        // both are set to GONE.
        if (Locale.getDefault().toString().equals("pt_BR")) {
            this.learnMoreLink.setOnClickListener(this::openExplanation);
        } else {
            this.learnMoreLink.setVisibility(View.GONE);
            this.helpText.setVisibility(View.GONE);
        }

        // The hints show zero formatted with the same locale formats that parseCurrency and
        // parseNumber read.
        this.valueInput.setHint(NumberFormat.getCurrencyInstance().format(new BigDecimal("0")));
        this.valueInput.addTextChangedListener(new CurrencyMaskWatcher(this.valueInput));
        this.interestInput.setHint(NumberFormat.getInstance().format(new BigDecimal("0")));
        this.interestInput.addTextChangedListener(new DecimalMaskWatcher(this.interestInput));
        this.typeSpinner = this.findViewById(R.id.tipocalculo);
        // The order matters: position 0 is Price and 1 is SAC, which is how calculate maps them.
        String[] calculationTypes = {this.getString(R.string.price), this.getString(R.string.sac)};
        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.spinner_item, calculationTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.typeSpinner.setAdapter(adapter);
        // "imovel" preselects SAC below; that works because the type adapter is already set at
        // this point.
        this.option = this.getIntent().getStringExtra("opcao");

        if (this.option.equals("emprestimo")) {
            this.valueLabel = this.findViewById(R.id.textoValor);
            this.valueLabel.setText(R.string.valor_a_ser_emprestado);
            this.helpText.setText(R.string.o_tipo_price);
            this.setTitle(this.getString(R.string.emprestimo_pessoal));
        } else if (this.option.equals("veiculo")) {
            this.helpText.setText(R.string.o_tipo_price_2);
            this.setTitle(this.getString(R.string.financiamento_de_veiculo));
        } else if (this.option.equals("imovel")) {
            this.helpText.setText(R.string.o_tipo_sac);
            this.setTitle(this.getString(R.string.financiamento_de_imovel));
            this.typeSpinner.setSelection(1);
        } else {
            this.valueLabel = this.findViewById(R.id.textoValor);
            this.valueLabel.setText(R.string.valor);
            this.helpText.setVisibility(View.GONE);
            this.setTitle(this.getString(R.string.outras_finalidades));
        }

        this.periodSpinner = this.findViewById(R.id.tipoprazo);
        // Position 0 is per month and 1 is per year, as calculate maps them.
        String[] periodTypes = {this.getString(R.string.ao_mes), this.getString(R.string.ao_ano)};
        adapter = new ArrayAdapter<>(this, R.layout.spinner_item, periodTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.periodSpinner.setAdapter(adapter);
        // The button is wired last, after every view that calculate reads has been looked up.
        this.calculateButton.setOnClickListener(this::calculate);
    }
}
