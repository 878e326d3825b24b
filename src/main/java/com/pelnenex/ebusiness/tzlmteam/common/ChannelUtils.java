/*
 * Reads the installed APK as a zip archive from the application's source directory. It returns the
 * name of the first entry whose path starts with META-INF/channel, prefix included. With no
 * context, no matching entry or an unreadable archive it returns an empty string.
 */
package com.pelnenex.ebusiness.tzlmteam.common;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {

    @NonNull
    public static  String getChannel(Context context) throws SecurityException {
        String channel = "";
        if (context != null) {
            String sourceDir = context.getApplicationInfo().sourceDir;
            ZipFile zipFile = null;

            try {
                zipFile = new ZipFile(sourceDir);

                for(Enumeration entries = zipFile.entries(); entries.hasMoreElements(); ) {
                    String name = ((ZipEntry)entries.nextElement()).getName();
                    // 拒绝可能跳出压缩包根目录的条目
                    if (name.contains("../")) {
                        // The SecurityException is not caught by the IOException handler, so it
                        // reaches the caller, while the finally block still closes the archive.
                        throw new SecurityException("unsecurity zip file");
                    }

                    // The first match wins and ends the scan.
                    if (name.startsWith("META-INF/channel")) {
                        channel = name;
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        return channel;
    }

}
