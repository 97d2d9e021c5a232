/*
 * Places a drawable in text so its vertical center lines up with the center of the surrounding
 * font.
 */
package com.quavavex.jiumayi.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中对齐的ImageSpan
 */
public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            // With ascent -28 and descent 7, fontHeight is 35 and centerY is -28 + 17 = -11. A
            // 40-pixel drawable then sets ascent to -31 and bottom to 9, so the line grows to fit
            // the image around that center.
            int centerY = fmPaint.ascent + fontHeight / 2;

            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }
        // The span's width is the drawable's right bound, so the bounds are expected to start at
        // 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        int fontHeight = fmPaint.descent - fmPaint.ascent;
        // Moves the origin so the drawable's middle sits half a font height above the descent line
        // below baseline y, the same center that getSize uses.
        canvas.translate(x, y + fmPaint.descent - fontHeight / 2 - (d.getBounds().bottom -
                d.getBounds().top) / 2);
        d.draw(canvas);
        canvas.restore();
    }
}
