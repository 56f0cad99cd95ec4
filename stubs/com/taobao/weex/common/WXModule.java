// Stand-in for the uni-app / Weex runtime's module base class, which no registry serves: the host
// sets mWXSDKInstance on each module it creates.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public class WXModule {

    public WXSDKInstance mWXSDKInstance;

}
