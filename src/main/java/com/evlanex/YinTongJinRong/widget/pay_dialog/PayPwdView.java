/*
 * A six-digit numeric input that hides the normal EditText look and draws its own row of six
 * rounded boxes, with each entered digit centred in its box. A TextWatcher redraws the view after
 * every change and, whenever the text reaches six characters, hands it to the callback set through
 * setInputCallBack. onDraw reads the current text on each pass, so the view keeps no digit state
 * of its own, and clearResult simply empties the text.
 */
package com.evlanex.YinTongJinRong.widget.pay_dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 6 位验证码输入框：画 6 个格子，输满 6 位回调 InputCallBack.onInputFinish
 */
public class PayPwdView extends AppCompatEditText {

    /**
     * Used both by the LengthFilter and by onDraw's box count, so the limit and the number of
     * boxes always match.
     */
    private static final int LENGTH = 6;

    /**
     * Created once and reused on every draw; onDraw resets boxPaint's colour for each box.
     */
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Null until setInputCallBack is called; the watcher skips the callback while it is null.
     */
    private InputCallBack inputCallBack;

    public PayPwdView(Context context) {
        this(context, null);
    }

    public PayPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2);
        textPaint.setColor(Color.parseColor("#222222"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Set in scaled pixels, so the digit size follows the user's font-size setting.
        textPaint.setTextSize(22 * getResources().getDisplayMetrics().scaledDensity);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                // Fires every time the text becomes exactly six long, including after clearResult
                // and retyping; the LengthFilter keeps it from going past six.
                if (s.length() == LENGTH && inputCallBack != null) {
                    inputCallBack.onInputFinish(s.toString());
                }
            }
        });
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        this.inputCallBack = inputCallBack;
    }

    /**
     * 清空已输入的内容
     */
    public void clearResult() {
        // The watcher still runs here, so the boxes redraw empty; with length 0 no callback fires.
        setText("");
    }

    /**
     * super.onDraw is not called, so the EditText's own text and cursor never appear; only these
     * boxes and digits do.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 8 * getResources().getDisplayMetrics().density;
        // Example: a 360 px wide view at density 2 gives a gap of 16, so each box is (360 - 80) /
        // 6 ≈ 46.7 px wide.
        float width = (getWidth() - gap * (LENGTH - 1)) / LENGTH;
        float height = getHeight();
        CharSequence text = getText() == null ? "" : getText();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so this centres the glyphs vertically in the box height.
        float baseline = height / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < LENGTH; i++) {
            float left = i * (width + gap);
            // The 1 px inset keeps the 2 px stroke inside the view's bounds.
            rect.set(left + 1, 1, left + width - 1, height - 1);
            // The box at index text.length(), the next one to fill, is highlighted; once all six
            // are filled no box is highlighted.
            boxPaint.setColor(i == text.length() ? Color.parseColor("#2F7CF6") : Color.parseColor("#CCCCCC"));
            canvas.drawRoundRect(rect, 6, 6, boxPaint);
            if (i < text.length()) {
                canvas.drawText(String.valueOf(text.charAt(i)), left + width / 2f, baseline, textPaint);
            }
        }
    }

    /**
     * 输满 6 位时回调
     */
    public interface InputCallBack {
        void onInputFinish(String result);
    }
}
