/*
 * Exercises the fabric-search demand form under Robolectric. It first shows that confirming
 * without a picture is refused. It then supplies one cached PNG through the shared
 * AlbumBitmpUtil.tempSelectBitmap list, fills every text field and submits. Finally it opens the
 * record screen to see the new entry as a single row and remove it with a long press and the
 * dialog's right button.
 */
package com.elrivio.textile.nest.xpark.ui.activity.product;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.ui.activity.selectAlbum.AlbumBitmpUtil;
import com.elrivio.textile.nest.xpark.ui.activity.selectAlbum.SelectImageItem;
import com.elrivio.textile.nest.xpark.ui.activity.user.HumanServiceRecordActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.UserTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class HumanServiceActivityTest extends UserTestBase {

    @Test
    public void demandWithPhotoIsSubmittedListedAndDeleted() throws Exception {
        loginNew();
        // The selection list is static and outlives earlier tests, so it is emptied first; a
        // leftover picture would skip the no-picture toast.
        AlbumBitmpUtil.tempSelectBitmap.clear();
        HumanServiceActivity a = Robolectric.buildActivity(HumanServiceActivity.class).setup().get();
        // Polls until the contact text arrives, so the screen has finished loading before the
        // first tap.
        assertTrue(waitFor(() -> "xpark_service".equals(((TextView) a.findViewById(R.id.text_humanservice_wechat)).getText().toString())));
        a.findViewById(R.id.button_confirm).performClick();
        assertTrue(toasted("请至少添加一张图片"));

        // The picture the album screen hands back.
        File photo = new File(a.getCacheDir(), "cloth.png");
        // Writes a real 64x64 image, so the path handed to the form names an existing readable
        // PNG.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", photo);
        SelectImageItem item = new SelectImageItem();
        item.setImagePath(photo.getPath());
        AlbumBitmpUtil.tempSelectBitmap.add(item);
        // ids and values are paired by index, five of each.
        int[] ids = {R.id.edit_des, R.id.edit_specification, R.id.edit_nick, R.id.edit_phone, R.id.edit_address};
        String[] values = {"真丝双绉", "找同款100米", "王先生", "13912345678", "上海市长宁区"};
        for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(values[i]);
        a.findViewById(R.id.button_confirm).performClick();
        assertTrue(toasted("您的找布记录已经提交，XPARK客服人员会及时和您联系的"));
        // A successful submit both finishes the screen and empties the shared list for the next
        // use.
        assertTrue(a.isFinishing() && AlbumBitmpUtil.tempSelectBitmap.isEmpty());

        HumanServiceRecordActivity r = Robolectric.buildActivity(HumanServiceRecordActivity.class).setup().get();
        ListView list = (ListView) r.findViewById(R.id.list_view);
        // Exactly one row is expected, so the account starts this test with no earlier records.
        assertTrue(waitFor(() -> rows(list) == 1));
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("{产品描述}真丝双绉"));
        // The listener is called directly with a null view for position 0, the first record.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        tapDialog(R.id.ui_lib_button_right);
        assertTrue(waitFor(() -> rows(list) == 0));
    }
}
