package com.lw.revolutionarylauncher4.folder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lw.revolutionarylauncher4.R;
import com.lw.revolutionarylauncher4.common.folder.FolderView;
import com.lw.revolutionarylauncher4.model.AppItem;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.ViewUtils;

/** The menu of an app in an open folder; its one action removes the app from the folder. */
public class AppPopupBuilder {

    /**
     * A menu placed over anchor, the app's cell. screenWidth sizes it; position is the app's
     * index in its folder.
     */
    public static View createMenu(final Context context, final Activity activity, int screenWidth, String iconDesign,
                                  final AppItem app, Typeface typeface, int itemCount, final int position,
                                  RelativeLayout anchor, int width, String textColor) {
        TextView remove = new TextView(context);
        remove.setText(R.string.remove_from_folder);
        remove.setGravity(Gravity.CENTER);
        int padding = screenWidth / 30;
        remove.setPadding(padding, padding, padding, padding);
        ViewUtils.styleText(remove, 16, 100, textColor, typeface, Typeface.BOLD);
        ViewUtils.setRoundedBackground(remove, "E6000000", AppState.displayConfig.getAccentColor(), 3, padding);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        remove.setLayoutParams(lp);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        remove.setX(Math.max(0, Math.min(location[0], screenWidth - width * 2)));
        remove.setY(Math.max(0, location[1] - width / 2));
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.popupContainer.removeAllViews();
                FolderActions.removeIconFromFolder(context, activity, app.getFolderId(), position);
                int tile = (int) AppState.folderView.getTag(R.string.TAG_ICON_NUM);
                AppState.folderView.setTag(R.string.TAG_FOLDER_LIST, AppState.tiles.get(tile).getFolderItems());
                ViewUtils.openFolder(context, activity, (FolderView) AppState.folderView);
            }
        });
        return remove;
    }
}
