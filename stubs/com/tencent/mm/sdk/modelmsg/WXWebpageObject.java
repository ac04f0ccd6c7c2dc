// Stand-in for com.tencent.mm.sdk.modelmsg.WXWebpageObject (old WeChat SDK share), for the app's
// share screen: a web page link to share.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;

    public WXWebpageObject() {
    }

    public WXWebpageObject(String url) {
        webpageUrl = url;
    }
}
