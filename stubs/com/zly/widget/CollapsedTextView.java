// Stand-in for com.zly.widget.CollapsedTextView, written from goodsDetail/view/ProductDetailHeaderView1
// (setText of the product description): a TextView that shows at most three lines, ending with
// "...展开" when the text is longer; tapping toggles between the full text (ending with " 收起") and
// the collapsed form.
package com.zly.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CollapsedTextView extends TextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;
    private static final String EXPAND = "展开";
    private static final String COLLAPSE = " 收起";

    // No field initialisers: TextView's constructor already calls setText before they would run.
    private CharSequence mFullText;
    private boolean mExpanded;
    private boolean mSettingText;
    private int mShownWidth;

    public CollapsedTextView(Context context) {
        this(context, null);
    }

    public CollapsedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CollapsedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (mSettingText) {
            super.setText(text, type);
            return;
        }
        mFullText = text == null ? "" : text;
        mExpanded = false;
        mShownWidth = 0;
        show(type);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != mShownWidth && mFullText != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    show(BufferType.NORMAL);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (isLong(textWidth())) {
            mExpanded = !mExpanded;
            show(BufferType.NORMAL);
        }
    }

    private int textWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private boolean isLong(int width) {
        if (width <= 0 || mFullText == null || mFullText.length() == 0) {
            return false;
        }
        return lineEnd(mFullText, width, COLLAPSED_LINES) < mFullText.length();
    }

    /**
     * Where the given number of lines of the text end at this width: lines break at newlines and
     * wherever the next character would no longer fit (measured with the view's paint).
     */
    private int lineEnd(CharSequence text, int width, int lines) {
        Paint paint = getPaint();
        int start = 0;
        int length = text.length();
        for (int line = 0; line < lines && start < length; line++) {
            int newline = TextUtils.indexOf(text, '\n', start);
            int paragraphEnd = newline < 0 ? length : newline;
            // Longest run from start that fits, found by halving; at least one character a line.
            int low = start + 1;
            int high = paragraphEnd;
            int fit = Math.min(low, paragraphEnd);
            while (low <= high) {
                int mid = (low + high) >>> 1;
                if (paint.measureText(text, start, mid) <= width) {
                    fit = mid;
                    low = mid + 1;
                } else {
                    high = mid - 1;
                }
            }
            start = fit;
            if (start == paragraphEnd && newline >= 0) {
                start++;
            }
        }
        return start;
    }

    /** Shows the full text until the width is known; then the collapsed or expanded form. */
    private void show(BufferType type) {
        int width = textWidth();
        CharSequence shown = mFullText == null ? "" : mFullText;
        if (isLong(width)) {
            mShownWidth = getWidth();
            if (mExpanded) {
                shown = mFullText + COLLAPSE;
            } else {
                int end = lineEnd(mFullText, width, COLLAPSED_LINES);
                String suffix = "..." + EXPAND;
                // Cut back until the head and the suffix fit in the collapsed lines.
                while (end > 0) {
                    String candidate = mFullText.subSequence(0, end).toString().trim() + suffix;
                    if (lineEnd(candidate, width, COLLAPSED_LINES) >= candidate.length()) {
                        break;
                    }
                    end--;
                }
                shown = mFullText.subSequence(0, end).toString().trim() + suffix;
            }
        } else if (width > 0) {
            mShownWidth = getWidth();
        }
        mSettingText = true;
        try {
            super.setText(shown, type);
        } finally {
            mSettingText = false;
        }
    }
}
