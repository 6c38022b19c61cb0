/*
 * Draws a launcher icon as a polygon from PolygonPath, with a faint fill and a solid outline in
 * the configured colour, holding either one app icon or up to four folder sub-icons in a
 * two-by-two grid, with an optional label and a red badge. layout derives the geometry from
 * IconConfig, fills the four drawable slots from the icon cache or the loader, and creates the
 * polygon; the constructor and bind both call it. The upper-left slot is shared by setIcon, the
 * single-app path and a folder's first entry. onDraw paints shape, icons, label and badge in that
 * order.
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
import com.lw.revolutionarylauncher4.common.shape.PolygonPath;
import com.lw.revolutionarylauncher4.model.AppItem;
import com.lw.revolutionarylauncher4.utils.AppState;
import com.lw.revolutionarylauncher4.utils.IconConfig;
import com.lw.revolutionarylauncher4.utils.ViewUtils;

import java.util.List;

public class ShapedFolderIconView extends FolderView {

    /**
     * Both centres are half the configured icon size, so the drawing assumes a square view.
     */
    int centerX;
    int centerY;
    String label;
    Drawable iconUpperRight;
    /**
     * A value of zero hides the badge; any other value is drawn as text.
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
     * This path is reused for label and badge text, and each use resets it before drawing.
     */
    Path path;
    int left;
    int top;
    int subRadius;
    double angle;
    int labelSize;
    int subIconSize;
    int iconHeight;
    AppItem item;
    /**
     * Created again on each layout call and rebuilt on every draw from the current centre and
     * labelSize.
     */
    private PolygonPath polygon;


    public ShapedFolderIconView(Context context, AppItem item, IconConfig settings) {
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
        // This sets the upper-left slot, which is the single app's icon or a folder's first
        // sub-icon.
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
        // layout runs after the binding helper so that the drawn geometry and icons match the new
        // item and settings.
        layout(item, settings);
        invalidate();
    }

    /**
     * drawShape reads its colour straight from the settings object, so this hook leaves the view
     * unchanged.
     */
    @Override
    public void setColorHex(String keyHex) {
        //color not used
    }

    @Override
    public void setSubItems(List<AppItem> subItems) {
        // A null list is ignored, and the earlier sub-items and slots are kept.
        if (subItems != null) {
            this.subItems = subItems;
            loadSubIcons(context);
            invalidate();
        }
    }

    @Override
    public boolean hasAllIcons() {
        boolean hasAllIcons = true;
        // The required slots match the sub-item count, capped at four; a null or empty folder list
        // is incomplete, and a non-folder needs only the upper-left slot.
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
            // The label is shortened with an ellipsis to the icon width and centred on a line at
            // labelY, a quarter of the icon size below the icon.
            label = (String) TextUtils.ellipsize(label, textPaint, settings.getIconSize(), TextUtils.TruncateAt.END);
            canvas.drawTextOnPath(label, path, 0.0F, 0.0F, textPaint);
        }
    }

    private void drawBadge(Canvas canvas) {
        if (badgeCount != 0) {
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            // The red circle's centre sits half a badge in from the inner icon's top-right corner,
            // with a full badge size as its radius: left 15, iconSize 170 and badge 30 give centre
            // (170,30) and radius 30.
            canvas.drawCircle(left + iconSize - badgeSize / 2, top + badgeSize / 2, badgeSize, paint);
            textPaint.setTextSize(ViewUtils.scaledTextSize(context, 9F, 0.0F));
            path.reset();
            // The count's baseline spans from 1.5 badges left of the inner right edge to one badge
            // past it, at 0.85 badges below the top, and the -5 offset moves the text slightly
            // left.
            path.moveTo(left + iconSize - badgeSize * 1.5F, top + badgeSize * 0.85F);
            path.lineTo(left + iconSize + badgeSize, top + badgeSize * 0.85F);
            String badge = String.valueOf(badgeCount);
            badge = (String) TextUtils.ellipsize(badge, textPaint, settings.getIconSize(), TextUtils.TruncateAt.END);
            canvas.drawTextOnPath(badge, path, -5F, 0.0F, textPaint);
        }
    }

    private void drawIcons(Canvas canvas) {
        // Each index keeps its own fixed slot, so a sub-item with a null name leaves a gap, and
        // entries from index 4 onward are never drawn.
        if (item != null && item.getType().equals(AppState.TYPE_FOLDER)) {
            if (subItems != null) {
                int i = 0;
                while (i < subItems.size()) {
                    if (subItems.get(i).getName() != null) {
                        if (i != 4) {
                            if (i == 0) {
                                // drawSubIcon adds sin(angle) to x and cos(angle) to y; both are
                                // about -0.707 here, so with centre 100 and radius 51 the icon is
                                // centred near (63,63), up and to the left.
                                angle = 3.92699081698724139D;
                                drawSubIcon(canvas, iconUpperLeft);
                            } else if (i == 1) {
                                // Here sin is positive and cos negative, giving roughly (136,63),
                                // upper right.
                                angle = 2.35619449019234492D;
                                drawSubIcon(canvas, iconUpperRight);
                            } else if (i == 2) {
                                // Here sin is negative and cos positive, giving roughly (63,136),
                                // lower left.
                                angle = -0.78539816339744828D;
                                drawSubIcon(canvas, iconLowerLeft);
                            } else if (i == 3) {
                                // Here both are positive, giving roughly (136,136), lower right.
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
            // A single app's icon is a square of side labelSize, centred on the view.
            iconUpperLeft.setBounds(centerX - labelSize / 2, centerY - labelSize / 2, centerX + labelSize / 2, centerY + labelSize / 2);
            iconUpperLeft.draw(canvas);
        }
    }

    private void drawShape(Canvas canvas) {
        // The outline width is the configured stroke size divided by six in integer arithmetic: 12
        // gives 2, and anything below 6 gives 0, which Android draws as a one-pixel hairline.
        int w = settings.getStrokeSize() / 6;
        // Rebuilds the polygon around the view centre with half of labelSize and 6 as its last two
        // arguments, so with labelSize 160 the third argument is 80; the same path is then filled
        // and stroked.
        polygon.build(centerX, centerY, labelSize / 2, 6);
        // The "26" prefix is an alpha byte, so parseColor reads #AARRGGBB and the fill uses that
        // fixed alpha over the configured colour; settings must therefore hold exactly six hex
        // digits here.
        paint.setColor(Color.parseColor("#26" + settings.getColorHex()));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(polygon.getPath(), paint);
        // The outline uses the full configured colour and is drawn after the fill so that it stays
        // on top.
        paint.setColor(Color.parseColor("#" + settings.getColorHex()));
        paint.setStrokeWidth(w);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(polygon.getPath(), paint);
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
        // The badge size is 15% of the badge percentage of the icon size in integer steps: 200 and
        // 100 give 30.
        badgeSize = (15 * (settings.getBadgePercent() * settings.getIconSize() / 100)) / 100;
        // The inner square shrinks by the badge size and stays centred: 200 minus 30 gives 170,
        // with left and top at 15.
        iconSize = settings.getIconSize() - badgeSize;
        iconHeight = settings.getIconSize() - badgeSize;
        left = centerX - iconSize / 2;
        top = centerY - iconHeight / 2;
        int step = iconSize / 10;
        int stroke = iconSize / 40;
        // labelSize sets both the single-app icon square and the polygon's size; 80 percent of 200
        // gives 160.
        labelSize = (settings.getIconPercent() * settings.getIconSize()) / 100;
        labelY = settings.getIconSize() * 1.25F;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(ViewUtils.scaledTextSize(context, 12F, settings.getFontScale()));
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(5.0F);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (item != null && item.getType().equals(AppState.TYPE_FOLDER)) {
            subItems = item.getSubItems();
            // Sub-icon spacing and size scale from the folder percentage of the inner width: 100%
            // of 170 gives an offset radius of 51 and sub-icons 64 wide.
            int bandWidth = (settings.getFolderIconPercent() * iconSize) / 100;
            subRadius = (bandWidth * 30) / 100;
            subIconSize = (bandWidth * 38) / 100;
            if (subItems != null) {
                loadSubIcons(context);
            }
        } else if (item != null) {
            iconUpperLeft = loadIcon(context, item);
        }
        // The polygon is created at the end of each layout, and drawShape needs it; the
        // constructor's layout call makes sure it exists before any draw.
        polygon = new PolygonPath();
    }

    private void drawSubIcon(Canvas canvas, Drawable icon) {
        if (icon != null) {
            // The (int) casts truncate toward zero, so an offset of -36.06 from centre 100 lands
            // at 63.
            int x = (int) (centerX + subRadius * Math.sin(angle));
            int y = (int) (centerY + subRadius * Math.cos(angle));
            icon.setBounds(x - subIconSize / 2, y - subIconSize / 2, x + subIconSize / 2, y + subIconSize / 2);
            icon.draw(canvas);
        }
    }

    private void loadSubIcons(Context context) {
        // Slots 0 to 3 are filled by index; entries with a null name are skipped without moving
        // later entries into their slots.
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
        // The shape is drawn first so that the icons, label and badge are layered over it, with
        // the badge last.
        super.onDraw(canvas);
        drawShape(canvas);
        drawIcons(canvas);
        drawLabel(canvas);
        drawBadge(canvas);
    }
}
