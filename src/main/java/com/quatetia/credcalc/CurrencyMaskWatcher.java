/*
 * Masks an EditText as a currency amount after every edit. All non-digits are stripped, the digits
 * are read as cents, and the result is written back in the default locale's currency format with
 * the cursor at the end.
 */
package com.quatetia.credcalc;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.NumberFormat;

public class CurrencyMaskWatcher implements TextWatcher {
    /**
     * Held weakly so the watcher never keeps the field alive; once it is collected,
     * afterTextChanged does nothing.
     */
    private final WeakReference<EditText> textRef;

    public CurrencyMaskWatcher(EditText text) {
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
        // The listener is removed before setText so the rewrite does not call this method again in
        // a loop, and both exits below add it back.
        if (currString.isEmpty())
            return;
        else
            text.removeTextChangedListener(this);

        String cleanString = currString.replaceAll("[^0-9]", "");

        if (cleanString.equals("")) {
            text.addTextChangedListener(this);
            return;
        }

        // The digits count as cents, with floor rounding: typing 12345 gives 12345.00 / 100 =
        // 123.45 at scale 2.
        BigDecimal parsed = (new BigDecimal(cleanString).setScale(2, BigDecimal.ROUND_FLOOR)).divide(
                new BigDecimal(100),
                BigDecimal.ROUND_FLOOR);

        String formatted = NumberFormat.getCurrencyInstance().format(parsed);
        text.setText(formatted);
        // The cursor goes to the end, so the next digit is typed after the last one.
        text.setSelection(formatted.length());
        text.addTextChangedListener(this);
    }
}
