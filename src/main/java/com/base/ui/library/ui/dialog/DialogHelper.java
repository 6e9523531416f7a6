/*
 * Static factories that create custom dialog content views and fill them from the given arguments.
 */
package com.base.ui.library.ui.dialog;

import android.content.Context;
import android.view.View;

import com.base.ui.library.ui.dialog.custom.DefaultDialogView;
import com.base.ui.library.ui.dialog.custom.ListItemDialogView;

import java.util.List;

public class DialogHelper {

    /**
     * Creates the view, then sets the callback, then the title, image, content and two button
     * texts, then the background drawable.
     */
    public static DefaultDialogView creatDefaultDialogView(Context context,int backgoundDrawableId,String title,int imageId,String content, String leftText, String rightText, DefaultDialogView.DefaultDialogCallback callback) {
        DefaultDialogView view = new DefaultDialogView(context);
        view.setCallback(callback);
        view.setData(title, imageId, content, leftText, rightText);
        view.setViewBackground(backgoundDrawableId);
        return view;
    }

    public static View creatProgressDialogView(Context context) {
        View view = new View(context);

        return view;
    }

    /**
     * Builds a list dialog view over the given strings and attaches the item callback.
     */
    public static ListItemDialogView creatListDialog(Context context, List<String> data, ListItemDialogView.ListItemDialogCallback callback) {
        ListItemDialogView view = new ListItemDialogView(context);
        view.setDate(data);
        view.setListDialogCallback(callback);
        return view;
    }

    public static View creatEditTextDialog(Context context) {
        View view = new View(context);

        return view;
    }
}
