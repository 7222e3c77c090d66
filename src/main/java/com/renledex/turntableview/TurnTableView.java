/*
 * Draws a circular menu of five icon-and-label wedges around a central button, which can be
 * dragged or flung to spin and which reports taps on the center or on a wedge to listeners. The
 * view always measures as a size-by-size square, while drawWidth, set from outside, decides how
 * large the dial is painted, centered inside it; while drawWidth is not wider than the center
 * icon, only the button is shown. Each touch first goes through hitTest, which classifies it into
 * touchedIndex, and then through a GestureDetector whose callbacks here copy that value into
 * pressedIndex, turn drags into changes of degress, turn flings into a SpinAnimator run and turn
 * taps into listener calls. degress is shared by the drawing code and by the hit regions, which
 * updateRegions rebuilds whenever degress or the measured size changes. While rotating is true,
 * touches are refused.
 */
package com.renledex.turntableview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.renledex.util.ArcPath;
import com.renledex.util.AngleUtil;
import com.renledex.util.DensityUtil;
import com.renledex.util.LogTag;
import com.renledex.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class TurnTableView extends View implements OnGestureListener {

    private static final String TAG = LogTag
            .forClass(TurnTableView.class);
    /**
     * Number of wedges; labels, normalIconNames and pressedIconNames are read at indexes 0 to
     * itemCount-1, so each array needs at least this many entries or init and drawLabels throw.
     */
    private int itemCount = 5;
    private List normalIcons = new ArrayList();
    private List pressedIcons = new ArrayList();
    private String[] labels = {"礼包", "攻略", "账户", "论坛", "消息"};
    private String[] normalIconNames = {"sdk_p_icon_libao_normal",
            "sdk_p_icon_gonglue_normal", "sdk_p_icon_yonghu_normal",
            "sdk_p_icon_bbs_normal", "sdk_p_icon_message_normal"};
    private String[] pressedIconNames = {"sdk_p_icon_libao_touch",
            "sdk_p_icon_gonglue_touch", "sdk_p_icon_yonghu_touch",
            "sdk_p_icon_bbs_touch", "sdk_p_icon_message_touch"};
    private Drawable centerIcon;
    private Paint paint;
    private float textSize;
    /**
     * Codes shared with touchedIndex: -1 means no wedge, -2 the center button, -3 outside the
     * ring, and 0 or more a wedge index; it is set on down and cleared to -1 on up or cancel.
     */
    private int pressedIndex = -1;
    private int touchedIndex = -1;
    private float itemAngle;
    /**
     * One Region per wedge, rebuilt by updateRegions and read by hitTest.
     */
    private List itemRegions = new ArrayList();
    private int drawWidth; // 实际绘制宽度
    private int maxWidth;
    private int minWidth;
    /**
     * Start angle of wedge 0 in canvas degrees; wedge i spans degress + i * itemAngle for
     * itemAngle degrees.
     */
    private double degress;
    private int size;
    private int radius;
    private boolean rotating;
    private int padding = 20;
    private double touchDownAngle;
    /**
     * Holds the current touch angle during a scroll, and the signed fling speed handed to the
     * spinner.
     */
    private double velocity;
    private GestureDetector gestureDetector;
    private SpinAnimator spinner;
    private OnCenterItemClickListener centerClickListener;
    private OnItemClickListener itemClickListener;

    public TurnTableView(Context context) {
        super(context);
        init(context);
    }

    public TurnTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TurnTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        itemAngle = 360f / itemCount;
        // With five items this is (int)(270 - 36) = 234, so wedge 0 spans 234 to 306 and is
        // centered straight up at 270.
        degress = (int) (270f - itemAngle / 2f);

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Uses the shorter screen side so the dial fits in either orientation.
        int screenWidth = Math.min(display.getWidth(), display.getHeight());
        this.minWidth = DensityUtil.dipToPx(context, 40); // 40dp
        this.maxWidth = screenWidth * 2 / 3;
        this.size = maxWidth;
        this.drawWidth = minWidth; // 默认绘制40dp 大小

        Resources res = context.getResources();
        normalIcons.clear();
        pressedIcons.clear();
        // Loads both icon sets together, so index i of normalIcons and pressedIcons is the same
        // item as labels[i].
        for (int i = 0; i < itemCount; i++) {
            Drawable d = res.getDrawable(ResourceUtil.getDrawableId(context,
                    normalIconNames[i]));
            Drawable d2 = res.getDrawable(ResourceUtil.getDrawableId(context,
                    pressedIconNames[i]));
            normalIcons.add(d);
            pressedIcons.add(d2);
        }
        centerIcon = res.getDrawable(ResourceUtil.getDrawableId(context,
                "sdk_p_touch"));
        textSize = DensityUtil.spToPx(context, 14); // 14sp
        gestureDetector = new GestureDetector(context, this);

        if (Build.VERSION.SDK_INT > 10) // version > android3.0
        {
            // The XOR path clip in clipCircle then runs on a software canvas.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 关闭硬件加速 兼容android3.0
        }

        spinner = new SpinAnimator(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Ring radius follows the current drawWidth, so hitTest uses the radius of the latest
        // frame.
        radius = drawWidth / 2 - padding;
        canvas.save();
        // The clip lasts only until restore, so the ring never covers the center hole while the
        // button drawn afterwards is unclipped.
        clipCircle(canvas);
        // Centers the drawWidth square inside the size square; for example, size 720 and drawWidth
        // 120 give an offset of 300 on both axes.
        canvas.translate((size - drawWidth) / 2, (size - drawWidth) / 2);
        if (centerIcon != null && drawWidth > centerIcon.getIntrinsicWidth()) {
            drawRings(canvas);
            // After this rotation, angle 0 is the start of wedge 0, so the highlight, ticks and
            // labels use wedge-relative angles.
            canvas.rotate(Float.parseFloat(String.valueOf((degress))),
                    drawWidth / 2, drawWidth / 2);
            drawHighlight(canvas);
            drawTicks(canvas);
            drawLabels(canvas);
        }
        canvas.restore();
        // restore undid the first translate, so it is repeated before the button is drawn.
        canvas.translate((size - drawWidth) / 2, (size - drawWidth) / 2);
        drawCenterButton(canvas);
    }

    public void clipCircle(Canvas canvas) {
        Path path = new Path();
        path.addCircle(size / 2, size / 2, centerIcon.getIntrinsicWidth() / 2
                - 5, Path.Direction.CCW);
        // XOR with the current clip cuts this circle, five pixels inside the center icon's half
        // width, out of the drawable area.
        canvas.clipPath(path, Region.Op.XOR);
    }

    /**
     * Only rebuilds the hit regions; during a drag the redraw comes from onTouchEvent, which
     * invalidates after each event.
     */
    public void setDegress(double degress) {
        this.degress = degress;
        updateRegions();
    }

    private void updateRegions() {
        itemRegions.clear();
        // Regions are laid out around size/2 in the full square, so they match the painted wedges
        // when drawWidth equals size.
        float r = size / 2 - padding;
        for (int i = 0; i < itemCount; i++) {
            float mDegress = Float.parseFloat(String.valueOf((degress)))
                    + i * itemAngle;
            Path p = new Path();
            // Filling this open arc through setPath closes it along its chord, which gives the
            // circular segment of wedge i.
            p.addArc(new RectF(padding, padding, r * 2 + padding, r * 2
                    + padding), mDegress, itemAngle);
            Region reg = new Region();

            Region reg2 = new Region();
            reg2.setPath(p, new Region(0, 0, size, size));

            Path p2 = new Path();
            RectF rect = new RectF();
            ArcPath.addArc(p2, size / 2, size / 2, r, mDegress, mDegress
                    + itemAngle);
            p2.computeBounds(rect, true);
            Region reg3 = new Region();
            reg3.setPath(p2, new Region((int) rect.left, (int) rect.top,
                    (int) rect.right, (int) rect.bottom));

            // A point in either shape counts as wedge i.
            reg.op(reg2, Region.Op.UNION);
            reg.op(reg3, Region.Op.UNION);

            itemRegions.add(reg);
        }
    }

    private void drawRings(Canvas canvas) {
        paint.setColor(0xAAFFFFFF);
        // The outer ring is 10 pixels wider than radius and lighter; the inner disc is denser.
        canvas.drawCircle(drawWidth / 2, drawWidth / 2, radius + 10, paint);
        paint.setColor(0xDDFFFFFF);
        canvas.drawCircle(drawWidth / 2, drawWidth / 2, radius, paint);
    }

    private void drawHighlight(Canvas canvas) {
        paint.setColor(0xFFF69336);
        if (pressedIndex >= 0) {
            // Drawn on the rotated canvas, so pressedIndex * itemAngle is relative to degress;
            // useCenter true fills a pie wedge.
            canvas.drawArc(new RectF(padding, padding, radius * 2 + padding,
                    radius * 2 + padding), pressedIndex * itemAngle, itemAngle,
                    true, paint);
        }
    }

    private void drawTicks(Canvas canvas) {
        paint.setColor(0xFF335467);
        // Ticks start just outside the center icon; if that lies past the dial's edge, the start
        // is pulled back to drawWidth - padding.
        int startX = drawWidth / 2 + centerIcon.getIntrinsicWidth() / 2
                - padding / 2;
        if (startX > drawWidth) {
            startX = drawWidth - padding;
        }
        for (int i = 0; i < itemCount; i++) {
            canvas.drawLine(startX, drawWidth / 2, drawWidth - padding,
                    drawWidth / 2, paint);
            // itemCount steps of itemAngle total 360 degrees, which leaves the canvas rotation
            // unchanged for drawLabels.
            canvas.rotate(itemAngle, drawWidth / 2, drawWidth / 2);
        }
    }

    private void drawLabels(Canvas canvas) {
        paint.setTextSize(textSize);
        paint.setColor(0xFF335467);
        // Items are laid out at the top, 270 degrees; turning by 90 + 36 = 126 moves that to 36,
        // the middle of wedge 0.
        canvas.rotate(90f + itemAngle / 2f, drawWidth / 2, drawWidth / 2);
        for (int i = 0; i < itemCount; i++) {
            Drawable label = null;
            if (pressedIndex == i) {
                label = (Drawable) pressedIcons.get(i);
            } else {
                label = (Drawable) normalIcons.get(i);
            }
            int w = label.getIntrinsicWidth();
            int h = label.getIntrinsicHeight();
            // Half of the band between the ring edge and the center icon that remains after the
            // icon, the text height and a 5 pixel gap, so the icon and text sit centered in the
            // band.
            int space = (drawWidth / 2 - padding
                    - centerIcon.getIntrinsicHeight() / 2 - (int) (h
                    + (paint.descent() - paint.ascent()) + 5)) / 2;
            int top = padding + space;
            label.setBounds((drawWidth - w) / 2, top, (drawWidth + w) / 2, top
                    + h);
            label.draw(canvas);
            canvas.drawText(labels[i],
                    (drawWidth - paint.measureText(labels[i])) / 2,
                    (top + h - paint.ascent() + 5), paint);
            canvas.rotate(itemAngle, drawWidth / 2, drawWidth / 2);
        }
    }

    private void drawCenterButton(Canvas canvas) {
        Rect r = new Rect();
        // The icon keeps its intrinsic size, centered, while the dial is wider; otherwise it is
        // stretched to fill the collapsed drawWidth square.
        if (drawWidth > centerIcon.getIntrinsicWidth()) {
            r.left = (drawWidth - centerIcon.getIntrinsicWidth()) / 2;
            r.top = (drawWidth - centerIcon.getIntrinsicHeight()) / 2;

            r.right = (drawWidth + centerIcon.getIntrinsicWidth()) / 2;
            r.bottom = (drawWidth + centerIcon.getIntrinsicHeight()) / 2;
        } else {
            r.left = 0;
            r.top = 0;
            r.right = drawWidth;
            r.bottom = drawWidth;
        }
        centerIcon.setBounds(r);
        centerIcon.draw(canvas);
    }

    /**
     * Works in drawWidth coordinates: the ring test comes first, then the center, then each
     * region, and if regions overlap the highest index wins; a point inside the ring but in no
     * region stays -1.
     */
    private void hitTest(float x, float y) {
        touchedIndex = -1;
        if (Math.hypot(x - drawWidth / 2, y - drawWidth / 2) > radius) {
            touchedIndex = -3;
            return;
        }
        if (Math.hypot(x - drawWidth / 2, y - drawWidth / 2) <= centerIcon
                .getIntrinsicWidth() / 2) {
            touchedIndex = -2;
            return;
        }
        for (int i = 0; i < itemRegions.size(); i++) {
            if (((Region) itemRegions.get(i)).contains((int) x, (int) y)) {
                touchedIndex = i;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here means no event reaches the gesture detector until
        // setRotating(false) is called.
        if (rotating)
            return false;
        // Must run before the detector so that onDown and onSingleTapUp read the touchedIndex of
        // this same event.
        hitTest(event.getX(), event.getY());
        boolean gestureResult = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A center click fires here only on a release (not a cancel) that the gesture
                // detector did not consume, so the same release is not reported again by
                // onSingleTapUp.
                if (event.getAction() == MotionEvent.ACTION_UP && pressedIndex == -2
                        && pressedIndex == touchedIndex && gestureResult == false) {
                    if (centerClickListener != null) {
                        centerClickListener.onCenterItemClick();
                    }
                }
                // Clearing the press on each up or cancel removes the highlight on the following
                // redraw.
                pressedIndex = -1;
                break;
        }
        invalidate();
        // Returning true keeps later events of the gesture coming, even though onDown returns
        // false.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
        // Rebuilds the regions for the size just set.
        updateRegions();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the spinner before the view leaves the window.
        spinner.stop();
        super.onDetachedFromWindow();
    }

    public double getDegress() {
        return degress;
    }

    public void setRotating(boolean rotating) {
        this.rotating = rotating;
    }

    public void setDrawWidth(int drawWidth) {
        // Changes only the painted dial and not size, so invalidate is enough and no layout pass
        // is needed.
        this.drawWidth = drawWidth;
        invalidate();
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void reset() {
        // requestLayout leads to onMeasure, which also rebuilds the regions for the restored size.
        this.size = maxWidth;
        requestLayout();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        pressedIndex = touchedIndex;
        if (pressedIndex == -3)
            return false;
        // Only a wedge or empty ring area (-1) starts a drag; the angle is measured around the
        // center of the size square.
        if (pressedIndex > -2) {
            touchDownAngle = AngleUtil.angle(x, y, size / 2, size / 2);
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // While the dial is narrower than maxWidth, any tap counts as a center click; once
        // expanded, a wedge fires only if the release lands on the same wedge as the press.
        if ((pressedIndex == -2 && pressedIndex == touchedIndex)
                || drawWidth < maxWidth) { // 点中心区域 或 当drawWidth < max 点中心区域
            if (centerClickListener != null) {
                centerClickListener.onCenterItemClick();
            }
        } else if (pressedIndex > -1) {
            if (pressedIndex == touchedIndex) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(pressedIndex);
                }
            }
        }
        // Returning true marks the release as consumed, so onTouchEvent does not report the center
        // click a second time.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Drags that began on the center or outside the ring do not rotate the dial.
        if (pressedIndex < -1)
            return false;
        velocity = AngleUtil.angle(e2.getX(), e2.getY(), size / 2, size / 2);
        // Adds the angle swept since the last event; a move from angle 100 to 110 adds 10 to
        // degress.
        setDegress(degress + velocity - touchDownAngle);
        touchDownAngle = velocity;
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if (pressedIndex < -1)
            return false;
        float x = e2.getX();
        float y = e2.getY();
        velocity = Math.hypot(velocityX, velocityY);
        // The fling speed is the length of the velocity vector; its sign is flipped for these four
        // pairings of movement direction and view half, and kept in every other case.
        if (x > e1.getX() && y > size / 2) {
            velocity = -velocity;
        } else if (x < e1.getX() && y < size / 2) {
            velocity = -velocity;
        } else if (y > e1.getY() && x < size / 2) {
            velocity = -velocity;
        } else if (y < e1.getY() && x > size / 2) {
            velocity = -velocity;
        }

        spinner.start(velocity);
        // Touches stay blocked until setRotating(false) is called.
        rotating = true;
        return false;
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.centerClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
