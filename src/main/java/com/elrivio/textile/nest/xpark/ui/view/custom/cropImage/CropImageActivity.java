package com.elrivio.textile.nest.xpark.ui.view.custom.cropImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.core.ui.utils.media.ImageProcessUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.ui.activity.selectAlbum.zoom.PhotoView;

/**
 * 裁剪图片: the picture of "image-path" can be zoomed and moved; 保存 crops the part on screen to
 * the outputX x outputY shape and size, writes it to "save_path" and answers RESULT_OK with that
 * path as the result's action; 取消 or back answers RESULT_CANCELED. A plain Activity, so the
 * ActivityManager does not take it, started without its extras, for a root screen.
 */
public class CropImageActivity extends Activity {

    private PhotoView image_crop;
    private Bitmap bitmap;
    private int outputX, outputY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        image_crop = (PhotoView) findViewById(R.id.image_crop);
        findViewById(R.id.button_cancel).setOnClickListener(onClickListener);
        findViewById(R.id.button_confirm).setOnClickListener(onClickListener);

        outputX = getIntent().getIntExtra("outputX", 480);
        outputY = getIntent().getIntExtra("outputY", 480);
        bitmap = ImageProcessUtil.decodeFile(getIntent().getStringExtra("image-path"), outputX, outputY);
        if (bitmap == null) {
            ToastUtil.getInstance().showToast("图片读取失败");
            finish();
            return;
        }
        image_crop.setImageBitmap(bitmap);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.button_confirm) {
                // 屏幕上看到的部分换算回图片坐标
                Matrix inverse = new Matrix();
                image_crop.getImageMatrix().invert(inverse);
                RectF region = new RectF(0, 0, image_crop.getWidth(), image_crop.getHeight());
                inverse.mapRect(region);
                region.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                String path = ImageProcessUtil.cropImage(bitmap, region, outputX, outputY, getIntent().getStringExtra("save_path"));
                if (path != null) {
                    setResult(RESULT_OK, new Intent(path));
                }
            }
            finish();
        }
    };
}
