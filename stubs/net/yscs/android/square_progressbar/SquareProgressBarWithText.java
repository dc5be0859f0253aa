/*
 * Stand-in for the square progress bar library, which no registry serves: a small View that
 * draws a square outline whose length follows the progress (0 to 100), in the set colour and
 * width, with its text in the middle.
 */
package net.yscs.android.square_progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

public class SquareProgressBarWithText extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private String text = "";

    public SquareProgressBarWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    /** An opaque bar fills its square black behind the outline. */
    public void setOpacity(boolean opaque) {
        setBackgroundColor(opaque ? Color.BLACK : Color.TRANSPARENT);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setColor(String color) {
        linePaint.setColor(Color.parseColor(color));
        textPaint.setColor(linePaint.getColor());
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** The outline's width in dp. */
    public void setWidth(int width) {
        linePaint.setStrokeWidth(width * getResources().getDisplayMetrics().density);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = linePaint.getStrokeWidth() / 2;
        Path square = new Path();
        square.moveTo(getWidth() / 2f, inset);
        square.lineTo(getWidth() - inset, inset);
        square.lineTo(getWidth() - inset, getHeight() - inset);
        square.lineTo(inset, getHeight() - inset);
        square.lineTo(inset, inset);
        square.close();
        PathMeasure measure = new PathMeasure(square, false);
        Path drawn = new Path();
        measure.getSegment(0, measure.getLength() * progress / 100f, drawn, true);
        canvas.drawPath(drawn, linePaint);
        canvas.drawText(text, getWidth() / 2f, (getHeight() - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
    }
}
