// Stand-in for the youth Banner 1.4 library (com.youth.banner), which no registry serves: the
// image loader a Banner uses to show each of its images.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /**
     * Shows the image given by path (whatever was passed to Banner.setImages) in imageView.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
