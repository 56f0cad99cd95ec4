// Stand-in for DCloud's WeChat share and login result activity, a sign-in service that is not
// rebuilt here: a plain Activity that closes itself.
package io.dcloud.share.mm;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

}
