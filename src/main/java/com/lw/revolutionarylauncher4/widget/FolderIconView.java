/*
 * Draws a launcher icon as a circle in the configured colour holding either one app icon or, for a
 * folder, up to four sub-app icons in a two-by-two grid, with an optional label and a red count
 * badge. layout works out all the geometry from IconConfig and loads the four drawable slots,
 * using the icon cache when it has an entry; both the constructor and bind run it. The upper-left
 * slot is shared: setIcon and the single-app path use it, and it is also a folder's first entry.
 * onDraw paints background, icons, label and badge in that order, so the badge ends up on top.
 */
package com.lw.revolutionarylauncher4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.lw.revolutionarylauncher4.common.folder.FolderView;
import com.lw.revolutionarylauncher4.model.AppItem;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.IconConfig;
import com.lw.revolutionarylauncher4.utils.ViewUtils;

import java.util.List;

public class FolderIconView extends FolderView {

    /**
     * Both centres are half the configured icon size, so the drawing assumes a square view.
     */
    int centerX;
    int centerY;
    String label;
    Drawable iconUpperRight;
    /**
     * A value of zero hides the badge; any other value, including a negative one, is drawn as
     * text.
     */
    int badgeCount;
    Paint paint;
    IconConfig settings;
    int badgeSize;
    Drawable iconUpperLeft;
    Drawable iconLowerLeft;
    Context context;
    TextPaint textPaint;
    List<AppItem> subItems;
    int iconSize;
    float labelY;
    Drawable iconLowerRight;
    /**
     * This single path is reused for both label and badge text, and each use resets it first.
     */
    Path path;
    int left;
    int top;
    int subRadius;
    /**
     * Set just before each drawSubIcon call, which reads it to place that slot's icon.
     */
    double angle;
    int labelSize;
    int subIconSize;
    int iconHeight;
    AppItem item;

    public FolderIconView(Context context, AppItem item, IconConfig settings) {
        super(context);
        angle = 0.0D;
        badgeCount = 0;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        this.context = context;
        this.settings = settings;
        this.item = item;
        layout(item, settings);
    }

    @Override
    public void setIcon(Drawable drawable) {
        // This replaces the upper-left slot, which is the whole icon for a single app and the
        // first sub-icon for a folder.
        iconUpperLeft = drawable;
        invalidate();
    }

    @Override
    public void bind(IconConfig settings, AppItem item) {
        this.settings = settings;
        this.item = item;
        ViewUtils.bindItemView(this,
                item.getName(),
                item.getPackageName(),
                item.getClassName(),
                item.getVersion(),
                item.getType(),
                item.getIconPack(),
                item.getSubItems(),
                settings);
        // layout runs after the helper so that the geometry and icons onDraw uses come from the
        // new item and settings.
        layout(item, settings);
        invalidate();
    }

    @Override
    public void setColorHex(String keyHex) {
        // The colour is stored in the settings object, not in this view, and drawBackground reads
        // it from there on the next draw.
        settings.setColorHex(keyHex);
        invalidate();
    }

    @Override
    public void setSubItems(List<AppItem> subItems) {
        // A null list is ignored, and the previous sub-items and slots stay in place.
        if (subItems != null) {
            this.subItems = subItems;
            loadSubIcons(context);
            invalidate();
        }
    }

    @Override
    public boolean hasAllIcons() {
        boolean hasAllIcons = true;
        // The required slots follow the sub-item count, capped at four: three sub-items need
        // upper-left, upper-right and lower-left. A null or empty folder list counts as
        // incomplete, and a non-folder needs only the upper-left slot.
        if (item != null && item.getType().equals(AppState.TYPE_FOLDER)) {
            if (subItems != null) {
                if (subItems.size() >= 4) {
                    if (iconUpperLeft == null ||
                            iconUpperRight == null ||
                            iconLowerLeft == null ||
                            iconLowerRight == null) {
                        hasAllIcons = false;
                    }
                } else if (subItems.size() == 3) {
                    if (iconUpperLeft == null ||
                            iconUpperRight == null ||
                            iconLowerLeft == null) {
                        hasAllIcons = false;
                    }
                } else if (subItems.size() == 2) {
                    if (iconUpperLeft == null ||
                            iconUpperRight == null) {
                        hasAllIcons = false;
                    }
                } else if (subItems.size() == 1) {
                    if (iconUpperLeft == null) {
                        hasAllIcons = false;
                    }
                } else {
                    hasAllIcons = false;
                }
            } else {
                hasAllIcons = false;
            }
        } else {
            if (iconUpperLeft == null) {
                hasAllIcons = false;
            }
        }
        return hasAllIcons;
    }

