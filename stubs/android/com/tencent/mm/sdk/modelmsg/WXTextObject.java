// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry here).
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
