/*
 * Paints a square grid of lines behind a scanner layout that it inflates into itself.
 * readAttributes fixes the colour and which count drives the sizing. onMeasure turns the measured
 * size into a cell size, the other count and centring offsets, and onDraw draws lines from those
 * fields, so the grid always follows the latest measure.
 */
package com.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.polaris.supercleaner.R;

public class GridLineView extends RelativeLayout {

    private int gridColor = Color.GREEN; // 网格颜色
    private int gridHCount = 0; // 横向的网格数量
    private int gridVCount = 0; // 竖向的网格数量
    private int defaultHCount = 10; // 默认网格数量
    private boolean sizeByHCount = true; // whether cells are sized from the horizontal count
    private Paint paint = new Paint(); // 画笔

    private int gridWidth = 0; // 宽
    private int gridHeight = 0; // 高
    private int cellSize = 20; // 网格大小
    private int offsetX = 0; // x方向偏移
    private int offsetY = 0; // y方向偏移

    private View scannerView;
    protected RelativeLayout scannerContainer;

    public GridLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
        inflateScanner(context);
    }

    private void inflateScanner(Context context) {

        // Passing this as root attaches the layout to this view, and inflate then returns this
        // view, so scannerContainer is found among the new children.
        scannerView = RelativeLayout.inflate(context, R.layout.layout_scanner, this);
        scannerContainer = scannerView.findViewById(R.id.scannerContainer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        gridWidth = getMeasuredWidth();
        gridHeight = getMeasuredHeight();

        // Example: a 201 by 151 px view with gridHCount 10 gives cellSize 200/10 = 20, gridVCount
        // 150/20 = 7, offsetX 0 and offsetY (150 % 20)/2 = 5. Subtracting one keeps the last line
        // inside the view, and Math.max keeps cellSize at least 1.
        if (sizeByHCount) { // 根据横向网格数量计算网格
            cellSize = Math.max(1, (gridWidth - 1) / gridHCount);
            gridVCount = (gridHeight - 1) / cellSize;
        } else { // 根据竖向网格数量计算网格
            // This branch needs gridVCount to be non-zero. readAttributes turns a 0/0 pair into
            // defaultHCount. After this branch gridHCount is set, but later measures still take
            // this branch.
            cellSize = Math.max(1, (gridHeight - 1) / gridVCount);
            gridHCount = (gridWidth - 1) / cellSize;
        }

        offsetX = ((gridWidth - 1) % cellSize) / 2;
        offsetY = ((gridHeight - 1) % cellSize) / 2;
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {

        // Allow Canvas onDraw() when this subclass specifies ViewGroup:
        this.setWillNotDraw(false);

        TypedArray ta = this.getContext().obtainStyledAttributes(attrs,
                R.styleable.GridLineView, defStyle, 0);

        gridColor = ta.getColor(R.styleable.GridLineView_gridColor, gridColor);
        gridHCount = ta.getInt(R.styleable.GridLineView_gridHCount, gridHCount);
        gridVCount = ta.getInt(R.styleable.GridLineView_gridVCount, gridVCount);

        // With neither count set, the default horizontal count of 10 is used. A horizontal count
        // above zero drives the sizing; zero or a negative value hands it to the vertical count.
        if (gridHCount == 0 && gridVCount == 0) {
            gridHCount = defaultHCount;
        }
        sizeByHCount = gridHCount > 0;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(gridColor);

        ta.recycle();
    }

    /**
     * Draws gridHCount+1 vertical lines and gridVCount+1 horizontal lines, each spanning the whole
     * view; in the example above that is 11 and 8 lines.
     */
    private void drawGrid(Canvas canvas) {
        for (int i = 0; i <= gridHCount; i++) {
            canvas.drawLine(offsetX + i * cellSize, 0, offsetX + i * cellSize,
                    gridHeight, paint);
        }

        for (int j = 0; j <= gridVCount; j++) {
            canvas.drawLine(0, offsetY + j * cellSize, gridWidth, offsetY + j
                    * cellSize, paint);
        }
    }
}