    @Override
    public void setBadgeCount(int count) {
        badgeCount = count;
        invalidate();
    }

    @Override
    public int getIconBadgeCount() {
        return badgeCount;
    }

    private void drawLabel(Canvas canvas) {
        if (settings.isLabelShown() && label != null) {
            // drawBadge leaves the shared paint at the badge's size.
            textPaint.setTextSize(ViewUtils.scaledTextSize(context, 12F, settings.getFontScale()));
            path.reset();
            path.moveTo(0.0F, labelY);
            path.lineTo(settings.getIconSize(), labelY);
            // The label is shortened with an ellipsis to the icon width, and centre alignment puts
            // it in the middle of a line that spans that width at labelY, below the icon.
            label = (String) TextUtils.ellipsize(label, textPaint, settings.getIconSize(), TextUtils.TruncateAt.END);
            canvas.drawTextOnPath(label, path, 0.0F, 0.0F, textPaint);
        }
    }

    private void drawBadge(Canvas canvas) {
        if (badgeCount != 0) {
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            // The circle is centred half a badge in from the inner icon's top-right corner and has
            // a full badge size as its radius: left 15, iconSize 170 and badgeSize 30 give centre
            // (170,30) and radius 30.
            canvas.drawCircle(left + iconSize - badgeSize / 2, top + badgeSize / 2, badgeSize, paint);
            textPaint.setTextSize(ViewUtils.scaledTextSize(context, 9F, 0.0F));
            path.reset();
            // The baseline runs from 1.5 badge sizes left of the inner icon's right edge to one
            // badge size past it, at 0.85 badge sizes below the top; the -5 horizontal offset in
            // the draw call shifts the centred count slightly left.
            path.moveTo(left + iconSize - badgeSize * 1.5F, top + badgeSize * 0.85F);
            path.lineTo(left + iconSize + badgeSize, top + badgeSize * 0.85F);
            String badge = String.valueOf(badgeCount);
            badge = (String) TextUtils.ellipsize(badge, textPaint, settings.getIconSize(), TextUtils.TruncateAt.END);
            canvas.drawTextOnPath(badge, path, -5F, 0.0F, textPaint);
        }
    }

    private void drawIcons(Canvas canvas) {
        // Each index keeps its own fixed slot even when earlier entries are skipped, so a sub-item
        // with a null name leaves its slot undrawn, and entries from index 4 onward are never
        // drawn.
        if (item != null && item.getType().equals(AppState.TYPE_FOLDER)) {
            if (subItems != null) {
                int i = 0;
                while (i < subItems.size()) {
                    if (subItems.get(i).getName() != null) {
                        if (i != 4) {
                            if (i == 0) {
                                // drawSubIcon adds sin(angle) to x and cos(angle) to y; here both
                                // are about -0.707, so with centre 100 and radius 51 the icon is
                                // centred near (63,63), up and to the left.
                                angle = 3.92699081698724139D;
                                drawSubIcon(canvas, iconUpperLeft);
                            } else if (i == 1) {
                                // Here sin is about +0.707 and cos about -0.707, which gives
                                // roughly (136,63), upper right.
                                angle = 2.35619449019234492D;
                                drawSubIcon(canvas, iconUpperRight);
                            } else if (i == 2) {
                                // Here sin is negative and cos positive, which gives roughly
                                // (63,136), lower left.
                                angle = -0.78539816339744828D;
                                drawSubIcon(canvas, iconLowerLeft);
                            } else if (i == 3) {
                                // Here both are positive, which gives roughly (136,136), lower
                                // right.
                                angle = 0.78539816339744828D;
                                drawSubIcon(canvas, iconLowerRight);
                            }
                        } else {
                            break;
                        }
                    }

                    i++;
                }
            }
        } else if (iconUpperLeft != null) {
            // A single app's icon is drawn as a square of side labelSize, centred on the view.
            iconUpperLeft.setBounds(centerX - labelSize / 2, centerY - labelSize / 2, centerX + labelSize / 2, centerY + labelSize / 2);
            iconUpperLeft.draw(canvas);
        }
    }

