/*
 * Shows the album folders in a grid. Tapping a folder passes that folder's images to
 * ShowAllPhotoActivity through its static dataList, and passes the folder name in the bundle under
 * "folderName". The tapped position is used as an index into SelectAlbumActivity.contentList, so
 * that list must already be loaded by SelectAlbumActivity and must be in the same order as the
 * grid.
 */
package com.elrivio.textile.nest.xpark.ui.activity.selectAlbum;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.base.ui.library.ui.view.ActivityManager;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;

/**
 * 选择相册
 */
public class AlbumFileActivity extends TitleBarActivity {

    private GridView gridview_file;
    private AlbumsFileAdapter folderAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("选择相册");
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_album_file);
        gridview_file = (GridView) findViewById(R.id.gridview_file);

        // The grid's item positions must match the indexes of SelectAlbumActivity.contentList,
        // which the click handler relies on.
        folderAdapter = new AlbumsFileAdapter(this);
        gridview_file.setAdapter(folderAdapter);
        gridview_file.setOnItemClickListener(onItemClickListener);
    }

    private void initData() {

    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            /**传递所点相册中的图片**/
            ShowAllPhotoActivity.dataList = SelectAlbumActivity.contentList
                    .get(position).imageList;

            // Same bucket as above, so the name sent matches the images sent.
            String file = SelectAlbumActivity.contentList.get(position).bucketName;

            Bundle bundle = new Bundle();
            bundle.putString("folderName", file);

            ActivityManager.getInstance().startChildActivity(AlbumFileActivity.this, ShowAllPhotoActivity.class, bundle, true);
        }
    };

}
