/*
 * Draws a temperature gauge from weather values kept in SharedPreferences: an inner ring of two
 * arcs with spokes and dots, two 40-degree scales with ticks and numbers, four forecast day labels
 * with min-max ranges, and a translucent arc whose length follows the current temperature.
 * loadSettings turns the preferences into display strings and a sweep angle. scheduleRefresh runs
 * it once after a delay and then invalidates; the constructor and refresh() both call it. onDraw
 * recomputes every size on each pass but moves one shared radius in and out between shapes, so the
 * order of its steps matters. Taps near the middle open the weather details, and the two gestures
 * from GestureTouchListener go to Launcher.
 */
package com.lw.revolutionarylauncher4.widget.gauge;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lw.revolutionarylauncher4.Launcher;
import com.lw.revolutionarylauncher4.core.refresh.RefreshableView;
import com.lw.revolutionarylauncher4.utils.GestureTouchListener;
import com.lw.revolutionarylauncher4.utils.SettingsKeys;
import com.lw.revolutionarylauncher4.utils.ViewUtils;

public class GaugeView extends RelativeLayout implements RefreshableView {

    private final Context context;
    private final SharedPreferences prefs;
    private final Paint paint;
    private final Path path;
    private final RectF bounds;

    /**
     * Must be exactly six hex digits (RRGGBB) without '#'. onDraw prepends "#" for the main color
     * and "#80" for the value arc, and any other length makes one of those parseColor calls throw.
     */
    private String colorHex = "";
    private int width;
    private int height;
    /**
     * Base size for strokes, offsets and dots, computed as width/60 + height/60 with integer
     * division; 600x600 gives 20.
     */
    private int gridUnit;
    /**
     * Working radius that onDraw changes in place from shape to shape; it is reassigned at the
     * start of each onDraw.
     */
    private int radius;
    private int ringOffset;
    private int smallOffset;
    private int dotRadius;
    private int longOffset;
    private int textOffset;
    private int centerX;
    private int centerY;
    /**
     * Length of the value arc in degrees, between -40 and 40. It stays 0, so no arc shows, until
     * loadSettings first runs.
     */
    private float sweepAngle;

    private Typeface typeface;

    /**
     * All start empty, so frames drawn before the first delayed load pass empty text and show no
     * labels.
     */
    private String unitSymbol, zeroLabel,
            minusLabelA, minusLabelB, minusLabelC, minusLabelD,
            plusLabelA, plusLabelB, plusLabelC, plusLabelD,
            labelTopLeft, labelTopRight, labelBottomLeft, labelBottomRight,
            leftTopValue, rightTopValue, leftBottomValue, rightBottomValue;

    /**
     * rotation is the stored current-temperature reading, not an angle; sweepAngle is derived from
     * it. downX and downY hold the last down point.
     */
    private float rotation, downX, downY;
    /**
     * Set by the two gesture callbacks and cleared on each down; either one makes isTap return
     * false.
     */
    private boolean longPressed, menuOpened;

