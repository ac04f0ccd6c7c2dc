package uikit.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.hnbyshop.and.R;

/**
 * Grid that is as tall as all its rows (for use inside a scrolling parent) and draws thin lines
 * between its cells: a vertical line right of every cell but the last of a row, a horizontal line
 * under every row but the last.
 */
public class NoScrollLineGridView extends GridView {

    private Paint mLinePaint;

    public NoScrollLineGridView(Context context) {
        super(context);
        init(context);
    }

    public NoScrollLineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoScrollLineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mLinePaint = new Paint();
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(1);
        mLinePaint.setColor(context.getResources().getColor(R.color.grid_line_color));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        int columns = getNumColumns();
        if (columns <= 0) {
            // AUTO_FIT before layout: count the cells on the first row
            columns = 1;
            int top = getChildAt(0).getTop();
            while (columns < childCount && getChildAt(columns).getTop() == top) {
                columns++;
            }
        }
        int rows = (childCount + columns - 1) / columns;
        for (int i = 0; i < childCount; i++) {
            View cell = getChildAt(i);
            boolean lastColumn = (i + 1) % columns == 0 || i == childCount - 1;
            boolean lastRow = i / columns == rows - 1;
            if (!lastColumn) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), mLinePaint);
            }
            if (!lastRow) {
                canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), mLinePaint);
            }
        }
    }
}
