/*
 * Checks that both WeChat entry activities are exported in the manifest, and that each finishes as
 * soon as it is created. The pay entry must also leave RESULT_CANCELED.
 */
package yhrj.tcjjy.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** WeChat starts the entry activities from outside the app. */
    private static void assertExported(Class<? extends Activity> activity) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getActivityInfo throws NameNotFoundException for an undeclared activity, which also
        // fails the test.
        assertTrue(context.getPackageManager().getActivityInfo(new ComponentName(context, activity), 0).exported);
    }

    @Test
    public void entryStartsAndFinishes() throws Exception {
        assertExported(WXEntryActivity.class);
        // setup runs create through resume, and onCreate has already called finish.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }

    @Test
    public void payEntryFinishesUnpaid() throws Exception {
        assertExported(WXPayEntryActivity.class);
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

}
