package com.pelnenex.ebusiness.tzlmteam.common.util;

/**
 * The size variants of an image URL that AvatarView picks by its type. The avatar URLs the app gets
 * name one image with no size variants, so each returns the URL as given.
 */
public class ImageUrlUtils {

    public static String getSmallImage(String url) {
        return url;
    }

    public static String getBigAvatar(String url) {
        return url;
    }

    public static String getSmallAvatar(String url) {
        return url;
    }
}
