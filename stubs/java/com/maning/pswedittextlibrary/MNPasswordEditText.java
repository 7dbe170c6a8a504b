// Stand-in for MNPasswordEditText (com.maning.pswedittextlibrary.MNPasswordEditText): an EditText
// drawn as a row of boxes, one per allowed character (android:maxLength, else 6), each showing the
// character typed into it. The box for the next character is outlined in blue.
package com.maning.pswedittextlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MNPasswordEditText extends AppCompatEditText {
    private static final int BORDER_COLOR = Color.parseColor("#CCCCCC");
    private static final int CURRENT_COLOR = Color.parseColor("#3D95FB");

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public MNPasswordEditText(Context context) {
        super(context);
        init();
    }

    public MNPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MNPasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only the standard EditText attributes take effect here; the library's own styling attributes
     * are not read, so the boxes always use the fixed colours and sizes above.
     */
    private void init() {
        setBackground(null);
        setCursorVisible(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private int boxCount() {
        InputFilter[] filters = getFilters();
        if (filters != null) {
            for (InputFilter filter : filters) {
                if (filter instanceof InputFilter.LengthFilter) {
                    return ((InputFilter.LengthFilter) filter).getMax();
                }
            }
        }
        return 6;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = boxCount();
        if (count <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float gap = 8 * density;
        float stroke = borderPaint.getStrokeWidth();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float boxWidth = (width - gap * (count - 1)) / count;
        Editable text = getText();
        int length = text == null ? 0 : text.length();

        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = getPaddingTop() + height / 2 - (fm.ascent + fm.descent) / 2;

        for (int i = 0; i < count; i++) {
            float left = getPaddingLeft() + i * (boxWidth + gap);
            box.set(left + stroke / 2, getPaddingTop() + stroke / 2,
                    left + boxWidth - stroke / 2, getPaddingTop() + height - stroke / 2);
            borderPaint.setColor(i == length ? CURRENT_COLOR : BORDER_COLOR);
            canvas.drawRoundRect(box, 4 * density, 4 * density, borderPaint);
            if (i < length) {
                canvas.drawText(String.valueOf(text.charAt(i)), box.centerX(), baseline, textPaint);
            }
        }
    }
}
