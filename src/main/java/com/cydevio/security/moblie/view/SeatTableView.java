/*
 * Draws a zoomable, pannable grid of seat and border icons and lets the user pick a seat by
 * tapping it. setSeatData stores the grid size and per-cell data, sizes each cell so the columns
 * span the view width, resets the shared Matrix and decodes all icon bitmaps through initBitmaps.
 * onDraw then walks the visible cells, asks the SeatChecker for each cell's icon code and draws
 * the matching bitmap with a text label or station code on top. The one Matrix holds the uniform
 * zoom and the pan offset: pinches and scale animations scale it, drags translate it, and on
 * finger-up clampScale and clampTranslation animate it back into range. Selection is a sorted list
 * of seat indices that taps toggle and report through the SeatChecker callbacks; without a
 * SeatChecker every cell draws the plain seat icon and taps change nothing.
 */
package com.cydevio.security.moblie.view;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.ralrinia.wangzai.component.main.DrawableRes;
import com.ralrinia.wangzai.component.main.SeatTableStyleable;
import com.ralrinia.wangzai.frame.bean.StationLocationBean;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Field initializers, including the two gesture detectors, run after the View constructor returns,
 * so getContext() is already set when the detectors are built; readAttributes then fills the
 * resource ids. setSeatData reads getWidth(), so it gives a nonzero cell size only after the view
 * has been laid out.
 */
public class SeatTableView extends View {

    /**
     * Set only by setSeatData; while either is zero onDraw draws nothing, which also keeps
     * drawSeats from reading bitmaps that initBitmaps has not decoded yet.
     */
    int columns;// 座位的行数和列数
    int rows;
    Paint seatPaint = new Paint();
    /**
     * Divisor that initBitmaps applies to the cell and spacing sizes to get the scaled content
     * size; for example a 100 px cell becomes 100 / 4.8, about 20.8 px.
     */
    float baseScale = 4.8f;
    boolean isScaling;// 是否在缩放中
    /**
     * Row labels; when the list is empty at initBitmaps time it is filled with numbers from "1" up
     * to the row count, so 3 rows give "1", "2", "3".
     */
    ArrayList<String> lineNumbers = new ArrayList<>();
    Bitmap seatBitmap, commonChooseBitmap, oneChooseBitmap, twoChooseBitmap,
            threeChooseBitmap, fourChooseBitmap, fiveChooseBitmap, sixChooseBitmap,
            sevenChooseBitmap, eightChooseBitmap, commonSittingBitmap, oneSittingBitmap,
            twoSittingBitmap, threeSittingBitmap, fourSittingBitmap, fiveSittingBitmap,
            sixSittingBitmap, sevenSittingBitmap, eightSittingBitmap, blankBitmap, bottomBitmap,
            leftBitmap, rightBitmap, topBitmap,
            bottomLeftBitmap, bottomRightBitmap, topLeftBitmap, topRightBitmap,
            frontCrossBitmap, frontVerticalBitmap;
    int commonSittingResId, oneSittingResId, twoSittingResId,
            threeSittingResId, fourSittingResId, fiveSittingResId,
            sixSittingResId, sevenSittingResId, eightSittingResId;
    int bottomResId, leftResId, rightResId, topResId, bottomLeftResId,
            bottomRightResId, topLeftResId, topRightResId, frontCrossResId,
            frontVerticalResId, seatResId, blankResId,
            commonChooseResId, oneChooseResId, twoChooseResId,
            threeChooseResId, fourChooseResId, fiveChooseResId,
            sixChooseResId, sevenChooseResId, eightChooseResId;// 该控件所使用的图片资源
    /**
     * Size of the whole grid at zoom 1, built from the seat bitmap size times iconScale plus the
     * gaps; clampTranslation multiplies it by the current zoom to get the on-screen size.
     */
    int contentWidth, contentHeight;// 这个是图片所占的宽度和高度，不是控件的宽度和高度
    /**
     * Position of the previous touch event, updated at the end of every onTouchEvent, so a drag
     * moves the grid by the distance since the last event rather than since the finger went down.
     */
    int lastTouchX, lastTouchY;
    int seatSpacingX, seatSpacingY;// 座椅在X,Y轴上的间隔
    int leftInset;// 控件的左边距
    float topInset;// 控件的上边距
    /**
     * Cell side in pixels at zoom 1; 40 until setSeatData sets both to the view width divided by
     * the column count. The tap hit test uses these, while drawing uses the seat bitmap size times
     * iconScaleX and iconScaleY, which works out to the same values.
     */
    private float seatWidth = 40, seatHeight = 40;
    /**
     * Seat bitmap size after iconScaleX and iconScaleY, truncated to int; the label and
     * station-code drawing multiply it by the zoom to size and center their text.
     */
    private int bitmapWidth, bitmapHeight;// 座位的宽和高
    int topPadding = 1;
    int seatTextColor;
    /**
     * Ratio of the cell size to the decoded seat bitmap, applied to every icon; an icon whose
     * pixel size differs from the seat bitmap therefore draws larger or smaller than its cell.
     */
    float iconScaleX = 1, iconScaleY = 1;
    Paint fillPaint, strokePaint, tipTextPaint;
    boolean selectionChanged;
    /**
     * Pivot for matrix scaling: the pinch focus, fixed at the first scale event of a gesture, or
     * the tap point when a tap zooms in; applyScale also scales around it.
     */
    float focusX, focusY;
    /**
     * True between gestures; the first onScale of a pinch captures the focus and clears it, and
     * onScaleEnd sets it again.
     */
    boolean firstScaleEvent = true;
    /**
     * Posted 1500 ms after the finger lifts and removed again on the next finger down, so
     * bubbleVisible drops to false only after the user has stopped touching for that long.
     */
    private Runnable hideBubbleTask = new Runnable() {
        @Override
        public void run() {
            bubbleVisible = false;
            invalidate();
        }
    };
    float headerHeight;
    int labelColor = Color.parseColor("#7e000000");
    /**
     * Cell and spacing sizes divided by baseScale, computed in initBitmaps together with the
     * scaled content size.
     */
    float scaledSeatHeight, scaledSeatWidth, scaledSpacingX, scaledSpacingY;
    /**
     * Reused for every seat; setTranslate in drawSeats overwrites its previous contents, so no
     * reset is needed between cells.
     */
    Matrix drawMatrix = new Matrix();
    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the view, and
     * hideBubbleTask runs on that thread.
     */
    Handler handler = new Handler();
    /**
     * Where the current gesture started; moves within 10 px of it count neither as a drag nor as a
     * pan to clamp on finger-up.
     */
    private int touchDownX, touchDownY;
    boolean bubbleVisible, singleTapHandled;
    float scaledContentWidth, scaledContentHeight;
    /**
     * Seat indices from seatIndex, kept in ascending order by addSelected so that indexOfSelected
     * can binary-search the list.
     */
    ArrayList<Integer> selectedList = new ArrayList<>();
    Paint textPaint;
    private boolean multiTouch;
    /**
     * Scratch array shared by the four matrix getters; each call overwrites all nine values before
     * returning the one entry it needs.
     */
    float[] matrixValues = new float[9];
    /**
     * Upper zoom limit passed to setSeatData; pinches are capped at it, clampScale animates back
     * down to it, and a tap at low zoom animates up to it.
     */
    private int maxScale;
    boolean redrawPending;

