/*
 * Applies the same cents mask as a plain number without a currency symbol. After each edit the
 * digits of the EditText are divided by 100 and written back with thousands grouping and exactly
 * two decimals. The watcher detaches itself while it does the rewrite.
 */
package com.quatetia.credcalc;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class DecimalMaskWatcher implements TextWatcher {
    private final WeakReference<EditText> textRef;

    public DecimalMaskWatcher(EditText text) {
        this.textRef = new WeakReference<>(text);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // not used
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // not used
    }

    @Override
    public void afterTextChanged(Editable editable) {
        EditText text = this.textRef.get();
        if (text == null)
            return;

        String currString = editable.toString();
        // Detaching before setText keeps the rewrite from firing this method again; both exits
        // below reattach it.
        if (currString.isEmpty())
            return;
        else
            text.removeTextChangedListener(this);

        String cleanString = currString.replaceAll("[^0-9]", "");

        if (cleanString.equals("")) {
            text.addTextChangedListener(this);
            return;
        }

        // The digits are read as cents: 1234567 becomes 1234567.00 / 100 = 12345.67, and a single
        // 5 becomes 0.05.
        BigDecimal parsed = (new BigDecimal(cleanString).setScale(2, BigDecimal.ROUND_FLOOR)).divide(
                new BigDecimal(100),
                BigDecimal.ROUND_FLOOR);
        // The pattern fixes the grouping and the two decimals, but the symbols still come from the
        // default locale, so 12345.67 shows as 12,345.67 in one locale and 12.345,67 in another.
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
        formatter.applyPattern("###,##0.00");

        String formatted = formatter.format(parsed);
        text.setText(formatted);
        // The cursor goes to the end, so the next digit is typed after the last one.
        text.setSelection(formatted.length());
        text.addTextChangedListener(this);
    }
}
