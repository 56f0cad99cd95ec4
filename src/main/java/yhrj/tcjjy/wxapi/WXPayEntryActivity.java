/*
 * Receives WeChat Pay results; all handling is inherited from AbsWXPayCallbackActivity.
 */
package yhrj.tcjjy.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity{
}
