// Stand-in for DCloud's WeChat Pay result activity, a billing service that is not rebuilt here: it
// always answers unpaid (RESULT_CANCELED) and closes itself.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXPayCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }

}
