/*
 * Turns a RecyclerView's whole adapter content into one tall bitmap, saves bitmaps as JPEG files,
 * shrinks a bitmap toward a JPEG byte limit, builds time-stamped file names and asks the media
 * scanner to index a file. The screenshot does not read the children on screen: it creates and
 * binds a fresh view holder for each adapter position, lays each one out at the list's width, then
 * stacks their drawing caches from top to bottom. File names come from TimeUtil's yyyyMMdd_HHmmss
 * template.
 */
package com.pelnenex.ebusiness.tzlmteam.common.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PictureUtil {

    //图片的标题、描述
    public static final String TITLE = "今日目标图片";
    public static final String DESCRIPTION = "本图片来自今日目标APP";

    public static Bitmap getRecyclerViewScreenshot(RecyclerView recyclerView) {
        // RecyclerView 中所有 item 的 View 集合
        List<View> views = new ArrayList<>();

        //整体大小
        int width = 0;
        int height = 0;
        for (int i = 0, size = recyclerView.getAdapter().getItemCount(); i < size; i++) {
            RecyclerView.ViewHolder holder = recyclerView.getAdapter().createViewHolder(recyclerView, recyclerView.getAdapter().getItemViewType(i));
            recyclerView.getAdapter().onBindViewHolder(holder, i);
            View childView = holder.itemView;
            // Width is forced to the list's own width and height is left unspecified, so each item
            // takes its natural height; an empty adapter leaves both totals at 0, which
            // Bitmap.createBitmap rejects with IllegalArgumentException.
            childView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());//对应 wrap_content（在对 itemView 测量后无法填充内容的解决方法）
            // Width is overwritten rather than maximised, so the last item sets it, while heights
            // add up: items of 200, 300 and 150 pixels give a bitmap 650 pixels tall.
            width = childView.getMeasuredWidth();
            height += childView.getMeasuredHeight();
            views.add(childView);
        }

        // 初始化一个空白的把所有 item 合成一体
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        //根据 View 集合，把 Bitmap 们画到一个 Bitmap 里
        final Canvas canvas = new Canvas(bitmap);
        // RGB_565 has no alpha and a new bitmap starts as zero pixels, which show black, so
        // filling white first keeps the transparent parts of items from coming out black.
        canvas.drawColor(Color.WHITE); // 重要！
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int iHeight = 0;
        for (View itemView : views) {
            itemView.setDrawingCacheEnabled(true);
            itemView.buildDrawingCache();
            if (itemView.getDrawingCache() == null) {
                Log.e(TITLE, "itemView.getDrawingCache() ==null");
            } else {
                canvas.drawBitmap(itemView.getDrawingCache(), 0, iHeight, paint);
            }
            // The offset grows even when an item's cache is null, so that item leaves a white gap
            // instead of shifting later items up.
            iHeight += itemView.getMeasuredHeight();
            itemView.setDrawingCacheEnabled(false);
            itemView.destroyDrawingCache();
        }
        return bitmap;
    }

    private static Bitmap loadBitmapFromView(int width, int height, View view) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }


    public static boolean CreateNewPhoto(String strFileName, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(strFileName);
            //图片压缩
            //params１：压缩的格式
            //params２：压缩的比例
            //params３：写入指定的文件流
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.close();
            if (compressed) {
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when compress fails or an I/O error occurs; only this path recycles the bitmap,
        // so after a false result the caller must not reuse it.
        bitmap.recycle();
        return false;
    }

    /**
     * 产生图片临时可存放的地址
     * @param context
     * @return 外部缓存目录不可用时返回 null
     */
    public static String getTempFilePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null)
            return null;
        if (!dir.exists())
            dir.mkdirs();
        // The name has second resolution, so two calls within the same second return the same path
        // and a later write overwrites the earlier file.
        return dir.getAbsolutePath() + File.separator + TimeUtil.getCurrentTime(TimeUtil.TEMPLATE_DATE_TIME_FILENAME) + ".png";
    }

    public static String getPicturePath() {
        return "Duoduoke_" + TimeUtil.getCurrentTime(TimeUtil.TEMPLATE_DATE_TIME_FILENAME) + ".png";
    }


    /**
     * 按尺寸缩小图片
     * @param bitmap
     * @param bytes  JPEG 压缩后允许的最大字节数
     * @return 超过大小时返回缩小后的图片，否则返回原图
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, double bytes) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        byte[] byteArray = baos.toByteArray();

        //按大小比例的平方根缩放长宽
        if (byteArray.length > bytes) {
            // Pixel count scales with the square of the side ratio: 400000 bytes against a limit
            // of 100000 gives ratio 0.5, turning 1080x1920 into 540x960. The result is not
            // re-measured, so its JPEG may still miss the limit.
            double ratio = Math.sqrt(bytes / byteArray.length);
            Matrix matrix = new Matrix();
            matrix.postScale((float) ratio, (float) ratio);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The input is recycled once the scaled copy exists, so callers must continue with the
            // returned bitmap only.
            bitmap.recycle();
            return newBitmap;
        } else return bitmap;
    }
    public static void scanMediaStore(Context context,String filepath,MediaScannerConnection.OnScanCompletedListener listener) {
        MediaScannerConnection.scanFile(context, new String[]{filepath}, null,listener);
    }

    public static void scanMediaStore(final Context context, final Uri uri,MediaScannerConnection.OnScanCompletedListener listener) {
        MediaScannerConnection.scanFile(context, new String[]{getDataColumn(context, uri, null, null)}, null,listener);
    }

    public static String getDataColumn(Context context, Uri uri, String selection,
                                        String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            // Only the first row is read; a null cursor or an empty result falls through to null,
            // and the finally block closes the cursor on every path, including the return inside
            // the try.
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

}
