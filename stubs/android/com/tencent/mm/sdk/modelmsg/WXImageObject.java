// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry here).
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public Bitmap bitmap;
    public String imagePath;

    public WXImageObject() {
    }

    public WXImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setImagePath(String path) {
        this.imagePath = path;
    }
}
