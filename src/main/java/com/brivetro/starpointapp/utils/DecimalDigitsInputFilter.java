package com.brivetro.starpointapp.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalDigitsInputFilter implements InputFilter {

    private final int decimalDigits;

    public DecimalDigitsInputFilter(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
            int dend) {
        // original text
        int dlen = dest.length();

        // find decimal point index in the origin text
        int dotPos = -1;
        for (int i = 0; i < dlen; i++) {
            char c = dest.charAt(i);
            if (c == '.' || c == ',') { // found a decimal
                dotPos = i;


                break;
            }
        }
        if (dotPos >= 0) {


            // only one decimal point is allowed
            if (source.equals(".") || source.equals(",")) {
                return "";
            }

            // verify that digits are not more than required
            if (dend <= dotPos) {
                return null;
            }
            // Digits after the separator once the edit is applied; e.g. "1.23" with 2 allowed,
            // typing "4" at the end gives 4 - 0 + 1 - 1 - 1 = 3, so it is rejected.
            if (dlen - (dend - dstart) + (end - start) - dotPos - 1 > decimalDigits) {

                return "";

            }

            return null;
        }


        return null;
    }
}
