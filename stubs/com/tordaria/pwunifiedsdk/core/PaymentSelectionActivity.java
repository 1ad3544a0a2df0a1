// Stand-in for the payment SDK's PaymentSelectionActivity (com.tordaria.pwunifiedsdk). Billing is
// not rebuilt: it answers unpaid at once with RESULT_CANCEL, which ChargeActivity shows as a
// cancelled payment. Only a test's own call to setAnswerPaidForTest(true) makes it answer paid.
package com.tordaria.pwunifiedsdk.core;

import android.app.Activity;
import android.os.Bundle;

public class PaymentSelectionActivity extends Activity {
    public static final int RESULT_SUCCESSFUL = 1;
    public static final int RESULT_CANCEL = 5;

    private static volatile boolean answerPaidForTest = false;

    public static void setAnswerPaidForTest(boolean paid) {
        answerPaidForTest = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(answerPaidForTest ? RESULT_SUCCESSFUL : RESULT_CANCEL);
        finish();
    }
}
