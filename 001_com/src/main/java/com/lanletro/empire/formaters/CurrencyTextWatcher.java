/*
 * Turns keystrokes in an Android text field into a currency amount that fills from the right, like
 * a cash register, and rewrites the field with the formatted value. onTextChanged updates the
 * BigDecimal amount from each single-character insert or deletion. afterTextChanged then replaces
 * the whole text with the formatted amount and notifies the TextUpdated listener. The isEditing
 * flag, shared by both callbacks, makes them ignore the changes their own replacement causes.
 * isFirst selects a special first-edit path, and setFirst(true) re-arms it and clears the amount.
 */
package com.lanletro.empire.formaters;

import android.text.Editable;
import android.text.TextWatcher;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class CurrencyTextWatcher implements TextWatcher {
    private boolean isEditing;
    private boolean isFirst;
    private int digitCount;
    private BigDecimal amount;
    private int maxDigits;
    private int fractionDigits;
    /**
     * Set to 1 for 0 fraction digits, 10 for 1, and 100 for any other count.
     */
    private int fractionDivisor;
    private NumberFormat currencyFormatter;
    private TextUpdated updateHandler;
    /**
     * @param maxDigits:       Maximum digits to allow
     * @param fractionDigits:  Digits to the right of the decimal point.
     * @param currencyFormat:  NumberFormat to use when formatting
     * @param updateListener:  Handler to be notified when the text has been formatted.
     */
    public CurrencyTextWatcher(int maxDigits, int fractionDigits, NumberFormat currencyFormat, TextUpdated updateListener) {
        this.isEditing = false;
        this.isFirst= true;
        this.fractionDigits = fractionDigits;
        this.fractionDivisor = fractionDigits == 0 ? 1 : fractionDigits == 1 ? 10: 100;
        this.amount = new BigDecimal (0);
        this.digitCount = 0;
        this.updateHandler = updateListener;
        this.maxDigits = maxDigits;
        this.currencyFormatter = currencyFormat;
    }

        public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
        if(isFirst) {
            amount = BigDecimal.ZERO;
            digitCount = 0;
        }
    }

    public synchronized void afterTextChanged(Editable text) {
        // Replacing the text calls this watcher's callbacks again, and the flag turns those nested
        // calls into no-ops.
        if(!isEditing){
            this.isEditing = true;
            if (isFirst) {
                digitCount = 1;
                // The first edit shows a literal dollar sign, then "0.0", then the last character
                // of the formatted amount; for example, 0.05 formatted as $0.05 keeps 5 and shows
                // $0.05.
                text.replace(0, text.length(), "$0.0"+ currencyFormatter.format(amount).charAt(currencyFormatter.format(amount).length()-1) + "");
                amount = BigDecimal.valueOf(Double.parseDouble("0.0" + currencyFormatter.format(amount).charAt(currencyFormatter.format(amount).length()-1)));
                digitCount = (amount.doubleValue() + "").length();
            }else {
                text.replace(0, text.length(), currencyFormatter.format(amount));
            }
            isFirst = false;

            this.isEditing = false;
            if (updateHandler != null)
                updateHandler.onTextUpdated();
        }
    }
    public double getAmount () {
        return this.amount.doubleValue();
    }

    public interface TextUpdated {
        public void onTextUpdated();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if(!isEditing) {
            if (count == 1 && digitCount <= maxDigits) {
                CharSequence digit = text.subSequence(start, start + count);
                if (digit.charAt(0) >= '0' && digit.charAt(0) <= '9') {
                    // Shifts one place and adds the digit as hundredths, because 0.0 + "5" builds
                    // the string "0.05"; for example, 0.12 followed by 5 gives 1.2 + 0.05 = 1.25.
                    amount = amount.movePointRight(1).add(BigDecimal.valueOf(Double.parseDouble(0.0 + digit.toString())));
                    // Counts the characters of the double's string, point included, so 1.25 gives
                    // 4.
                    digitCount = (amount.doubleValue() + "").length();
                }
            } else if (count == 0 && digitCount > 0) {
                    amount = amount.movePointLeft(1);
                    // A deletion drops the last digit: 1.25 becomes 0.125, which flooring turns
                    // into 0.12.
                    amount = amount.setScale(2, BigDecimal.ROUND_FLOOR);
                    digitCount = (amount.doubleValue() + "").length();
            }
            if (digitCount == 0) {
                amount = BigDecimal.ZERO;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
