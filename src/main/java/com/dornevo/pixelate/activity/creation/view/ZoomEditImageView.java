/*
 * Adds cell painting to the crop view's pan and zoom. A tap (no second finger, no movement past
 * the touch slop) is mapped through the inverse of the display matrix to one cell of the pixelated
 * bitmap. That cell, or its whole template block, is redrawn with the brush tile, and the brush
 * number is written into the number list. initEditSetting must run first: it supplies the bitmap,
 * the list and the grid sizes, and it clears the history. Each edit records the changed indices
 * and their old numbers; setUndo pops the newest record, restores tiles found by number in
 * TApplication.mCubeBitmapList, then repaints the template lines over those cells.
 */
package com.dornevo.pixelate.activity.creation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.dornevo.pixelate.TApplication;
import com.dornevo.pixelate.activity.creation.bean.BitmapBean;
import com.dornevo.pixelate.activity.creation.pixelateImpl.PixelateLayer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 创作空间的编辑控件: 和裁剪控件一样在焦点框(创作空间窗口)里拖动、缩放图片。
 * initEditSetting 之后, 单击一个小方块就用当前选中的色块(画笔)替换它(点模式),
 * 或替换它所在的整块底板(片模式); 像素化图片和色块编号列表都在原对象上修改, 可以撤销。
 */
public class ZoomEditImageView extends CropImageView {

    private static final float LINE_WIDTH = 6;   //底板分隔线宽度, 和 Pixelate 画的一样

    private Bitmap mCubeBitmap;          //画笔: 选中的色块图片
    private int mBitmapNumber;           //画笔色块的编号
    private boolean isPieceEdit = false; //false 点模式, true 片模式(整块底板)

    /**
     * editAt ignores taps until this is true.
     */
    private boolean isEdit = false;
    private Bitmap mEditBitmap;          //像素化后的图片
    private List<Integer> mNumberList;   //每个小方块的色块编号, 下标 row * cols + col
    private int cols, rows, cubeSize, templateWidth, templateHeight;

    // 每一步编辑: 改过的小方块下标和它们原来的编号
    private LinkedList<int[][]> mUndoList = new LinkedList<>();

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Paint mLinesPaint = new Paint();
    /**
     * The distance in pixels a finger may move before a touch no longer counts as a tap.
     */
    private int mTouchSlop;
    private float downX, downY;
    private boolean isTap;

    public ZoomEditImageView(Context context) {
        this(context, null);
    }

