package com.elrivio.textile.nest.xpark.ui.activity.selectAlbum;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's pictures from the media store, newest first, grouped into albums by folder.
 * The albums are read once and kept, so the same picture stays the same item between screens.
 */
public class AlbumHelper {

    private static AlbumHelper instance;

    private ContentResolver contentResolver;
    private List<ImageBucket> bucketList;

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        contentResolver = context.getContentResolver();
    }

    /**
     * @param refresh read the media store again instead of returning the albums read before
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || bucketList == null) {
            Map<String, ImageBucket> buckets = new LinkedHashMap<>();
            Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(2);
                // 媒体库里可能还留着已删除的图片
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                ImageBucket bucket = buckets.get(cursor.getString(0));
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = cursor.getString(1);
                    bucket.imageList = new ArrayList<>();
                    buckets.put(cursor.getString(0), bucket);
                }
                SelectImageItem item = new SelectImageItem();
                item.setImagePath(path);
                bucket.imageList.add(item);
                bucket.count++;
            }
            if (cursor != null) {
                cursor.close();
            }
            bucketList = new ArrayList<>(buckets.values());
        }
        return bucketList;
    }
}