    /**
     * Order matters here: rows, columns and seatData must be set before initBitmaps and drawing
     * read them, and the selection is rebuilt before the redraw. seatData is indexed as row *
     * columns + column, so it needs at least rows * columns entries, and columns must be nonzero
     * because the cell size is divided by it.
     */
    public void setSeatData(Context context, int rows, int columns, int x, int y, ArrayList<StationLocationBean.DataBean.Data> seatData, int maxScale) {

        this.rows = rows;
        this.columns = columns;
        this.seatData = seatData;
        this.maxScale = maxScale;

        // The old selection is dropped; x == -1 means no starting seat, otherwise seat (x, y),
        // taken as row and column, is marked selected.
        selectedList.clear();
        if (x != -1)// 将起始座位加入已选
            addSelected(x, y);
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        int screenWidth = d.widthPixels;
        int screenHeight = d.heightPixels;
        // Integer division of the view width, then widened to float, so a 1000 px wide view with 3
        // columns gives 333 px cells and leaves 1 px unused.
        seatWidth = seatHeight = getWidth() / columns;
        Log.d("SeatTableView", "Width: " + seatWidth + " =====Height: " + screenHeight);
        // The matrix must be fresh before initBitmaps, which post-translates it by the insets.
        // Without the reset, each call would add the offset again.
        if (matrix != null){
            matrix = null;
            matrix = new Matrix();
        }
        // Zoom is read from the fresh matrix, so the new content starts at 1.0.
        animateScale(getMatrixScaleX(), 1.0f);
        // Must follow the seatWidth assignment and the matrix reset, since initBitmaps derives
        // iconScaleX and iconScaleY from seatWidth and seatHeight and post-translates the matrix
        // by the insets.
        initBitmaps();
        invalidate();
    }


