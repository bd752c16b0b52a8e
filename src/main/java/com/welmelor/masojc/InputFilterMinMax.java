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
            // Tests the old text with the inserted characters appended, so an insert in the middle
            // or a deletion is checked against a different number than the field will hold.
            int input = Integer.parseInt(dest.toString() + source.toString());
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) {}
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
        // Accepts the bounds in either order; both ends are inclusive.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
