package view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A breadcrumb row: entries follow each other with no gap and wrap onto further rows when the
 * width runs out.
 */
public class FlowLayout1 extends FlowLayout {

    public FlowLayout1(Context context) {
        this(context, null);
    }

    public FlowLayout1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSpacing(0, 0);
    }
}
