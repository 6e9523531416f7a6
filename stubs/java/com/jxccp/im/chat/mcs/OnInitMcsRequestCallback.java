// Stand-in for the JX customer-service IM SDK: told the result code of starting customer service.
package com.jxccp.im.chat.mcs;

public interface OnInitMcsRequestCallback {
    void onInitMcsResult(int code);
}
