// Stand-in for the Ping++ payment screen (no payment service here): takes the charge and answers unpaid ("fail");
// only a test's own setNextResult call changes the next answer.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";
    private static final String UNPAID = "fail";
    private static String nextResult = UNPAID;

    /** For tests: the answer of the next payment screen only; later ones answer unpaid again. */
    public static void setNextResult(String result) {
        nextResult = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only null-checked here; Ping++ parses the charge and pays it.
        String charge = getIntent().getStringExtra(EXTRA_CHARGE);
        Intent data = new Intent();
        data.putExtra("pay_result", nextResult);
        data.putExtra("error_msg", charge == null ? "no charge" : "");
        nextResult = UNPAID;
        setResult(RESULT_OK, data);
        finish();
    }
}
