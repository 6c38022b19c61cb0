package com.lw.revolutionarylauncher4.common.folder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.model.AppItem;
import com.lw.revolutionarylauncher4.utils.IconConfig;

import java.util.List;

/** A home tile that draws an app or a folder of apps, with a badge count. */
public abstract class FolderView extends RelativeLayout {

    protected FolderView(Context context) {
        super(context);
    }

    public abstract void setIcon(Drawable drawable);

    /** Shows item with the given look. */
    public abstract void bind(IconConfig settings, AppItem item);

    public abstract void setColorHex(String colorHex);

    /** A folder's apps. */
    public abstract void setSubItems(List<AppItem> subItems);

    public abstract boolean hasAllIcons();

    public abstract void setBadgeCount(int count);

    public abstract int getIconBadgeCount();
}