    public GaugeView(Context context, int width, int height, String colorHex, Typeface typeface) {
        super(context);
        unitSymbol = "";
        zeroLabel = "";
        minusLabelA = "";
        minusLabelB = "";
        minusLabelC = "";
        minusLabelD = "";
        plusLabelA = "";
        plusLabelB = "";
        plusLabelC = "";
        plusLabelD = "";
        labelTopLeft = "";
        labelTopRight = "";
        labelBottomLeft = "";
        labelBottomRight = "";
        leftTopValue = "";
        rightTopValue = "";
        leftBottomValue = "";
        rightBottomValue = "";

        this.colorHex = colorHex;

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.path = new Path();
        this.bounds = new RectF();
        this.context = context;
        this.typeface = typeface;

        this.prefs = ViewUtils.getPrefs(context);

        this.width = width;
        this.height = height;
        this.gridUnit = width / 60 + height / 60;
        this.centerX = width / 2;
        this.centerY = height / 2;

        this.setOnTouchListener(new GestureTouchListener(context) {
            @Override
            public void handleTouch(View v, MotionEvent m) {
                switch (m.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        GaugeView.this.downX = m.getX();
                        GaugeView.this.downY = m.getY();
                        longPressed = false;
                        menuOpened = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        float upX = m.getX();
                        float upY = m.getY();
                        // With a 600x600 view, a tap opens details only if the down point has x
                        // strictly between 120 and 480 and y strictly between 0 and 600.
                        boolean isTap = GaugeView.this.isTap(
                                downX, upX, downY, upY);
                        // only a tap away from the side edges and inside the view opens the details
                        if (isTap
                                && GaugeView.this.downX > width / 5
                                && GaugeView.this.downX < width - width / 5
                                &&
                                (GaugeView.this.downY > 0.0F
                                        && GaugeView.this.downY < height))
                        {
                            ViewUtils.openWeatherDetails(GaugeView.this.context);
                        }
                        break;
                }
            }

            @Override
            public void onPrimaryGesture() {
                // Marks this touch so its release cannot also count as a tap.
                longPressed = true;
                Launcher.handlePrimaryGesture();
            }

            @Override
            public void onSecondaryGesture() {
                menuOpened = true;
                Launcher.handleSecondaryGesture(context);
            }
        });
        // The first data arrives only after REFRESH_DELAY_MS; until then the gauge draws its frame
        // with empty text and no value arc.
        this.scheduleRefresh();
    }

    /**
     * A tap needs no gesture fired and at most 80 px of travel on each axis: 60 and 80 px passes,
     * 81 px on either axis fails.
     */
    private boolean isTap(float downX, float upX, float downY, float upY) {
        boolean tapped = !(this.longPressed || this.menuOpened);
        if (tapped) {
            float dX = Math.abs(downX - upX);
            float dY = Math.abs(downY - upY);
            tapped = (dX <= 80) && (dY <= 80);
        }
        return tapped;
    }


    @Override
    public void applyFont(String fontDir, int fontIndex, Typeface faceObj) {
        // fontDir and fontIndex are ignored; onDraw sets this typeface on the paint for all text.
        this.typeface = faceObj;
        invalidate();
    }

    @Override
    public void setColor(String colorHex) {
        this.colorHex = colorHex;
        invalidate();
    }

    @Override
    public void reloadLabels() {
        // Refreshes only the four day names; the range strings and sweep keep their values until
        // the next loadSettings.
        labelTopLeft = ViewUtils.getForecastDayLabel(1);
        labelTopRight = ViewUtils.getForecastDayLabel(2);
        labelBottomLeft = ViewUtils.getForecastDayLabel(3);
        labelBottomRight = ViewUtils.getForecastDayLabel(4);
        invalidate();
    }

    @Override
    public void refresh() {
        // Does not reload immediately: it posts another delayed load, and each call adds one more
        // pending run.
        this.scheduleRefresh();
    }

