// Stand-in for the uni-app / Weex runtime's callback into a page's JavaScript, which no registry
// serves; the host hands one in with each call.
package com.taobao.weex.bridge;

public interface JSCallback {

    /** Passes data to the page and keeps the callback for further results. */
    void invokeAndKeepAlive(Object data);

}
