package com.brivetro.starpointapp.utils;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DecimalDigitsInputFilterTest {

    @Test
    public void anAmountTakesOneDecimalPointAndTwoDecimals() {
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        amount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
        for (char typed : "12.3.45".toCharArray()) {
            amount.getText().append(typed);
        }
        assertEquals("12.34", amount.getText().toString());
        amount.getText().insert(0, "9");
        assertEquals("912.34", amount.getText().toString());
    }
}
