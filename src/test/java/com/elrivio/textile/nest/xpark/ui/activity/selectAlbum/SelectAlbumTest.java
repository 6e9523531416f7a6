/*
 * Tests the picture-picking screens over the pictures TestMediaStore registers. Every test starts
 * from an empty shared AlbumBitmpUtil.tempSelectBitmap list. One test follows the demand form's
 * grid through a chooser dialog into the album, on to a preview that removes a picture, and back
 * to the form. The other checks the selection limit and the folder screens. Choices are read from
 * the toggle buttons and from the shared static list, which all these screens read and write.
 */
package com.elrivio.textile.nest.xpark.ui.activity.selectAlbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.XparkTestBase;
import com.elrivio.textile.nest.xpark.ui.activity.product.HumanServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The album screens over TestMediaStore's pictures. */
public class SelectAlbumTest extends XparkTestBase {

    @Before
    public void media() throws Exception {
        TestMediaStore.register();
        // The static list survives between tests, so it is cleared before any screen reads it.
        AlbumBitmpUtil.tempSelectBitmap.clear();
        runServices();
    }

    private static ToggleButton tap(GridView grid, int position) {
        // A fresh row view is built for every tap, so its toggle shows the adapter's current state
        // before the click.
        ToggleButton t = grid.getAdapter().getView(position, null, grid).findViewById(R.id.toggle_button);
        t.performClick();
        return t;
    }

    @Test
    public void picturesPickedInTheAlbumArePreviewedAndReturnToTheDemandForm() throws Exception {
        ActivityController<HumanServiceActivity> c = Robolectric.buildActivity(HumanServiceActivity.class).setup();
        GridView form = c.get().findViewById(R.id.gridview);
        form.performItemClick(null, 0, 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(com.base.ui.library.R.id.ui_lib_listView)).performItemClick(null, 1, 1);
        SelectAlbumActivity album = nextActivity();
        GridView grid = album.findViewById(R.id.myGrid);
        assertEquals(4, grid.getAdapter().getCount());
        tap(grid, 0);
        tap(grid, 2);
        // Two pictures are chosen out of the limit of 3, giving the 2/3 in the button text.
        assertEquals("完成(2/3)", ((Button) album.findViewById(R.id.button_title_right)).getText().toString());

        album.findViewById(R.id.button_preview).performClick();
        AlbumPreviewActivity preview = nextActivity();
        ViewPager pager = preview.findViewById(R.id.viewpage);
        assertEquals(2, pager.getAdapter().getCount());
        // The delete removes the page being shown, the first of the two, leaving one page.
        preview.findViewById(R.id.button_delete).performClick();
        assertEquals(1, pager.getAdapter().getCount());
        preview.finish();

        album.findViewById(R.id.button_title_right).performClick();
        assertTrue(album.isFinishing());
        // Pausing and resuming the form makes it refresh its grid from the shared list.
        c.pause().resume();
        assertEquals(2, form.getAdapter().getCount());
        assertEquals(1, AlbumBitmpUtil.tempSelectBitmap.size());
        // The picture left is store picture 2, so the preview's delete dropped picture 0.
        assertTrue(AlbumBitmpUtil.tempSelectBitmap.get(0).getImagePath().equals(TestMediaStore.path(2)));
    }

    @Test
    public void pickingPastTheAllowedNumberIsRefusedAndFoldersShowTheirOwnPictures() throws Exception {
        SelectAlbumActivity album = Robolectric.buildActivity(SelectAlbumActivity.class,
                new Intent().putExtra(SelectAlbumActivity.INTENT_MAX_NUMBER_KEY, 3)).setup().get();
        GridView grid = album.findViewById(R.id.myGrid);
        for (int i = 0; i < 3; i++) assertTrue(tap(grid, i).isChecked());
        // A fourth pick past the limit of 3 leaves its toggle unchecked and shows the limit toast.
        assertFalse(tap(grid, 3).isChecked());
        assertEquals(album.getString(R.string.only_choose_num), ShadowToast.getTextOfLatestToast());
        assertEquals(3, AlbumBitmpUtil.tempSelectBitmap.size());
        // at the limit a tap on a chosen picture drops it
        assertFalse(tap(grid, 1).isChecked());
        assertEquals(2, AlbumBitmpUtil.tempSelectBitmap.size());

        album.findViewById(R.id.button_allAlbum).performClick();
        AlbumFileActivity folders = nextActivity();
        GridView files = folders.findViewById(R.id.gridview_file);
        assertEquals("Camera", ((TextView) files.getAdapter().getView(0, null, files).findViewById(R.id.text_title)).getText().toString());
        // The second folder opens a screen showing only that folder's two pictures.
        files.performItemClick(null, 1, 1);
        ShowAllPhotoActivity download = nextActivity();
        GridView photos = download.findViewById(R.id.gridview_showall);
        assertEquals(2, photos.getAdapter().getCount());
        // Picks made in the main grid carry over: one of this folder's pictures is still chosen
        // and the other is not.
        assertTrue(((ToggleButton) photos.getAdapter().getView(0, null, photos).findViewById(R.id.toggle_button)).isChecked());
        assertFalse(((ToggleButton) photos.getAdapter().getView(1, null, photos).findViewById(R.id.toggle_button)).isChecked());
    }
}
