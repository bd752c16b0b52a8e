/*
 * Input filter that lets an edit through only when the whole resulting text parses as an int
 * inside the given bounds.
 */
package com.welmelor.masojc;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {

    private int min, max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Tests the text the field will hold: dest with source put in place of dstart..dend.
            int input = Integer.parseInt(dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()));
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) {}
        // Returning null keeps the edit, and returning empty text drops the typed characters. This
        // happens for "591" in a 0..59 field, or for a lone minus sign.
        return "";
    }

    /**
     * Bounds may come in either order, and both ends are inclusive.
     */
    private boolean isInRange(int a, int b, int c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