    /**
     * 获取已选座位
     */
    public ArrayList<String> getSelectedSeat() {
        // Scans every cell in row-major order and keeps those whose seatIndex is in the selected
        // list, returning "row,column" strings with 0-based numbers; with 4 columns a selected
        // index 6 comes back as "1,1".
        ArrayList<String> selected = new ArrayList<>();
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < columns; i++) {
                if (indexOfSelected(seatIndex(j, i)) >= 0) {
                    selected.add(j + "," + i);// 添加到已选择
                }
            }
        }
        return selected;
    }

    /**
     * Maps a cell to a numeric drawing type for the switch in drawSeats. A selected cell is
     * matched first on the checker's choose code (2 and 31 to 38); if that code matches none of
     * them, the cell falls through to its normal icon code (1, 5 to 15, 21 to 28). A missing
     * checker or an unknown code gives 3, the plain seat. The checker is called again for each
     * comparison, so its codes must be non-null because equals is called on them.
     */
    private int getSeatType(int currentRow, int currentColumn) {
        if (seatChecker != null && indexOfSelected(seatIndex(currentRow, currentColumn)) >= 0) {
            if (seatChecker.getChooseIconCode(currentRow, currentColumn).equals("common_choose")) {// 已选座位
                return 2;
            } else if (seatChecker.getChooseIconCode(currentRow, currentColumn).equals("one_choose")) {// 已选座位
                return 31;
            } else if (seatChecker.getChooseIconCode(currentRow, currentColumn).equals("two_choose")) {// 已选座位
                return 32;
            } else if (seatChecker.getChooseIconCode(currentRow, currentColumn).equals("three_choose")) {// 已选座位
                return 33;
            } else if (seatChecker.getChooseIconCode(currentRow, currentColumn).equals("four_choose")) {// 已选座位
                return 34;
            } else if (seatChecker.getChooseIconCode(currentRow, currentColumn).equals("five_choose")) {// 已选座位
                return 35;
            } else if (seatChecker.getChooseIconCode(currentRow, currentColumn).equals("six_choose")) {// 已选座位
                return 36;
            } else if (seatChecker.getChooseIconCode(currentRow, currentColumn).equals("seven_choose")) {// 已选座位
                return 37;
            } else if (seatChecker.getChooseIconCode(currentRow, currentColumn).equals("eight_choose")) {// 已选座位
                return 38;
            }
        }

        // Logged for every drawn cell on every frame while a checker is set.
        if (seatChecker != null)
            Log.d("iconCode", "iconCode:" + seatChecker.getIconCode(currentRow, currentColumn));

        if (seatChecker == null)// 提供的判断座位的接口不能为null
            return 3;
        else if (seatChecker.getIconCode(currentRow, currentColumn).equals("bottom")) {
            return 5;
        } else if (seatChecker.getIconCode(currentRow, currentColumn).equals("top")) {
            return 12;
        } else if (seatChecker.getIconCode(currentRow, currentColumn).equals("left")) {
            return 10;
        } else if (seatChecker.getIconCode(currentRow, currentColumn).equals("right")) {
            return 11;
        } else if (seatChecker.getIconCode(currentRow, currentColumn).equals("bottom_right")) {
            return 7;
        } else if (seatChecker.getIconCode(currentRow, currentColumn).equals("bottom_left")) {
            return 6;
        } else if (seatChecker.getIconCode(currentRow, currentColumn).equals("top_left")) {
            return 13;
        } else if (seatChecker.getIconCode(currentRow, currentColumn).equals("top_right")) {
            return 14;
        } else if (seatChecker.getIconCode(currentRow, currentColumn).equals("front_cross")) {
            return 8;
        } else if (seatChecker.getIconCode(currentRow, currentColumn).equals("front_vertical")) {
            return 9;
        } else if (seatChecker.getIconCode(currentRow, currentColumn).equals("common_sitting")) {// 未选座位
            return 1;
        } else if (seatChecker.getIconCode(currentRow, currentColumn).equals("one_sitting")) {// 未选座位
            return 21;
        } else if (seatChecker.getIconCode(currentRow, currentColumn).equals("two_sitting")) {// 未选座位
            return 22;
        } else if (seatChecker.getIconCode(currentRow, currentColumn).equals("three_sitting")) {// 未选座位
            return 23;
        } else if (seatChecker.getIconCode(currentRow, currentColumn).equals("four_sitting")) {// 未选座位
            return 24;
        } else if (seatChecker.getIconCode(currentRow, currentColumn).equals("five_sitting")) {// 未选座位
            return 25;
        } else if (seatChecker.getIconCode(currentRow, currentColumn).equals("six_sitting")) {// 未选座位
            return 26;
        } else if (seatChecker.getIconCode(currentRow, currentColumn).equals("seven_sitting")) {// 未选座位
            return 27;
        } else if (seatChecker.getIconCode(currentRow, currentColumn).equals("eight_sitting")) {// 未选座位
            return 28;
        } else if (seatChecker.getIconCode(currentRow, currentColumn).equals("blank")) {// 空白区域。
            return 15;
        } else {
            return 3;// 初始状态
        }
    }

    /**
     * Draws each visible cell at its grid position under the current zoom and pan. A cell's
     * top-left corner is its index times (seat bitmap size times iconScale plus spacing) times
     * zoom, plus the matrix translation; with a 200 px seat bitmap, iconScaleX 0.5 and zoom 2,
     * column 3 starts 600 px right of the translation.
     */
    void drawSeats(Canvas canvas) {
        // Cached in the field on each draw; the scale animator also writes this field.
        currentScale = getMatrixScaleX();
        long drawStart = System.currentTimeMillis();
        float startX = getTranslateX();
        float startY = getTranslateY();
        float currentScaled = currentScale;

        for (int j = 0; j < rows; j++) {// 从第一行开始循环
            float startSeatY = j * seatBitmap.getHeight() * iconScaleY * currentScaled
                    + j * seatSpacingY * currentScaled + startY;
            // Rows whose bottom is above the view or whose top is below it are skipped without
            // drawing; columns get the same test against the view width.
            if (startSeatY + seatBitmap.getHeight() * iconScaleY * currentScaled < 0)
                continue;
            if (startSeatY > getHeight())
                continue;// 超出边界不再绘画
            for (int i = 0; i < columns; i++) {
                float startSeatX = i * seatBitmap.getWidth() * iconScaleX * currentScaled
                        + i * seatSpacingX * currentScaled + startX;
                if (startSeatX + seatBitmap.getWidth() * iconScaleX * currentScaled < 0)
                    continue;
                if (startSeatX > getWidth()) {
                    continue;
                }

                int seatType = getSeatType(j, i);
                // Translate first, then scale twice around the cell's own corner, so the corner
                // stays put while the bitmap shrinks to the cell size by iconScale and grows by
                // the zoom; scaling about the origin would move the position as well.
                drawMatrix.setTranslate(startSeatX, startSeatY);
                drawMatrix.postScale(iconScaleX, iconScaleY, startSeatX, startSeatY);
                drawMatrix.postScale(currentScaled, currentScaled, startSeatX, startSeatY);
                // Seat types draw the station code over the icon, front and blank types draw the
                // cell's text label, and border types draw the icon alone; a type with no case
                // draws nothing.
                switch (seatType) {
                    case 1:// 未选座位
                        canvas.drawBitmap(commonSittingBitmap, drawMatrix, seatPaint);
                        drawStationCode(canvas, j, i, startSeatY, startSeatX);
                        break;
                    case 2:// 已选座位
                        canvas.drawBitmap(commonChooseBitmap, drawMatrix, seatPaint);
                        drawStationCode(canvas, j, i, startSeatY, startSeatX);
                        break;
                    case 3:// 可用的座位
                        canvas.drawBitmap(seatBitmap, drawMatrix, seatPaint);
                        drawStationCode(canvas, j, i, startSeatY, startSeatX);
                        break;
                    case 4:// 文字
                        drawSeatLabel(canvas, j, i, startSeatY, startSeatX);
                        break;
                    case 5:
                        canvas.drawBitmap(bottomBitmap, drawMatrix, seatPaint);
                        break;
                    case 6:
                        canvas.drawBitmap(bottomLeftBitmap, drawMatrix, seatPaint);
                        break;
                    case 7:
                        canvas.drawBitmap(bottomRightBitmap, drawMatrix, seatPaint);
                        break;
                    case 8:
                        canvas.drawBitmap(frontCrossBitmap, drawMatrix, seatPaint);
                        drawSeatLabel(canvas, j, i, startSeatY, startSeatX);
                        break;
                    case 9:
                        canvas.drawBitmap(frontVerticalBitmap, drawMatrix, seatPaint);
                        drawSeatLabel(canvas, j, i, startSeatY, startSeatX);
                        break;
                    case 10:
                        canvas.drawBitmap(leftBitmap, drawMatrix, seatPaint);
                        break;
                    case 11:
                        canvas.drawBitmap(rightBitmap, drawMatrix, seatPaint);
                        break;
                    case 12:
                        canvas.drawBitmap(topBitmap, drawMatrix, seatPaint);
                        break;
                    case 13:
                        canvas.drawBitmap(topLeftBitmap, drawMatrix, seatPaint);
                        break;
                    case 14:
                        canvas.drawBitmap(topRightBitmap, drawMatrix, seatPaint);
                        break;
                    case 15:
                        canvas.drawBitmap(blankBitmap, drawMatrix, seatPaint);
                        drawSeatLabel(canvas, j, i, startSeatY, startSeatX);
                        break;
                    case 21:// 未选座位
                        canvas.drawBitmap(oneSittingBitmap, drawMatrix, seatPaint);
                        drawStationCode(canvas, j, i, startSeatY, startSeatX);
                        break;
                    case 22:// 未选座位
                        canvas.drawBitmap(twoSittingBitmap, drawMatrix, seatPaint);
                        drawStationCode(canvas, j, i, startSeatY, startSeatX);

                        break;
                    case 23:// 未选座位
                        canvas.drawBitmap(threeSittingBitmap, drawMatrix, seatPaint);
                        drawStationCode(canvas, j, i, startSeatY, startSeatX);

                        break;
                    case 24:// 未选座位
                        canvas.drawBitmap(fourSittingBitmap, drawMatrix, seatPaint);
                        drawStationCode(canvas, j, i, startSeatY, startSeatX);

                        break;
                    case 25:// 未选座位
                        canvas.drawBitmap(fiveSittingBitmap, drawMatrix, seatPaint);
                        drawStationCode(canvas, j, i, startSeatY, startSeatX);

                        break;
                    case 26:// 未选座位
                        canvas.drawBitmap(sixSittingBitmap, drawMatrix, seatPaint);
                        drawStationCode(canvas, j, i, startSeatY, startSeatX);

                        break;
                    case 27:// 未选座位
                        canvas.drawBitmap(sevenSittingBitmap, drawMatrix, seatPaint);
                        drawStationCode(canvas, j, i, startSeatY, startSeatX);

                        break;
                    case 28:// 未选座位
                        canvas.drawBitmap(eightSittingBitmap, drawMatrix, seatPaint);
                        drawStationCode(canvas, j, i, startSeatY, startSeatX);

                        break;
                    case 31:// 已选座位
                        canvas.drawBitmap(oneChooseBitmap, drawMatrix, seatPaint);
                        drawStationCode(canvas, j, i, startSeatY, startSeatX);

                        break;
                    case 32:// 已选座位
                        canvas.drawBitmap(twoChooseBitmap, drawMatrix, seatPaint);
                        drawStationCode(canvas, j, i, startSeatY, startSeatX);

                        break;
                    case 33:// 已选座位
                        canvas.drawBitmap(threeChooseBitmap, drawMatrix, seatPaint);
                        drawStationCode(canvas, j, i, startSeatY, startSeatX);

                        break;
                    case 34:// 已选座位
                        canvas.drawBitmap(fourChooseBitmap, drawMatrix, seatPaint);
                        drawStationCode(canvas, j, i, startSeatY, startSeatX);

                        break;
                    case 35:// 已选座位
                        canvas.drawBitmap(fiveChooseBitmap, drawMatrix, seatPaint);
                        drawStationCode(canvas, j, i, startSeatY, startSeatX);

                        break;
                    case 36:// 已选座位
                        canvas.drawBitmap(sixChooseBitmap, drawMatrix, seatPaint);
                        drawStationCode(canvas, j, i, startSeatY, startSeatX);

                        break;
                    case 37:// 已选座位
                        canvas.drawBitmap(sevenChooseBitmap, drawMatrix, seatPaint);
                        drawStationCode(canvas, j, i, startSeatY, startSeatX);

                        break;
                    case 38:// 已选座位
                        canvas.drawBitmap(eightChooseBitmap, drawMatrix, seatPaint);
                        drawStationCode(canvas, j, i, startSeatY, startSeatX);

                        break;
                }
            }
        }
    }

    /**
     * Decodes every icon from the resource ids read by readAttributes, derives iconScale and the
     * content size from seatWidth, seatHeight and the seat bitmap, builds the paints, fills
     * default row labels and shifts the matrix by the insets. It needs seatWidth, seatHeight, rows
     * and columns already set, and it decodes all bitmaps anew on each call.
     */
    private void initBitmaps() {
        seatSpacingX = (int) dpToPx(0);
        seatSpacingY = (int) dpToPx(0);
        final int defaultSeatSize = (int) dpToPx(80);
        seatBitmap = BitmapFactory.decodeResource(getResources(), seatResId);// 座椅

        // Cell size over bitmap size; a 100 px cell and a 200 px seat bitmap give 0.5, so
        // bitmapWidth becomes 100.
        iconScaleX = seatWidth / seatBitmap.getWidth();
        iconScaleY = seatHeight / seatBitmap.getHeight();

        bitmapHeight = (int) (seatBitmap.getHeight() * iconScaleY);
        bitmapWidth = (int) (seatBitmap.getWidth() * iconScaleX);
        commonChooseBitmap = BitmapFactory.decodeResource(getResources(), commonChooseResId);// 座椅
        oneChooseBitmap = BitmapFactory.decodeResource(getResources(), oneChooseResId);// 座椅
        twoChooseBitmap = BitmapFactory.decodeResource(getResources(), twoChooseResId);// 座椅
        threeChooseBitmap = BitmapFactory.decodeResource(getResources(), threeChooseResId);// 座椅
        fourChooseBitmap = BitmapFactory.decodeResource(getResources(), fourChooseResId);// 座椅
        fiveChooseBitmap = BitmapFactory.decodeResource(getResources(), fiveChooseResId);// 座椅
        sixChooseBitmap = BitmapFactory.decodeResource(getResources(), sixChooseResId);// 座椅
        sevenChooseBitmap = BitmapFactory.decodeResource(getResources(), sevenChooseResId);// 座椅
        eightChooseBitmap = BitmapFactory.decodeResource(getResources(), eightChooseResId);// 座椅

        commonSittingBitmap = BitmapFactory.decodeResource(getResources(), commonSittingResId);// 座椅
        oneSittingBitmap = BitmapFactory.decodeResource(getResources(), oneSittingResId);// 座椅
        twoSittingBitmap = BitmapFactory.decodeResource(getResources(), twoSittingResId);// 座椅
        threeSittingBitmap = BitmapFactory.decodeResource(getResources(), threeSittingResId);// 座椅
        fourSittingBitmap = BitmapFactory.decodeResource(getResources(), fourSittingResId);// 座椅
        fiveSittingBitmap = BitmapFactory.decodeResource(getResources(), fiveSittingResId);// 座椅
        sixSittingBitmap = BitmapFactory.decodeResource(getResources(), sixSittingResId);// 座椅
        sevenSittingBitmap = BitmapFactory.decodeResource(getResources(), sevenSittingResId);// 座椅
        eightSittingBitmap = BitmapFactory.decodeResource(getResources(), eightSittingResId);// 座椅

        blankBitmap = BitmapFactory.decodeResource(getResources(), blankResId);//空白框
        bottomBitmap = BitmapFactory.decodeResource(getResources(), bottomResId);
        leftBitmap = BitmapFactory.decodeResource(getResources(), leftResId);
        rightBitmap = BitmapFactory.decodeResource(getResources(), rightResId);
        topBitmap = BitmapFactory.decodeResource(getResources(), topResId);
        bottomLeftBitmap = BitmapFactory.decodeResource(getResources(), bottomLeftResId);
        bottomRightBitmap = BitmapFactory.decodeResource(getResources(), bottomRightResId);
        topLeftBitmap = BitmapFactory.decodeResource(getResources(), topLeftResId);
        topRightBitmap = BitmapFactory.decodeResource(getResources(), topRightResId);
        frontCrossBitmap = BitmapFactory.decodeResource(getResources(), frontCrossResId);
        frontVerticalBitmap = BitmapFactory.decodeResource(getResources(), frontVerticalResId);

        // Columns times the scaled bitmap width plus the gaps between them; with 6 columns of 100
        // px and no spacing this is 600.
        contentWidth = (int) (columns * seatBitmap.getWidth() * iconScaleX + (columns - 1) * seatSpacingX);
        contentHeight = (int) (rows * seatBitmap.getHeight() * iconScaleY + (rows - 1) * seatSpacingY);
        seatPaint.setColor(Color.RED);

        leftInset = (int) dpToPx(1);
        headerHeight = dpToPx(1);
        topInset = dpToPx(0);

        tipTextPaint = new Paint();
        tipTextPaint.setStyle(Paint.Style.FILL);
        tipTextPaint.setTextSize(24);
        tipTextPaint.setColor(Color.WHITE);
        tipTextPaint.setAntiAlias(true);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#e2e2e2"));

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1.0f * getResources().getDisplayMetrics().density);
        RectF bubbleOval = new RectF();

        // For example, bitmapHeight 100 and baseScale 4.8 give about 20.8; with 6 columns and zero
        // spacing scaledContentWidth is about 125, so the bitmap below is 125 px wide after
        // truncation.
        scaledSeatHeight = bitmapHeight / baseScale;
        scaledSeatWidth = bitmapWidth / baseScale;
        scaledSpacingX = seatSpacingX / baseScale;
        scaledSpacingY = seatSpacingY / baseScale;
        scaledContentWidth = columns * scaledSeatWidth + (columns - 1) * scaledSpacingX
                + scaledSpacingX * 2;
        scaledContentHeight = rows * scaledSeatHeight + (rows - 1) * scaledSpacingY
                + scaledSpacingY * 2;
        // Both sides are truncated to int, and Bitmap.createBitmap throws if either comes out as
        // zero, for example when cells are smaller than 4.8 px.
        Bitmap content = Bitmap.createBitmap((int) scaledContentWidth,
                (int) scaledContentHeight, Bitmap.Config.ARGB_4444);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(labelColor);
        textPaint.setTextSize(16.0f * getResources().getDisplayMetrics().density);
        float textWidth = textPaint.measureText("4");
        Paint.FontMetrics metric = textPaint.getFontMetrics();
        textPaint.setTextAlign(Paint.Align.CENTER);

        // A null list is replaced by an empty one; a non-null empty list gets "1" up to rows.
        // Labels already present, as set through setLineNumbers, are kept even if the row count
        // has changed.
        if (lineNumbers == null) {
            lineNumbers = new ArrayList<>();
        } else {
            if (lineNumbers.size() <= 0) {
                for (int i = 0; i < rows; i++) {
                    lineNumbers.add(i + 1 + "");
                }
            }
        }
        // Applied to the freshly reset matrix, this puts the grid's corner at (leftInset +
        // seatSpacingX, topInset + headerHeight + topPadding + seatSpacingY); at density 2 that is
        // (2, 3).
        matrix.postTranslate(leftInset + seatSpacingX, topInset + headerHeight + topPadding + seatSpacingY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private float currentScale;

    /**
     * Nothing is drawn until setSeatData has set a positive row count and a nonzero column count,
     * which is also when the bitmaps exist.
     */
    protected void onDraw(Canvas canvas) {
        long t = System.currentTimeMillis();
        if (rows <= 0)
            return;
        if (columns == 0)
            return;
        drawSeats(canvas);

    }

    /**
     * Feeds every event to the pinch and tap detectors, then handles panning itself, and always
     * returns true so the view keeps receiving the rest of the gesture.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        super.onTouchEvent(event);

        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Once a second finger appears, the gesture stays marked as multi-touch until the next
        // ACTION_DOWN, which blocks panning and the translation clamp for the rest of it.
        if (event.getPointerCount() > 1) {
            multiTouch = true;
        }
        // getAction is compared unmasked, so events for a second pointer going down or up match
        // none of the cases.
        switch (event.getAction()) {
            // A new touch cancels a pending hideBubbleTask and records the start point for the 10
            // px drag threshold.
            case MotionEvent.ACTION_DOWN:
                multiTouch = false;
                touchDownX = x;
                touchDownY = y;
                handler.removeCallbacks(hideBubbleTask);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // If were not scaling, assume dragging
                if (!isScaling && !singleTapHandled) {
                    // Pans only after the finger has moved more than 10 px from where it went down
                    // on either axis, so small jitter during a tap leaves the grid in place.
                    if (Math.abs(x - touchDownX) > 10 || Math.abs(y - touchDownY) > 10) {
                        if (!multiTouch) {
                            // translate, based on difference
                            int diffX = x - lastTouchX;
                            int diffY = y - lastTouchY;
                            matrix.postTranslate(diffX, diffY);
                            invalidate();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:// 手指放开屏幕
                // On lift the bubble hide is scheduled, the zoom is pulled back into range, and
                // after a single-finger drag past the threshold the pan is pulled back too.
                handler.postDelayed(hideBubbleTask, 1500);
                clampScale();
                if (Math.abs(x - touchDownX) > 10 || Math.abs(y - touchDownY) > 10) {
                    if (!multiTouch)
                        clampTranslation();
                }
                break;
        }
        // Cleared at the end of every touch event, so the flag set by a confirmed tap never
        // outlives the next event.
        singleTapHandled = false;
        lastTouchY = y;
        lastTouchX = x;
        return true;
    }

    public void setMaxSelected(int selected) {
    }

    public void setScreenName(String screenName) {
    }

    /**
     * Replaces the row labels used by initBitmaps; an empty list is filled with 1 up to rows by
     * the next initBitmaps, while null is only replaced by an empty list there.
     */
    public void setLineNumbers(ArrayList<String> lineNumbers) {
        this.lineNumbers = lineNumbers;
        invalidate();
    }

    /**
     * Redraws at once because every cell's icon and selected look is read from the checker during
     * drawing.
     */
    public void setSeatChecker(SeatChecker seatChecker) {
        this.seatChecker = seatChecker;
        invalidate();
    }

    /**
     * Moves the grid so its translation becomes exactly p, by posting the difference from the
     * current translation; the zoom is left unchanged.
     */
    private void scrollToPoint(Point p) {
        float dx = p.x - getTranslateX();
        float dy = p.y - getTranslateY();
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    /**
     * Animates the pan from one translation to another over 400 ms with deceleration; each frame's
     * interpolated Point goes through scrollToPoint, so the last frame lands exactly on the
     * target.
     */
    private void animateTranslation(Point from, Point to) {
        ValueAnimator animator = ValueAnimator.ofObject(new PointEvaluator(), from, to);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new TranslateUpdateListener());

        animator.setDuration(400);
        animator.start();
    }

    class TranslateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Point p = (Point) animation.getAnimatedValue();
            scrollToPoint(p);
        }
    }

    /**
     * Linear interpolation per axis, truncated to int; halfway from (0, 0) to (100, -50) gives
     * (50, -25).
     */
    class PointEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            Point sPoint = (Point) startValue;
            Point ePoint = (Point) endValue;
            return new Point((int) (sPoint.x + (ePoint.x - sPoint.x) * fraction),
                    (int) (sPoint.y + (ePoint.y - sPoint.y) * fraction));
        }
    }

    /**
     * Removes a seat from the selected list
     */
    private void removeSelectedAt(int index) {
        // Takes a position in selectedList, as returned by indexOfSelected, not a seat index; the
        // int argument selects the remove-by-position overload.
        selectedList.remove(index);

    }

    /**
     * Scales the matrix to the given absolute scale around the focus point, and invalidates
     */
    private void applyScale(float scale) {
        // Converts an absolute zoom into the relative factor postScale needs: at zoom 2 a target
        // of 3 posts 1.5 around focusX and focusY.
        float matrixScale = scale / getMatrixScaleX();
        matrix.postScale(matrixScale, matrixScale, focusX, focusY);
        invalidate();
    }

    /**
     * Animates between the passed in values
     */
    private void animateScale(float from, float to) {
        // Drives applyScale on each frame for 400 ms; since applyScale works from the matrix's
        // current zoom, each frame sets an absolute zoom rather than stacking factors.
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setInterpolator(new DecelerateInterpolator());
        ScaleAnimatorListener listener = new ScaleAnimatorListener();
        animator.addUpdateListener(listener);
        animator.addListener(listener);
        animator.setDuration(400);
        animator.start();
    }

    /**
     * Reads the X scale entry; every scale applied to the matrix here is equal on both axes, so X
     * and Y scale agree.
     */
    private float getMatrixScaleX() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private float getMatrixScaleY() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_Y];
    }

    private float getTranslateX() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_X];
    }

    private float getTranslateY() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_Y];
    }

    /**
     * Only the update callback does work; the start, end, cancel and repeat callbacks are empty.
     */
    class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            currentScale = (float) animation.getAnimatedValue();
            applyScale(currentScale);
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    }

    /**
     * Adds a seat to the selected list at the correct index
     */
    private void addSelected(int row, int column) {
        // Inserts before the first larger entry so the list stays ascending: adding 5 to [3, 8]
        // gives [3, 5, 8]. An equal value is not larger, so a duplicate goes after its twin and
        // the order still holds.
        int index = seatIndex(row, column);
        for (int i = 0; i < selectedList.size(); i++) {
            if (index < selectedList.get(i)) {
                selectedList.add(i, index);
                return;
            }
        }
        selectedList.add(index);
    }

    private int seatIndex(int row, int column) {
        // 1-based row-major number: with 4 columns, row 0 column 0 is 1 and row 2 column 1 is 10.
        return (row * columns) + (column + 1);
    }

    private int indexOfSelected(Integer index) {
        // Valid only because addSelected keeps the list sorted; returns the position when present
        // and a negative value otherwise, so callers test for >= 0.
        return Collections.binarySearch(selectedList, index);
    }

    /**
     * Transform for the whole grid, holding pan offset and zoom; drawing reads its scale and
     * translation values rather than handing it to the canvas.
     */
    Matrix matrix = new Matrix();

    /**
     * Runs on finger lift: a zoom above maxScale animates down to it, a zoom below 0.98 animates
     * up to 1.0, and anything in between is left as is.
     */
    private void clampScale() {
        // If were more than max scale or less than min scale then animate back
        if (getMatrixScaleX() > maxScale) {
            animateScale(getMatrixScaleX(), maxScale);
        } else if (getMatrixScaleX() < 0.98) {
            animateScale(getMatrixScaleX(), 1.0f);
            // Runs at once, so it measures the content with the zoom as it stands before the
            // animation toward 1.0 advances.
            clampTranslation();
        }
    }

    /**
     * Works out how far the grid must move to sit against the insets or the view edges, then
     * animates the pan there over 400 ms rather than jumping.
     */
    private void clampTranslation() {
        float moveX;
        float moveY = 0;
        float contentDrawWidth = contentWidth * getMatrixScaleX();
        float contentDrawHeight = contentHeight * getMatrixScaleY();
        // When the zoomed grid is narrower than the view, both inner branches move the left edge
        // to leftInset + seatSpacingX; moveX stays 0 only when neither test holds.
        if (contentDrawWidth < getWidth()) {
            if (getTranslateX() < 0 || getMatrixScaleX() < leftInset + seatSpacingX) {
                if (getTranslateX() < 0) {
                    moveX = -getTranslateX() + leftInset + seatSpacingX;
                } else {
                    moveX = leftInset + seatSpacingX - getTranslateX();
                }
            } else {
                moveX = 0;
            }
        } else {
            // When the grid is wider than the view and does not overhang both sides, a gap on the
            // right is closed by moving the right edge to the view edge; otherwise the left edge
            // goes to the inset. In a 1000 px view, 1500 px content at x -700 ends at 800, so it
            // moves 200 px right; at x 100 it moves back to the inset.
            if ((!(getTranslateX() < 0) || !(getTranslateX() + contentDrawWidth > getWidth()))) {
                if (getTranslateX() + contentDrawWidth < getWidth()) {
                    moveX = getWidth() - (getTranslateX() + contentDrawWidth);
                } else {
                    moveX = -getTranslateX() + leftInset + seatSpacingX;
                }
            } else {
                moveX = 0;
            }
        }
        // Vertical target for the top edge: header height and spacing scaled by the zoom, plus
        // topInset and topPadding; at density 2 and zoom 1 this is 2 + 0 + 0 + 1 = 3 px.
        float dy = headerHeight * this.getMatrixScaleY() + seatSpacingY * this.getMatrixScaleY();
        float i = dy + topInset + topPadding;

        // A grid shorter than the view always moves its top to that target. A taller grid moves
        // only when it does not overhang both edges: a gap at the bottom is closed, otherwise the
        // top goes to the target. When it overhangs both, moveY keeps its initial 0.
        if (contentDrawHeight + topInset < getHeight()) {
            if ((getTranslateY() < i)) {
                moveY = i - getTranslateY();
            } else {
                moveY = -(getTranslateY() - i);
            }
        } else if (!(getTranslateY() < 0) || !(getTranslateY() + contentDrawHeight > getHeight())) {
            if (getTranslateY() + contentDrawHeight < getHeight()) {
                moveY = getHeight() - (getTranslateY() + contentDrawHeight);
            } else {
                moveY = -(getTranslateY() - i);
            }
        }
        // Start and target are whole-pixel Points because PointEvaluator interpolates Point
        // values.
        Point from = new Point();
        from.x = (int) (getTranslateX());
        from.y = (int) getTranslateY();
        Point to = new Point();
        to.x = (int) (from.x + moveX);
        to.y = (int) ((from.y + moveY));
        animateTranslation(from, to);
    }

    /**
     * Density-independent to physical pixels: 80 dp at density 3 is 240 px.
     */
    private float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * Draws the cell's text from seatData centered in the cell, with a text size of three quarters
     * of the zoomed cell height; an empty or null text draws nothing. Unlike seatIndex, the data
     * index row * columns + column is 0-based.
     */
    private void drawSeatLabel(Canvas canvas, int row, int column, float measHeight, float measWidth) {
        String label = seatData.get(row * columns + column).text;
        if (TextUtils.isEmpty(label)) return;
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(seatTextColor);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // The X zoom is used for both sides; the two are equal because every scale on the matrix
        // is uniform.
        float bitmapH = bitmapHeight * getMatrixScaleX();
        float bitmapW = bitmapWidth * getMatrixScaleX();
        textPaint.setTextSize(bitmapH * 3 / 4);
        float textLenght = textPaint.measureText(label);
        float centerX = measWidth + bitmapW / 2;
        float startX = centerX - textLenght / 2;
        float endY = measHeight + bitmapH;
        // getTextY turns the cell's top and bottom into a baseline that centers the glyphs
        // vertically.
        float startY = getTextY(textPaint, measHeight, endY);
        canvas.drawText(label, startX, startY, textPaint);
    }

    private void drawStationCode(Canvas canvas, int row, int column, float measHeight, float measWidth) {
        // Draws the last part of a station code made of three dash-separated parts, so "A-B-17"
        // gives "17", at one third of the zoomed cell height; any other shape, or an empty code,
        // leaves the string empty and nothing shows.
        String label = seatData.get(row * columns + column).stationCode;
        String code = "";
        if (!TextUtils.isEmpty(label)) {
            if (label.split("-").length == 3) {
                code = label.split("-")[2];// 2-5-002
            }
        }

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(seatTextColor);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        float bitmapH = bitmapHeight * getMatrixScaleX();
        float bitmapW = bitmapWidth * getMatrixScaleX();
        textPaint.setTextSize(bitmapH / 3);
        float textLenght = textPaint.measureText(code);
        float centerX = measWidth + bitmapW / 2;
        float startX = centerX - textLenght / 2;
        float endY = measHeight + bitmapH;
        float startY = getTextY(textPaint, measHeight, endY);
        canvas.drawText(code, startX, startY, textPaint);
    }

    /**
     * Baseline that centers text between startY and endY; the font's top is negative, so (startY +
     * endY - bottom - top) / 2 shifts the midpoint down by half the glyph height. With startY 0,
     * endY 90, top -30 and bottom 8 it gives (90 - 8 + 30) / 2 = 56.
     */
    private float getTextY(Paint paint, float startY, float endY) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) (((startY + endY) - fm.bottom - fm.top) / 2);
    }

    /**
     * Per-cell data in row-major order, one entry per cell, read for labels and station codes; set
     * only by setSeatData.
     */
    private ArrayList<StationLocationBean.DataBean.Data> seatData;
    private SeatTableView.SeatChecker seatChecker;

    /**
     * Supplies the drawing state of each cell and receives selection changes. getIconCode is
     * called for visible cells on every frame, getChooseIconCode for selected cells while drawing
     * and for tapped cells, and both must return non-null codes; the two callbacks fire from the
     * tap handler.
     */
    public interface SeatChecker {

        // 座位图标代码
        String getIconCode(int row, int column);

        // 已选座位图标代码
        String getChooseIconCode(int row, int column);

        /**
         * Called when a tapped seat leaves the selection, and also for a tapped cell whose choose
         * code lacks "_choose".
         */
        void onSeatUnselected(int row, int column);

        void onSeatSelected(int row, int column);
    }

    /**
     * Pinch zoom: each step multiplies the matrix scale by the detector's factor, clamped so the
     * result stays between 0.5 and maxScale, and scales around the focus taken at the first step
     * of the gesture.
     */
    ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {//响应缩放事件
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            isScaling = true;
            float scaleAmount = detector.getScaleFactor();

            // With zoom 3, maxScale 4 and factor 1.5 the result would be 4.5, so the factor
            // becomes 4 / 3 and the zoom lands on 4.
            float postScale = getMatrixScaleY() * scaleAmount;
            if(postScale > maxScale){
                scaleAmount = maxScale / getMatrixScaleY();
            }
            // Remember the focus point at the start of the gesture and scale around it
            if(firstScaleEvent){
                focusX = detector.getFocusX();
                focusY = detector.getFocusY();
                firstScaleEvent = false;
            }
            // The lower cap is 0.5, below the 0.98 threshold of clampScale, so the grid can be
            // pinched smaller and then animates back to 1.0 once the finger lifts.
            if(getMatrixScaleY() * scaleAmount < 0.5){
                scaleAmount = 0.5f / getMatrixScaleY();
            }

            matrix.postScale(scaleAmount, scaleAmount, focusX, focusY);
            invalidate();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Clearing isScaling lets ACTION_MOVE pan again, and resetting firstScaleEvent makes
            // the next pinch take a fresh focus.
            isScaling = false;
            firstScaleEvent = true;
        }
    });

    /**
     * Tap handling: finds the cell under the tap, updates the selection, informs the SeatChecker,
     * and zooms in around the tap when the grid is shown below zoom 1.5.
     */
    GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {//响应点击事件

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // Makes onTouchEvent skip panning until its end-of-event reset clears the flag.
            singleTapHandled = true;
            int x = (int) event.getX();
            int y = (int) event.getY();
            for (int j = 0; j < SeatTableView.this.rows; j++) {
                for (int i = 0; i < SeatTableView.this.columns; i++) {
                    // Each cell's on-screen rectangle is its grid position times the zoom plus the
                    // translation; the tests below treat its edges as inclusive.
                    int tempX = (int) ((SeatTableView.this.seatWidth * i + SeatTableView.this.seatSpacingX * (i + 1)) * getMatrixScaleX() + getTranslateX());
                    int maxTemX = (int) (tempX + SeatTableView.this.seatWidth * getMatrixScaleX());
                    Log.d("SeatTableView", "seatWidth: " + SeatTableView.this.seatWidth + " =====seatHeight: " + SeatTableView.this.seatWidth);
                    int tempY = (int) ((SeatTableView.this.seatHeight * j + SeatTableView.this.seatSpacingY * j) * getMatrixScaleY() + getTranslateY());
                    int maxTempY = (int) (tempY + (SeatTableView.this.seatHeight * getMatrixScaleY()));

                    if (seatChecker != null && x >= tempX && x <= maxTemX && y >= tempY && y <= maxTempY) {
                        Log.d("SeatTableView", "iconCodeChoose: " + seatChecker.getChooseIconCode(j, i));
                        // Only cells whose choose code contains "_choose" can be selected or
                        // deselected; a tap on any other cell instead clears a single current
                        // selection and reports onSeatUnselected.
                        if (seatChecker.getChooseIconCode(j, i).contains("_choose")) {
                            Log.d("SeatTableView", "x: " + x + " =====y: " + y);
                            Log.d("SeatTableView", "tempX: " + tempX + " =====maxTemX: " + maxTemX);
                            Log.d("SeatTableView", "tempY: " + tempY + " =====maxTempY: " + maxTempY);

                            // A tapped seat that is already selected is removed; otherwise it is
                            // added.
                            int selectedIndex = indexOfSelected(seatIndex(j, i));// 该index是否已被选择
                            if (selectedIndex >= 0) {
                                removeSelectedAt(selectedIndex);
                                if (seatChecker != null) {
                                    seatChecker.onSeatUnselected(j, i);
                                }
                            } else {
                                // A lone earlier selection is dropped first, so tapping seat 9
                                // while [5] is selected leaves [9]; with two or more entries the
                                // new one is added alongside them.
                                if (selectedList.size() == 1) selectedList.clear();
                                addSelected(j, i);
                                if (seatChecker != null) {
                                    seatChecker.onSeatSelected(j, i);
                                }
                            }
                        } else {
                            if (selectedList.size() == 1) selectedList.clear();
                            seatChecker.onSeatUnselected(j, i);
                        }
                        selectionChanged = true;
                        redrawPending = true;
                        // Below zoom 1.5 a hit also animates the zoom up to maxScale around the
                        // tap point.
                        float currentScale = getMatrixScaleY();
                        if(currentScale < 1.5){
                            focusX = x;
                            focusY = y;
                            animateScale(currentScale, maxScale);
                        }
                        invalidate();
                        // Ends only the column loop; later rows are still scanned.
                        break;
                    }
                }
            }
            // Returns the superclass result, which is false, whether or not a cell was hit.
            return super.onSingleTapConfirmed(event);
        }
    });

    /**
     * There is no Context-only constructor, so creating this view needs an AttributeSet; both
     * constructors load the styled attributes the same way.
     */
    public SeatTableView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        new Paint();// 未使用的画笔实例
        readAttributes(paramContext, paramAttributeSet);
    }

    public SeatTableView(Context paramContext, AttributeSet paramAttributeSet, int defStyleAttr) {
        super(paramContext, paramAttributeSet, defStyleAttr);
        new Paint();// 未使用的画笔实例
        readAttributes(paramContext, paramAttributeSet);
    }

    /**
     * Reads the text color and every icon resource id from the SeatTableView styleable, falling
     * back to the DrawableRes defaults for any attribute the layout omits; initBitmaps decodes
     * these ids later.
     */
    private void readAttributes(Context paramContext, AttributeSet paramAttributeSet) {
        TypedArray typArr = paramContext.obtainStyledAttributes(paramAttributeSet, SeatTableStyleable.SeatTableView);
        int seatColor = typArr.getColor(SeatTableStyleable.SeatTableView_seatColor, Color.parseColor("#5A9E64"));
        int sittingColor = typArr.getColor(SeatTableStyleable.SeatTableView_commonSitting, 0xFFFF0000);
        seatTextColor = typArr.getColor(SeatTableStyleable.SeatTableView_textColor, 0xFF000000);// 座位字体颜色

        blankResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_blank, DrawableRes.seat_blank);

        commonChooseResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_commonChoose, DrawableRes.seat_common_choose);// 已选择座位
        oneChooseResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_one, DrawableRes.seat_one_choose);// 已选择座位
        twoChooseResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_two, DrawableRes.seat_two_choose);// 已选择座位
        threeChooseResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_three, DrawableRes.seat_three_choose);// 已选择座位
        fourChooseResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_four, DrawableRes.seat_four_choose);// 已选择座位
        fiveChooseResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_five, DrawableRes.seat_five_choose);// 已选择座位
        sixChooseResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_six, DrawableRes.seat_six_choose);// 已选择座位
        sevenChooseResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_seven, DrawableRes.seat_seven_choose);// 已选择座位
        eightChooseResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_eight, DrawableRes.seat_eight_choose);// 已选择座位

        commonSittingResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_commonSitting, DrawableRes.seat_common_sitting);// 未选择座位
        oneSittingResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_one, DrawableRes.seat_one_sitting);// 未选择座位
        twoSittingResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_two, DrawableRes.seat_two_sitting);// 未选择座位
        threeSittingResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_three, DrawableRes.seat_three_sitting);// 未选择座位
        fourSittingResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_four, DrawableRes.seat_four_sitting);// 未选择座位
        fiveSittingResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_five, DrawableRes.seat_five_sitting);// 未选择座位
        sixSittingResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_six, DrawableRes.seat_six_sitting);// 未选择座位
        sevenSittingResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_seven, DrawableRes.seat_seven_sitting);// 未选择座位
        eightSittingResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_eight, DrawableRes.seat_eight_sitting);// 未选择座位

        seatResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_seat, DrawableRes.seat_default);
        bottomResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_bottom, DrawableRes.seat_bottom);
        leftResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_left, DrawableRes.seat_left);
        rightResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_right, DrawableRes.seat_right);
        topResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_top, DrawableRes.seat_top);
        bottomLeftResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_bottomLeft, DrawableRes.seat_bottom_left);
        bottomRightResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_bottomRight, DrawableRes.seat_bottom_right);
        topLeftResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_topLeft, DrawableRes.seat_top_left);
        topRightResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_topRight, DrawableRes.seat_top_right);
        frontCrossResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_frontCross, DrawableRes.seat_front_cross);
        frontVerticalResId = typArr.getResourceId(SeatTableStyleable.SeatTableView_frontVertical, DrawableRes.seat_front_vertical);

        // The TypedArray must be recycled after the last read; every value needed has been copied
        // into fields by this point.
        typArr.recycle();
    }
}