    public ZoomEditImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomEditImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The crop view's constructor skips initImage because the view has no size yet, so this
        // zoom limit of 8 applies once the view is sized.
        mMaxScaleTimes = 8;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLinesPaint.setColor(Color.WHITE);
        mLinesPaint.setStyle(Paint.Style.STROKE);
        mLinesPaint.setStrokeWidth(LINE_WIDTH);
    }

    /**
     * 设置画笔: 色块图片(色块还在下载时可能为空, 这时单击不改任何东西)和它的编号
     */
    public void setSrcAndCubeBmp(Bitmap cubeBitmap, int bitmapNumber) {
        mCubeBitmap = cubeBitmap;
        mBitmapNumber = bitmapNumber;
    }

    public void setPieceEdit(boolean pieceEdit) {
        isPieceEdit = pieceEdit;
    }

    /**
     * 开始编辑: bitmap 是正在显示的像素化图片(可修改的), numberList 是它的色块编号列表。
     */
    public void initEditSetting(Bitmap bitmap, List<Integer> numberList, PixelateLayer layer, boolean isEdit) {
        this.mEditBitmap = bitmap;
        this.mNumberList = numberList;
        this.cols = layer.getCols();
        this.rows = layer.getRows();
        this.cubeSize = layer.getCubeSize();
        this.templateWidth = layer.getTemplateWidth();
        this.templateHeight = layer.getTemplateHeight();
        this.isEdit = isEdit;
        // Old entries hold cell indices into the previous bitmap, so they are discarded.
        mUndoList.clear();
    }

    /**
     * 撤销上一步编辑: 编号改回原来的, 按编号在色块列表里找回原来的色块重新画上
     */
    public void setUndo() {
        if (mUndoList.isEmpty()) return;
        // The newest edit is undone first.
        int[][] step = mUndoList.removeLast();
        int[] cells = step[0];
        int[] numbers = step[1];
        Canvas canvas = new Canvas(mEditBitmap);
        for (int i = 0; i < cells.length; i++) {
            mNumberList.set(cells[i], numbers[i]);
            Bitmap cube = findCubeBitmap(numbers[i]);
            // If no tile has that number, the number still reverts but the cell keeps its current
            // pixels.
            if (cube != null) {
                drawCell(canvas, cells[i], cube);
            }
        }
        // drawCell painted over the parts of the template lines on these cells, so the lines are
        // drawn again.
        drawLines(canvas, cells);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                isTap = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger makes the touch a pinch, not a tap.
                isTap = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Compared with the touch-down point, not with the previous move.
                if (Math.abs(event.getX() - downX) > mTouchSlop || Math.abs(event.getY() - downY) > mTouchSlop) {
                    isTap = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isTap) {
                    editAt(event.getX(), event.getY());
                }
                break;
        }
        // Every event also goes to the crop view, so panning and zooming keep working, and a tap
        // passes through its drag handling as well.
        return super.onTouchEvent(event);
    }

    /**
     * 单击的位置(控件坐标)换算成图片上的小方块, 用画笔替换它或它所在的底板
     */
    private void editAt(float x, float y) {
        if (!isEdit || mCubeBitmap == null || mEditBitmap == null || getDrawable() == null) return;
        // Taps on the shaded mask outside the rectangle are ignored.
        if (!mFocusRect.contains(x, y)) return;
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        // Maps the view point to bitmap pixels. Example: with scale 2 and translation (100, 50), a
        // tap at (300, 250) maps to (100, 100); with cubeSize 20 that is col 5, row 5.
        inverse.mapPoints(point);
        // floor rather than a cast, so -0.5 gives -1 and is rejected; a cast would give 0 and edit
        // the first column.
        int col = (int) Math.floor(point[0] / cubeSize);
        int row = (int) Math.floor(point[1] / cubeSize);
        if (col < 0 || col >= cols || row < 0 || row >= rows) return;

        int startCol = col, endCol = col + 1, startRow = row, endRow = row + 1;
        if (isPieceEdit) {
            // Example: templateWidth 10 and col 23 give startCol 20 and endCol min(30, cols); with
            // 25 columns the last block is only 5 wide.
            startCol = col / templateWidth * templateWidth;
            endCol = Math.min(startCol + templateWidth, cols);
            startRow = row / templateHeight * templateHeight;
            endRow = Math.min(startRow + templateHeight, rows);
        }
        // 编号已经是画笔色块的小方块不用改, 也不记进撤销
        List<Integer> changed = new ArrayList<>();
        for (int r = startRow; r < endRow; r++) {
            for (int c = startCol; c < endCol; c++) {
                int index = r * cols + c;
                // The Integer from the list is unboxed here, so numbers are compared by value.
                if (mNumberList.get(index) != mBitmapNumber) {
                    changed.add(index);
                }
            }
        }
        // A tap that changes nothing leaves no undo entry, so every undo step restores something.
        if (changed.isEmpty()) return;

        int[] cells = new int[changed.size()];
        int[] oldNumbers = new int[changed.size()];
        Canvas canvas = new Canvas(mEditBitmap);
        for (int i = 0; i < cells.length; i++) {
            cells[i] = changed.get(i);
            // The old number is read before it is overwritten.
            oldNumbers[i] = mNumberList.get(cells[i]);
            mNumberList.set(cells[i], mBitmapNumber);
            drawCell(canvas, cells[i], mCubeBitmap);
        }
        drawLines(canvas, cells);
        mUndoList.add(new int[][]{cells, oldNumbers});
        // The bitmap was changed in place, so the view only needs to redraw.
        invalidate();
    }

    private void drawCell(Canvas canvas, int index, Bitmap cube) {
        // Example: with 32 columns, index 70 is col 6, row 2.
        int col = index % cols;
        int row = index / cols;
        RectF rectF = new RectF(col * cubeSize, row * cubeSize, (col + 1) * cubeSize, (row + 1) * cubeSize);
        // A null source rectangle draws the whole tile scaled into the cell.
        canvas.drawBitmap(cube, null, rectF, mPaint);
    }

    /**
     * 重新画改过的小方块上的底板分隔线(线宽 6, 以底板边界为中心, 压在两边的小方块上)
     */
    private void drawLines(Canvas canvas, int[] cells) {
        int width = cols * cubeSize;
        int height = rows * cubeSize;
        for (int index : cells) {
            int col = index % cols;
            int row = index / cols;
            canvas.save();
            // Clipping to the cell repaints only the parts of the lines that fall on it, so
            // neighboring cells keep their pixels.
            canvas.clipRect(new Rect(col * cubeSize, row * cubeSize, (col + 1) * cubeSize, (row + 1) * cubeSize));
            // 左右两条竖线
            if (col % templateWidth == 0 && col > 0) {
                canvas.drawLine(col * cubeSize, 0, col * cubeSize, height, mLinesPaint);
            }
            if ((col + 1) % templateWidth == 0) {
                canvas.drawLine((col + 1) * cubeSize, 0, (col + 1) * cubeSize, height, mLinesPaint);
            }
            // 上下两条横线
            if (row % templateHeight == 0 && row > 0) {
                canvas.drawLine(0, row * cubeSize, width, row * cubeSize, mLinesPaint);
            }
            if ((row + 1) % templateHeight == 0) {
                canvas.drawLine(0, (row + 1) * cubeSize, width, (row + 1) * cubeSize, mLinesPaint);
            }
            canvas.restore();
        }
    }

    /**
     * 按编号(不是列表下标)在色块列表里找色块图片
     */
    private Bitmap findCubeBitmap(int number) {
        // Linear scan; the first tile with a matching number wins.
        for (BitmapBean bean : TApplication.mCubeBitmapList) {
            if (bean.getBitmapNumber() == number) {
                return bean.getBitmap();
            }
        }
        // null when no tile has that number.
        return null;
    }
}
