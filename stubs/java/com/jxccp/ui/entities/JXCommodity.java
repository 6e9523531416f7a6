// Stand-in for the JX customer-service UI: the product card sent into a chat, its picture saved to a file.
package com.jxccp.ui.entities;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class JXCommodity {
    public String title;
    public String content;
    public String url;
    public String imgPath;

    public void saveImage(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "jx_commodity_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            imgPath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