    void loadSettings() {
        unitSymbol = prefs.getString(
                SettingsKeys.KEY_TEMP_UNIT, SettingsKeys.DEFAULT_TEMP_UNIT);

        int temperature = prefs.getInt(
                SettingsKeys.KEY_CURRENT_TEMP, SettingsKeys.DEFAULT_CURRENT_TEMP);
        // Parsing the int's decimal text gives the same value as a cast, e.g. 23 becomes 23.0.
        rotation = Float.parseFloat("" + temperature);

        labelTopLeft = ViewUtils.getForecastDayLabel(1);
        labelTopRight = ViewUtils.getForecastDayLabel(2);
        labelBottomLeft = ViewUtils.getForecastDayLabel(3);
        labelBottomRight = ViewUtils.getForecastDayLabel(4);

        // When a forecast key is missing, its default is derived from the current temperature by
        // ViewUtils.
        int topLeftMin = prefs.getInt(
                SettingsKeys.KEY_FORECAST1_MIN, ViewUtils.defaultMinTemp(temperature));
        int topLeftMax = prefs.getInt(
                SettingsKeys.KEY_FORECAST1_MAX, ViewUtils.defaultMaxTemp(temperature));
        int topRightMin = prefs.getInt(
                SettingsKeys.KEY_FORECAST2_MIN, ViewUtils.defaultMinTemp(temperature));
        int topRightMax = prefs.getInt(
                SettingsKeys.KEY_FORECAST2_MAX, ViewUtils.defaultMaxTemp(temperature));
        int bottomLeftMin = prefs.getInt(
                SettingsKeys.KEY_FORECAST3_MIN, ViewUtils.defaultMinTemp(temperature));
        int bottomLeftMax = prefs.getInt(
                SettingsKeys.KEY_FORECAST3_MAX, ViewUtils.defaultMaxTemp(temperature));
        int bottomRightMin = prefs.getInt(
                SettingsKeys.KEY_FORECAST4_MIN, ViewUtils.defaultMinTemp(temperature));
        int bottomRightMax = prefs.getInt(
                SettingsKeys.KEY_FORECAST4_MAX, ViewUtils.defaultMaxTemp(temperature));

        // "C" in any letter case shows stored values as they are. Any other symbol, including an
        // empty one, sends the ranges and the sweep through toFahrenheit.
        if ("C".equalsIgnoreCase(unitSymbol)) {
            // For example, min 12 and max 19 with unit "C" give "12-19°C".
            leftTopValue = topLeftMin + "-" + topLeftMax + "°" + unitSymbol;
            rightTopValue = topRightMin + "-" + topRightMax + "°" + unitSymbol;
            leftBottomValue = bottomLeftMin + "-" + bottomLeftMax + "°" + unitSymbol;
            rightBottomValue = bottomRightMin + "-" + bottomRightMax + "°" + unitSymbol;

            zeroLabel = "0";
            minusLabelA = "-20";
            minusLabelB = "-40";
            minusLabelC = "-60";
            minusLabelD = "-80";
            plusLabelA = "20";
            plusLabelB = "40";
            plusLabelC = "60";
            plusLabelD = "80";

            // 80 degrees of temperature maps onto the 40-degree scale, either side of 0. A reading
            // of 20 gives 10 degrees of sweep, -20 gives -10. Readings past 80 set the full 40.
            if (rotation >= 0f && rotation <= 80f) {
                sweepAngle = (rotation / 80 * 40);
            } else if (rotation < 0f && rotation >= -80f) {
                sweepAngle = (rotation / 80 * 40);
            } else {
                // Clamped example: 95 gives 40 and -90 gives -40, so the arc never runs past the
                // 40-degree scale.
                sweepAngle = rotation > 0f ? 40 : -40;
            }
        } else {
            // Each stored bound is converted on its own before the two are joined with "-".
            leftTopValue = ViewUtils.toFahrenheit(topLeftMin) + "-" + ViewUtils.toFahrenheit(topLeftMax) + "°" + unitSymbol;
            rightTopValue = ViewUtils.toFahrenheit(topRightMin) + "-" + ViewUtils.toFahrenheit(topRightMax) + "°" + unitSymbol;
            leftBottomValue = ViewUtils.toFahrenheit(bottomLeftMin) + "-" + ViewUtils.toFahrenheit(bottomLeftMax) + "°" + unitSymbol;
            rightBottomValue = ViewUtils.toFahrenheit(bottomRightMin) + "-" + ViewUtils.toFahrenheit(bottomRightMax) + "°" + unitSymbol;

            zeroLabel = "0";
            minusLabelA = "-40";
            minusLabelB = "-80";
            minusLabelC = "-120";
            minusLabelD = "-160";
            plusLabelA = "40";
            plusLabelB = "80";
            plusLabelC = "120";
            plusLabelD = "160";

            // The converted reading is mapped so that 160 fills the 40-degree scale, either side
            // of 0. A converted 80 gives 20 degrees. Readings past 160 set the full 40.
            if (ViewUtils.toFahrenheit((int) rotation) >= 0 && ViewUtils.toFahrenheit((int) rotation) <= 160) {
                sweepAngle = ((ViewUtils.toFahrenheit((int) rotation)) / 160.0F * 40);
            } else if (ViewUtils.toFahrenheit((int) rotation) < 0 && ViewUtils.toFahrenheit((int) rotation) >= -160) {
                sweepAngle = ((ViewUtils.toFahrenheit((int) rotation)) / 160.0F * 40);
            } else {
                sweepAngle = rotation > 0f ? 40 : -40;
            }
        }
    }

