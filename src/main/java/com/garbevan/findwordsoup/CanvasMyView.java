/*
 * Lets the user drag a finger through a list of target points (mPoints), joining each newly
 * touched point in order and drawing the chain as a smoothed path. Touch events go from
 * onTouchEvent to touch_start, touch_move and touch_up. checkPoint records hits in usedIndexes and
 * selectedOrder and reports them through canvasCallback. DrawHistory then recomputes control
 * points for the joined points, and DrawLine emits each segment. Hit state and the points'
 * surround points persist across gestures until ResetCanvas, and onDraw strokes only the current
 * path with the paint chosen by paintStyle.
 */
package com.garbevan.findwordsoup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CanvasMyView extends View {

    /**
     * Selects which of the four stroke paints onDraw uses; touch_start sets simple and
     * SetPaintStyle sets the others.
     */
    public static enum PaintType {simple, correct, incorrect, already}

    public PaintType paintStyle = PaintType.simple;
    /**
     * Field initializers run after the View super constructor, so getContext() is available here,
     * and before initCanvas reads these colors.
     */
    int simpleColor = ContextCompat.getColor(getContext(), R.color.simple_color);
    int correctColor = ContextCompat.getColor(getContext(), R.color.correct_color);
    int incorrectColor = ContextCompat.getColor(getContext(), R.color.incorrect_color);
    int alreadyColor = ContextCompat.getColor(getContext(), R.color.already_color);

    private static final int BACKGROUND = 0xFFDDDDDD;
    /**
     * Target points in index order; checkPoint hit-tests their mainPoint and DrawHistory writes
     * their surroundPoint1 and surroundPoint2.
     */
    public List<PointInfo> mPoints = new ArrayList<>();
    /**
     * Indexes into mPoints in the order they were hit; it grows across gestures and only
     * ResetCanvas empties it, so each point can be joined once per reset.
     */
    private List<Integer> usedIndexes = new ArrayList<>();
    private int mLastPointIndex = -1;
    /**
     * Half the side, in pixels, of the square hit box checkPoint uses around each point.
     */
    public int mTouchTolerance = 40;
    /**
     * Distance from a point to its curve helper points; CalculateCrossing lowers it to curPointLen
     * when that is smaller.
     */
    public int mCurveTolerance = 40;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private myPath myPath;
    private boolean isPathStarted = false;
    private List<myPath> moveList = new ArrayList<>();
    private List<myPath> undoList = new ArrayList<>();
    /**
     * Indexes hit during the current gesture, handed to canvasCallback; touch_start replaces it
     * with a new list for each gesture.
     */
    public List<Integer> selectedOrder = new ArrayList<>();
    /**
     * Position in usedIndexes of the most recent hit, -1 when none; touch_move reads this entry
     * and the one before it.
     */
    private int localPointOrder = -1;
    public float strokeWidth = 20;

    private Paint simplePaint;
    private Paint correctPaint;
    private Paint incorrectPaint;
    private Paint alreadyPaint;

    private Paint erasePaint;
    /**
     * Finger position at the last touch_up; it stays null until a gesture has ended, so
     * SetPaintAlpha needs at least one finished gesture first.
     */
    PointF finalPoint;
    /**
     * Cap on the curve radius; 100500 exceeds the default mCurveTolerance of 40, so on segments
     * other than the last it leaves the tolerance in force.
     */
    int curPointLen = 100500;

    public CanvasMyView(Context context) {
        super(context);
        initCanvas();
        // A no-op default, so checkPoint, which calls canvasCallback without a null check, works
        // until a caller assigns its own.
        canvasCallback = new CanvasCallback() {
            @Override
            public void onCanvasCallback(List<Integer> order, Boolean isFinished) {
            }
        };
    }

    public CanvasMyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCanvas();
        canvasCallback = new CanvasCallback() {
            @Override
            public void onCanvasCallback(List<Integer> order, Boolean isFinished) {
            }
        };
    }

    public CanvasMyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCanvas();
        canvasCallback = new CanvasCallback() {
            @Override
            public void onCanvasCallback(List<Integer> order, Boolean isFinished) {
            }
        };
    }

    private void initCanvas() {
        mCanvas = new Canvas();
        myPath = new myPath();

        // The four stroke paints differ only in color; round joins and caps keep the chained
        // segments smooth where they meet.
        simplePaint = new Paint();
        simplePaint.setAntiAlias(true);
        simplePaint.setDither(true);
        simplePaint.setColor(simpleColor);
        simplePaint.setStyle(Paint.Style.STROKE);
        simplePaint.setStrokeJoin(Paint.Join.ROUND);
        simplePaint.setStrokeCap(Paint.Cap.ROUND);
        simplePaint.setStrokeWidth(strokeWidth);

        correctPaint = new Paint();
        correctPaint.setAntiAlias(true);
        correctPaint.setDither(true);
        correctPaint.setColor(correctColor);
        correctPaint.setStyle(Paint.Style.STROKE);
        correctPaint.setStrokeJoin(Paint.Join.ROUND);
        correctPaint.setStrokeCap(Paint.Cap.ROUND);
        correctPaint.setStrokeWidth(strokeWidth);

        incorrectPaint = new Paint();
        incorrectPaint.setAntiAlias(true);
        incorrectPaint.setDither(true);
        incorrectPaint.setColor(incorrectColor);
        incorrectPaint.setStyle(Paint.Style.STROKE);
        incorrectPaint.setStrokeJoin(Paint.Join.ROUND);
        incorrectPaint.setStrokeCap(Paint.Cap.ROUND);
        incorrectPaint.setStrokeWidth(strokeWidth);

        alreadyPaint = new Paint();
        alreadyPaint.setAntiAlias(true);
        alreadyPaint.setDither(true);
        alreadyPaint.setColor(alreadyColor);
        alreadyPaint.setStyle(Paint.Style.STROKE);
        alreadyPaint.setStrokeJoin(Paint.Join.ROUND);
        alreadyPaint.setStrokeCap(Paint.Cap.ROUND);
        alreadyPaint.setStrokeWidth(strokeWidth);

        // The CLEAR transfer mode turns drawing with this paint into erasing, which clear() uses
        // to wipe mCanvas.
        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        erasePaint.setStrokeWidth(1);
        erasePaint.setStyle(Paint.Style.FILL);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Only the current path is drawn, with no bitmap or background, so the screen shows
        // whatever touch_move, touch_up or SetPaintAlpha last built.
        switch (paintStyle) {
            case simple:
                canvas.drawPath(myPath, simplePaint);
                break;
            case correct:
                canvas.drawPath(myPath, correctPaint);
                break;
            case incorrect:
                canvas.drawPath(myPath, incorrectPaint);
                break;
            case already:
                canvas.drawPath(myPath, alreadyPaint);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();    // координата Х
        float y = event.getY();    // координата Y

        // проверяем тип действия
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                invalidate(); // перерисовать
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate(); // перерисовать
                break;
            case MotionEvent.ACTION_UP:
                touch_up(x, y);
                clear();
                invalidate(); // перерисовать
                break;
        }
        // Returning true for ACTION_DOWN is what makes Android deliver the rest of the gesture's
        // MOVE and UP events to this view.
        return true;
    }

    // метод начала рисования
    private void touch_start(float x, float y) {
        // Each gesture starts in the simple style at alpha 150, undoing any SetPaintStyle or
        // SetPaintAlpha applied to the previous result.
        paintStyle = PaintType.simple;
        simplePaint.setAlpha(150);
        correctPaint.setAlpha(150);
        incorrectPaint.setAlpha(150);
        alreadyPaint.setAlpha(150);

        // A new list rather than clear(), so a list handed to the callback earlier keeps its
        // contents.
        selectedOrder = new ArrayList<>();
        // Drawing starts only if the touch lands on an unused point; otherwise isPathStarted stays
        // false and touch_move draws nothing for this gesture.
        if (checkPoint(x, y)) {
            myPath.reset();// очищаем контур
            isPathStarted = true;
        } else {
            isPathStarted = false;
        }
    }

    /**
     * Classifies a segment by which ends have control points: 1 both, 0 start only, 3 end only, 2
     * neither. A point counts as plain only when both surround points are null, so DrawLine needs
     * them set as a pair.
     */
    private int GetLineType(PointInfo startPointInfo, PointInfo endPointInfo) {
        Boolean isStartPlain = startPointInfo.surroundPoint1 == null && startPointInfo.surroundPoint2 == null;
        Boolean isEndPlain = endPointInfo.surroundPoint1 == null && endPointInfo.surroundPoint2 == null;
        if (!isStartPlain && !isEndPlain)
            return 1;
        if (!isStartPlain && isEndPlain)
            return 0;
        if (isStartPlain && !isEndPlain)
            return 3;
        if (isStartPlain && isEndPlain)
            return 2;
        return 0;
    }

    /**
     * Adds one segment to myPath. With one curved end it makes a quadratic through that end's
     * surround point nearer the other end; with two it makes a cubic through each end's nearer
     * surround point; otherwise it draws a straight line.
     */
    private void DrawLine(PointInfo startPointInfo, PointInfo endPointInfo) {
        myPath.moveTo(startPointInfo.mainPoint.x, startPointInfo.mainPoint.y);
        switch (GetLineType(startPointInfo, endPointInfo)) {
            case 0:
                if (CalculateLen(endPointInfo.mainPoint, startPointInfo.surroundPoint1) <
                        CalculateLen(endPointInfo.mainPoint, startPointInfo.surroundPoint2)) {
                    myPath.quadTo(startPointInfo.surroundPoint1.x, startPointInfo.surroundPoint1.y, endPointInfo.mainPoint.x, endPointInfo.mainPoint.y);
                } else {
                    myPath.quadTo(startPointInfo.surroundPoint2.x, startPointInfo.surroundPoint2.y, endPointInfo.mainPoint.x, endPointInfo.mainPoint.y);
                }
                break;
            case 1:
                double distance1Left = CalculateLen(endPointInfo.mainPoint, startPointInfo.surroundPoint1);
                double distance1Right = CalculateLen(endPointInfo.mainPoint, startPointInfo.surroundPoint2);
                PointF finalSurroundPoint1;
                PointF finalSurroundPoint2;

                finalSurroundPoint2 = CalculateLen(startPointInfo.mainPoint, endPointInfo.surroundPoint1) <
                        CalculateLen(startPointInfo.mainPoint, endPointInfo.surroundPoint2) ?
                        endPointInfo.surroundPoint1 :
                        endPointInfo.surroundPoint2;

                finalSurroundPoint1 = distance1Left < distance1Right ?
                        startPointInfo.surroundPoint1 :
                        startPointInfo.surroundPoint2;
                myPath.cubicTo(finalSurroundPoint1.x, finalSurroundPoint1.y, finalSurroundPoint2.x, finalSurroundPoint2.y, endPointInfo.mainPoint.x, endPointInfo.mainPoint.y);
                break;
            case 2:
                myPath.lineTo(endPointInfo.mainPoint.x, endPointInfo.mainPoint.y);
                break;
            case 3:
                if (CalculateLen(startPointInfo.mainPoint, endPointInfo.surroundPoint1) <
                        CalculateLen(startPointInfo.mainPoint, endPointInfo.surroundPoint2)) {
                    myPath.quadTo(endPointInfo.surroundPoint1.x, endPointInfo.surroundPoint1.y, endPointInfo.mainPoint.x, endPointInfo.mainPoint.y);
                } else {
                    myPath.quadTo(endPointInfo.surroundPoint2.x, endPointInfo.surroundPoint2.y, endPointInfo.mainPoint.x, endPointInfo.mainPoint.y);
                }
                break;
        }
    }

    // метод прорисовки касания
    private void touch_move(float x, float y) {
        // A fresh path on every move, so the whole chain is rebuilt from usedIndexes each time
        // rather than appended to.
        myPath = new myPath();
        myPath.guid = UUID.randomUUID().toString();
        myPath.reset();
        if (isPathStarted) {
            // в контур добавим линию от последней точки до
            // координат нового касания

            DrawHistory(x, y);

            // checkPoint has already advanced localPointOrder when it returns true, so the new
            // segment runs from the previous hit to the one just added; localPointOrder is at
            // least 1 here because the gesture began on a hit.
            if (checkPoint(x, y)) {
                PointInfo startPointInfo = mPoints.get(usedIndexes.get(localPointOrder - 1));
                PointInfo endPointInfo = mPoints.get(usedIndexes.get(localPointOrder));
                DrawLine(startPointInfo, endPointInfo);
            } else {
                // No new hit, so a trailing segment is drawn from the last hit to the finger.
                PointInfo startPointInfo = mPoints.get(usedIndexes.get(localPointOrder));
                PointInfo endPointInfo = new PointInfo(Math.round(x), Math.round(y));
                myPath.moveTo(startPointInfo.mainPoint.x, startPointInfo.mainPoint.y);
                DrawLine(startPointInfo, endPointInfo);
            }
        }
    }

    /**
     * Recomputes surround points for each used point after the first, then draws every segment
     * between consecutive used points; with fewer than two used points it does nothing. The first
     * used point never gets surround points here.
     */
    private void DrawHistory(float x, float y) {
        if (usedIndexes.size() > 1) {
            for (int m = 1; m < usedIndexes.size(); m++) {
                PointInfo current1 = mPoints.get(usedIndexes.get(m - 1));
                PointInfo current2 = mPoints.get(usedIndexes.get(m));
                PointF point3 = null;
                // The last used point has no successor yet, so the finger stands in for it and the
                // radius is capped at the finger's distance, keeping ucp2 from passing the finger.
                if (m == usedIndexes.size() - 1) {
                    point3 = new PointF(x, y);
                    curPointLen = (int) CalculateLen(point3, current2.mainPoint);
                } else {
                    PointInfo localPoint3 = mPoints.get(usedIndexes.get(m + 1));
                    point3 = localPoint3.mainPoint;
                    curPointLen = 100500;
                }
                // ucp2 and ucp0 lie one radius from current2 toward the next and previous points,
                // and ucp1 is their midpoint. For example, previous (0,0), current (100,0), next
                // (100,100) and radius 40 give ucp0 (60,0), ucp2 (100,40), ucp1 (80,20) and, after
                // truncation, mainCP (85,14).
                PointF ucp2 = CalculateCrossing(point3, current2.mainPoint, 0);
                PointF ucp0 = CalculateCrossing(current1.mainPoint, current2.mainPoint, 0);
                PointF ucp1 = CalculateCrossing(ucp0, ucp2, 1);
                PointF mainCP = CalculateCrossing(ucp1, current2.mainPoint, 2);

                // l and r are current2 plus and minus the offset to mainCP turned 90 degrees. In
                // the example they are (86,-15) and (114,15), a line through the point roughly
                // along the previous-to-next direction.
                PointF l = new PointF(current2.mainPoint.x - mainCP.y + current2.mainPoint.y, current2.mainPoint.y + mainCP.x - current2.mainPoint.x);
                PointF r = new PointF(current2.mainPoint.x + mainCP.y - current2.mainPoint.y, current2.mainPoint.y - mainCP.x + current2.mainPoint.x);
                mPoints.get(usedIndexes.get(m)).surroundPoint1 = new PointF(l.x, l.y);
                mPoints.get(usedIndexes.get(m)).surroundPoint2 = new PointF(r.x, r.y);
            }
            // Draws from stored points only; the trailing segment to the finger comes from
            // touch_move, not from here.
            for (int q = 0; q < usedIndexes.size() - 1; q++) {
                PointInfo startPointInfo = mPoints.get(usedIndexes.get(q));
                PointInfo endPointInfo = mPoints.get(usedIndexes.get(q + 1));
                DrawLine(startPointInfo, endPointInfo);
            }
        }
    }

    // метод вычисления точки на отрезке
    private PointF CalculateCrossing(PointF startPoint, PointF endPoint, int atPosition) {
        // получим пару точек
        float x1 = startPoint.x;
        float y1 = startPoint.y;
        float x2 = endPoint.x;
        float y2 = endPoint.y;
        // Returns endPoint moved toward startPoint by relation times their distance, where 0
        // yields endPoint and 1 yields startPoint. Mode 0 moves one radius, past startPoint if it
        // is closer; mode 1 gives the midpoint; mode 2 scales by length over radius. Coordinates
        // are truncated to whole pixels.
        int curRadius = mCurveTolerance;
        curRadius = curPointLen < curRadius ? curPointLen : curRadius;
        // рассчитаем точки дополнительной кривизны
        double length = Math.sqrt(Math.pow(x1 - x2, 2.0D) + Math.pow(y1 - y2, 2.0D));
        double relation = curRadius / length;

        if (atPosition == 1) {
            relation = 0.5f;
        }
        if (atPosition == 2) {
            relation = length / curRadius;
        }
        // A zero radius or length leaves no direction, so the point stays at endPoint.
        if (Double.isNaN(relation) || Double.isInfinite(relation)) {
            relation = 0;
        }

        double xing1 = x2 - (x2 - x1) * relation;
        double ying1 = y2 - (y2 - y1) * relation;
        return new PointF((int) xing1, (int) ying1);
    }


    // метод вычисления длины отрезка
    private double CalculateLen(PointF firstPoint, PointF secondPoint) {
        // получим пару точек
        float x1 = firstPoint.x;
        float y1 = firstPoint.y;
        float x2 = secondPoint.x;
        float y2 = secondPoint.y;
        return Math.sqrt(Math.pow(x1 - x2, 2.0D) + Math.pow(y1 - y2, 2.0D));
    }

    // метод завершения рисования
    private void touch_up(float x, float y) {
        finalPoint = new PointF(x, y);
        if (canvasCallback != null) {
            // The callback runs before the path is rebuilt, with isEnd true and this gesture's
            // hits in selectedOrder.
            canvasCallback.onCanvasCallback(selectedOrder, true);
        }
        if (myPath != null) {
            myPath.reset();
        }

        // Rebuilds the finished chain between hit points only, with no segment to the finger;
        // onTouchEvent then calls clear and invalidates.
        DrawHistory(x, y);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void clear() {
        // Wipes mCanvas with the CLEAR paint and requests a redraw; myPath is untouched, so the
        // drawn chain stays.
        mCanvas.drawPaint(erasePaint);
        invalidate(); // перерисовать

    }

    /**
     * Forgets every hit so all points can be joined again; mPoints and their surround points are
     * kept.
     */
    public void ResetCanvas() {
        myPath.reset();
        mLastPointIndex = -1;
        isPathStarted = false;
        usedIndexes.clear();
        usedIndexes = new ArrayList<>();
        moveList.clear();
        moveList = new ArrayList<>();
        localPointOrder = -1;
        selectedOrder.clear();
        selectedOrder = new ArrayList<>();
        clear();
    }

    /**
     * Changes the width of all four paints without invalidating, so the new width shows on the
     * next redraw.
     */
    public void SetStroke(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        simplePaint.setStrokeWidth(strokeWidth);
        correctPaint.setStrokeWidth(strokeWidth);
        incorrectPaint.setStrokeWidth(strokeWidth);
        alreadyPaint.setStrokeWidth(strokeWidth);
    }

    public void SetPaintAlpha(int alpha) {
        simplePaint.setAlpha(alpha);
        correctPaint.setAlpha(alpha);
        incorrectPaint.setAlpha(alpha);
        alreadyPaint.setAlpha(alpha);

        // Rebuilds the path from the stored hits with the last finger position, matching what
        // touch_up drew, so the new alpha shows on the same shape.
        myPath.reset();
        DrawHistory(finalPoint.x, finalPoint.y);
        invalidate(); // перерисовать
    }

    public void SetPaintStyle(PaintType paintType) {
        paintStyle = paintType;
        invalidate(); // перерисовать
    }

    /**
     * isEnd is false for each new hit reported by checkPoint and true once from touch_up; the list
     * passed is the live selectedOrder.
     */
    interface CanvasCallback {
        void onCanvasCallback(List<Integer> selectedOrder, Boolean isEnd);
    }

    public CanvasCallback canvasCallback;


    private boolean checkPoint(float x, float y) {
        // Scans in index order, skipping used points, and claims only the first point whose box
        // strictly contains (x,y), so the lower index wins where boxes overlap. For example, a
        // point at (100,100) with tolerance 40 accepts x and y strictly between 60 and 140.
        for (int j = 0; j < mPoints.size(); j++) {
            PointF point = mPoints.get(j).mainPoint;
            if (usedIndexes.contains(j))
                continue;
            if ((x > point.x - mTouchTolerance) && (x < point.x + mTouchTolerance)) {
                if ((y > point.y - mTouchTolerance) && (y < point.y + mTouchTolerance)) {
                    // A hit updates usedIndexes, localPointOrder, the point's pointOrder and
                    // selectedOrder together, then reports to the callback.
                    mLastPointIndex = j;
                    usedIndexes.add(j);
                    localPointOrder += 1;
                    mPoints.get(j).pointOrder = localPointOrder;
                    selectedOrder.add(j);
                    canvasCallback.onCanvasCallback(selectedOrder, false);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Converts density-independent pixels to pixels for the current display, truncating; for
     * example, 20 dp at density 2.0 gives 40.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

}