    private void drawBackground(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#" + settings.getColorHex()));
        // The radius is 90% of half the icon size, so an icon size of 200 gives a radius of 90.
        canvas.drawCircle(centerX, centerY, centerX * 90 / 100, paint);
    }

    private Drawable loadIcon(Context context, AppItem item) {
        Drawable icon;
        // The icon is looked up in the cache by item key; if there is no cache or no entry, it
        // falls back to ViewUtils.loadIcon with the class and package names.
        if (AppState.iconCache != null && AppState.iconCache.get(item.getKey()) != null) {
            icon = AppState.iconCache.get(item.getKey());
        } else {
            icon = ViewUtils.loadIcon(context, item.getClassName(), item.getPackageName(), null, null);
        }
        return icon;
    }

    private void layout(AppItem item, IconConfig settings) {
        centerX = settings.getIconSize() / 2;
        centerY = settings.getIconSize() / 2;
        // The badge size is 15% of the badge percentage of the icon size, using integer steps:
        // icon size 200 and badge percent 100 give 15 * 200 / 100 = 30.
        badgeSize = (15 * (settings.getBadgePercent() * settings.getIconSize() / 100)) / 100;
        // The inner icon square shrinks by the badge size and stays centred: with 200 and 30 it is
        // 170 wide and starts at left and top 15.
        iconSize = settings.getIconSize() - badgeSize;
        iconHeight = settings.getIconSize() - badgeSize;
        left = centerX - iconSize / 2;
        top = centerY - iconHeight / 2;
        int step = iconSize / 10;
        int stroke = iconSize / 40;
        // labelSize sets the side of the single-app icon square; an icon percent of 80 with size
        // 200 gives 160.
        labelSize = (settings.getIconPercent() * settings.getIconSize()) / 100;
        // The label baseline sits a quarter of the icon size below the icon's nominal bottom, at
        // 250 for size 200.
        labelY = settings.getIconSize() * 1.25F;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(ViewUtils.scaledTextSize(context, 12F, settings.getFontScale()));
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(5.0F);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (item != null && item.getType().equals(AppState.TYPE_FOLDER)) {
            subItems = item.getSubItems();
            // Sub-icon geometry scales with the folder percentage of the inner icon width: 100% of
            // 170 gives an offset radius of 51 and sub-icons 64 wide.
            int bandWidth = (settings.getFolderIconPercent() * iconSize) / 100;
            subRadius = (bandWidth * 30) / 100;
            subIconSize = (bandWidth * 38) / 100;
            if (subItems != null) {
                loadSubIcons(context);
            }
        } else if (item != null) {
            iconUpperLeft = loadIcon(context, item);
        }
    }

    private void drawSubIcon(Canvas canvas, Drawable icon) {
        if (icon != null) {
            // The (int) casts truncate toward zero, so 100 - 36.06 becomes 63.
            int x = (int) (centerX + subRadius * Math.sin(angle));
            int y = (int) (centerY + subRadius * Math.cos(angle));
            icon.setBounds(x - subIconSize / 2, y - subIconSize / 2, x + subIconSize / 2, y + subIconSize / 2);
            icon.draw(canvas);
        }
    }

    private void loadSubIcons(Context context) {
        // Slots 0 to 3 are filled by index; an entry with a null name skips its slot without
        // moving later entries into it.
        for (int i = 0; i < subItems.size(); i++) {
            if (subItems.get(i).getName() != null) {
                if (i == 4) {
                    break;
                }

                if (i == 0) {
                    iconUpperLeft = loadIcon(context, subItems.get(i));
                } else if (i == 1) {
                    iconUpperRight = loadIcon(context, subItems.get(i));
                } else if (i == 2) {
                    iconLowerLeft = loadIcon(context, subItems.get(i));
                } else if (i == 3) {
                    iconLowerRight = loadIcon(context, subItems.get(i));
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn first and the badge last, so the icons cover the circle and the
        // badge covers the icons.
        super.onDraw(canvas);
        drawBackground(canvas);
        drawIcons(canvas);
        drawLabel(canvas);
        drawBadge(canvas);
    }
}