    public void scheduleRefresh() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread with
        // one, such as the UI thread. The Runnable runs once and does not reschedule itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadSettings();
                GaugeView.this.invalidate();
            }
        }, SettingsKeys.REFRESH_DELAY_MS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Every size is rebuilt here because radius is changed in place below; without this, the
        // changes would pile up across redraws. For 600x600 with gridUnit 20: radius 230,
        // ringOffset 115, smallOffset 10, dotRadius 5, longOffset 33, textOffset 25.
        this.centerX = (this.width / 2);
        this.centerY = (this.height / 2);
        this.radius = (this.width / 5 + this.height / 5 - this.gridUnit / 2);
        this.ringOffset = (this.radius / 2);
        this.smallOffset = (this.gridUnit / 2);
        this.dotRadius = (this.gridUnit / 4);
        this.longOffset = (this.gridUnit * 5 / 3);
        this.textOffset = (this.gridUnit * 5 / 4);

        // The theme color is used for rings, spokes, dots, scales and ticks; text is switched to
        // white later.
        this.paint.setColor(Color.parseColor("#" + this.colorHex));

        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.gridUnit / 5);
        // drawArc angles run clockwise from the positive x axis, so the inner ring's arcs cover
        // 217–270 (upper left) and 37–90 (lower right).
        this.bounds.set(
                this.centerX - this.radius, this.centerY - this.radius, this.centerX +
                this.radius, this.centerY + this.radius);
        // inner ring, drawn as two opposite partial arcs
        canvas.drawArc(
                this.bounds, 217.0F,
                53.0F, false,
                this.paint);
        canvas.drawArc(
                this.bounds, 37.0F,
                53.0F, false,
                this.paint);

        // spokes from the inner ring out to the dots
        canvas.drawLine(
                this.centerX, this.centerY - this.radius, this.centerX, this.dotRadius, this.paint);
        // Ends at the center of the dot drawn below, because longOffset equals gridUnit * 5 / 3;
        // in the 600 example that is (152, 33).
        canvas.drawLine(
                (this.centerX - this.ringOffset + this.smallOffset),
                (this.centerY - this.radius + this.textOffset),
                (this.centerX - this.ringOffset - this.gridUnit * 5 / 3),
                this.longOffset, this.paint);
        // Ends at (50, 125) in the 600 example, matching the third top dot.
        canvas.drawLine(
                (this.centerX - this.radius * 3 / 4 - this.smallOffset),
                (this.centerY - this.ringOffset - this.textOffset),
                (this.centerX - this.radius - this.gridUnit), (this.ringOffset + this.smallOffset), this.paint);

        // The three bottom spokes mirror the top ones through the center.
        canvas.drawLine(
                this.centerX, this.centerY + this.radius, this.centerX, this.height - this.dotRadius,
                this.paint);
        canvas.drawLine(
                (this.centerX + this.ringOffset - this.smallOffset),
                (this.centerY + this.radius - this.textOffset),
                (this.centerX + this.ringOffset + this.longOffset),
                (this.height - this.longOffset), this.paint);
        canvas.drawLine(
                (this.centerX + this.radius * 3 / 4 + this.smallOffset),
                (this.centerY + this.ringOffset + this.textOffset),
                (this.centerX + this.radius + this.gridUnit),
                (this.height - this.ringOffset - this.smallOffset), this.paint);

        // dots at the spoke ends
        this.paint.setStyle(Paint.Style.FILL);
        // The top dot sits at y = dotRadius, so it touches the top edge.
        canvas.drawCircle(
                this.centerX, this.dotRadius, this.dotRadius, this.paint);
        canvas.drawCircle(
                (this.centerX - this.ringOffset - this.longOffset), this.longOffset,
                this.dotRadius,
                this.paint);
        canvas.drawCircle(
                (this.centerX - this.radius - this.gridUnit), (this.ringOffset + this.smallOffset),
                this.dotRadius,
                this.paint);

        canvas.drawCircle(this.centerX, (this.height - this.dotRadius), this.dotRadius, this.paint);
        canvas.drawCircle(
                (this.centerX + this.ringOffset + this.longOffset),
                (this.height - this.longOffset), this.dotRadius,
                this.paint);
        canvas.drawCircle(
                (this.centerX + this.radius + this.gridUnit),
                (this.height - this.ringOffset - this.smallOffset), this.dotRadius,
                this.paint);

        // Style is switched back to STROKE because the dots were filled.
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.gridUnit / 5);
        // Outer scale circle: 230 + (80 - 5) = 305 in the example. Both scales span 40 degrees,
        // 277–317 just right of the top and 97–137 just left of the bottom, matching the 0–40 tick
        // counter and the ±40 sweep.
        this.radius += this.gridUnit * 4 - this.dotRadius;

        // outer scale arcs
        this.bounds.set(
                this.centerX - this.radius, this.centerY - this.radius, this.centerX +
                this.radius, this.centerY + this.radius);
        canvas.drawArc(
                this.bounds, 277.0F,
                40.0F, false, this.paint);
        canvas.drawArc(
                this.bounds, 97.0F,
                40.0F, false, this.paint);

        // inner scale arcs
        this.radius -= this.smallOffset * 5;
        // Inner scale circle: 305 - 50 = 255 in the example.
        this.bounds.set(
                this.centerX - this.radius, this.centerY - this.radius, this.centerX +
                this.radius, this.centerY + this.radius);
        canvas.drawArc(this.bounds, 277.0F, 40.0F, false, this.paint);
        canvas.drawArc(this.bounds, 97.0F, 40.0F, false, this.paint);

        // Middle scale circle, where the ticks are also drawn: 255 + 25 = 280.
        this.radius += this.textOffset;

        // middle scale arcs
        this.bounds.set(
                this.centerX - this.radius, this.centerY - this.radius, this.centerX +
                this.radius, this.centerY + this.radius);
        canvas.drawArc(this.bounds, 277.0F, 40.0F, false, this.paint);
        canvas.drawArc(this.bounds, 97.0F, 40.0F, false, this.paint);

        // tick marks, wider on multiples of five except 10 and 30
        for (int counter = 0; counter <= 40; counter += 2) {
            // Each tick is a 0.3-degree arc, so the stroke width sets how long it looks radially.
            // Counters 0, 20 and 40 get 2.5 * gridUnit. Counters 10 and 30 skip the setter and
            // keep the gridUnit width left by counters 8 and 28. All others get gridUnit.
            if (counter % 5 != 0) {
                this.paint.setStrokeWidth(this.gridUnit);
                this.bounds.set(
                        this.centerX - this.radius, this.centerY - this.radius, this.centerX
                        + this.radius,
                        this.centerY + this.radius);
                canvas.drawArc(this.bounds, 277.0F + counter,
                        0.3F, false, this.paint);
                canvas.drawArc(this.bounds, 97.0F + counter,
                        0.3F, false, this.paint);
            } else {
                if (counter != 10 && counter != 30) {
                    this.paint.setStrokeWidth(this.gridUnit * 5 / 2);
                }
                this.bounds.set(
                        this.centerX - this.radius, this.centerY - this.radius, this.centerX
                        + this.radius,
                        this.centerY + this.radius);
                canvas.drawArc(this.bounds, 277.0F + counter,
                        0.3F, false, this.paint);
                canvas.drawArc(this.bounds, 97.0F + counter,
                        0.3F, false, this.paint);
            }
        }
        // The circle shrinks to 270 in the example. Ticks 10 and 30 are drawn again there, and the
        // day labels reuse these bounds.
        this.radius -= this.smallOffset;
        this.bounds.set(
                this.centerX - this.radius, this.centerY - this.radius, this.centerX +
                this.radius, this.centerY + this.radius);
        // Runs exactly twice, for counters 10 and 30, at 1.5 * gridUnit.
        for (int counter = 10; counter <= 30; counter += 20) {
            this.paint.setStrokeWidth(this.gridUnit * 3 / 2);
            this.bounds.set(
                    this.centerX - this.radius, this.centerY - this.radius, this.centerX +
                    this.radius, this.centerY + this.radius);
            canvas.drawArc(this.bounds, 277.0F + counter,
                    0.3F, false, this.paint);
            canvas.drawArc(this.bounds, 97.0F + counter,
                    0.3F, false, this.paint);
        }
        // Text is white regardless of the theme color; size width/25 is 24 px for width 600.
        this.paint.setColor(Color.WHITE);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setTextSize(this.width / 25);
        this.paint.setTypeface(this.typeface);

        // day labels and their temperature ranges
        this.path.reset();
        // Top labels lie on 40-degree arcs (209 and 235) of the 270 circle. The day name is offset
        // by +textOffset and the range by -textOffset/3 along the path normal, so they sit on two
        // lines.
        this.path.addArc(
                this.bounds, 209.0F, 40.0F);
        canvas.drawTextOnPath(labelTopLeft, this.path, 0.0F, this.textOffset, this.paint);
        canvas.drawTextOnPath(leftTopValue, this.path, 0.0F, -this.textOffset / 3, this.paint);
        this.path.reset();
        this.path.addArc(
                this.bounds, 235.0F, 40.0F);
        canvas.drawTextOnPath(labelTopRight, this.path, 0.0F, this.textOffset, this.paint);
        canvas.drawTextOnPath(rightTopValue, this.path, 0.0F, -this.textOffset / 3, this.paint);
        this.path.reset();
        // Bottom paths use negative sweeps (97→57, 70→30), so the text runs left to right and
        // stays upright instead of being drawn upside down along the bottom.
        this.path.addArc(
                this.bounds, 97.0F, -40.0F);
        canvas.drawTextOnPath(labelBottomLeft, this.path, 0.0F, 0.0F, this.paint);
        canvas.drawTextOnPath(leftBottomValue, this.path, 0.0F, this.textOffset * 4 / 3, this.paint);
        this.path.reset();
        this.path.addArc(
                this.bounds, 70.0F, -40.0F);
        canvas.drawTextOnPath(labelBottomRight, this.path, 0.0F, 0.0F, this.paint);
        canvas.drawTextOnPath(rightBottomValue, this.path, 0.0F, this.textOffset * 4 / 3, this.paint);

        // positive scale numbers
        this.paint.setTextSize(this.width / 30);
        // Positive numbers use radius 270 - 65 = 205. Zero sits at 142–132, beside the lower
        // scale's start at 137, and each next label is 10 degrees on, ending at 102–92.
        this.radius -= this.gridUnit * 3 + this.dotRadius;

        this.bounds.set(
                this.centerX - this.radius, this.centerY - this.radius, this.centerX +
                this.radius, this.centerY + this.radius);
        this.path.reset();
        this.path.addArc(
                this.bounds, 142.0F,
                -10.0F);
        canvas.drawTextOnPath(zeroLabel, this.path, 0.0F, (this.gridUnit * 2), this.paint);
        this.path.reset();
        this.path.addArc(
                this.bounds, 132.0F,
                -10.0F);
        canvas.drawTextOnPath(plusLabelA, this.path, 0.0F, (this.gridUnit * 2), this.paint);
        this.path.reset();
        this.path.addArc(
                this.bounds, 122.0F,
                -10.0F);
        canvas.drawTextOnPath(plusLabelB, this.path, 0.0F, (this.gridUnit * 2), this.paint);
        this.path.reset();
        this.path.addArc(
                this.bounds, 112.0F,
                -10.0F);
        canvas.drawTextOnPath(plusLabelC, this.path, 0.0F, (this.gridUnit * 2), this.paint);
        this.path.reset();
        this.path.addArc(
                this.bounds, 102.0F,
                -10.0F);
        canvas.drawTextOnPath(plusLabelD, this.path, 0.0F, (this.gridUnit * 2), this.paint);

        // negative scale numbers sit on a wider circle without changing the radius
        int outerRadius = this.radius + this.gridUnit * 3 + this.dotRadius;
        // outerRadius is 205 + 65 = 270, the label circle, built without changing radius. The
        // negative numbers run clockwise from 272 to 322 beside the upper scale, and zero is drawn
        // a second time there.
        this.bounds.set(
                this.centerX - outerRadius, this.centerY - outerRadius, this.centerX +
                outerRadius, this.centerY + outerRadius);
        this.path.reset();
        this.path.addArc(
                this.bounds, 272.0F, 10.0F);
        canvas.drawTextOnPath(zeroLabel, this.path, 0.0F, (this.gridUnit * 2), this.paint);

        this.path.reset();
        this.path.addArc(
                this.bounds, 282.0F, 10.0F);
        canvas.drawTextOnPath(minusLabelA, this.path, 0.0F, (this.gridUnit * 2), this.paint);
        this.path.reset();
        this.path.addArc(
                this.bounds, 292.0F, 10.0F);
        canvas.drawTextOnPath(minusLabelB, this.path, 0.0F, (this.gridUnit * 2), this.paint);
        this.path.reset();
        this.path.addArc(
                this.bounds, 302.0F, 10.0F);
        canvas.drawTextOnPath(minusLabelC, this.path, 0.0F, (this.gridUnit * 2), this.paint);
        this.path.reset();
        this.path.addArc(
                this.bounds, 312.0F, 10.0F);
        canvas.drawTextOnPath(minusLabelD, this.path, 0.0F, (this.gridUnit * 2), this.paint);

        // Value arc radius: 205 + 70 + 6 = 281 in the example.
        this.radius += this.smallOffset * 7 + this.gridUnit / 3;

        // translucent arc showing the current value
        this.paint.setStyle(Paint.Style.STROKE);
        // A stroke of 9 * dotRadius (45 px in the example) makes a wide band over the lower scale.
        this.paint.setStrokeWidth(this.dotRadius * 9);
        this.bounds.set(
                this.centerX - this.radius, this.centerY - this.radius, this.centerX +
                this.radius, this.centerY + this.radius);

        // The "80" prefix is the alpha byte, giving roughly half opacity; this only parses when
        // colorHex has six digits.
        this.paint.setColor(Color.parseColor("#80" + this.colorHex));
        // The arc starts at 137, beside the zero label, and the negated sweep extends a positive
        // reading counterclockwise toward 97. For example, 20 °C gives sweepAngle 10, so the arc
        // covers 137 to 127 and reaches the "20" label.
        canvas.drawArc(this.bounds, 137.0F, -this.sweepAngle, false,
                this.paint);
    }
}
