/*
 * Draws a filled shape, rectangular by default or oval after round(), with a white bold text
 * centred on it. Instances come only from the builder, which picks the shape and hands shape, text
 * and fill colour to the private constructor. The fill colour goes on the ShapeDrawable's own
 * paint, and the text uses a separate paint.
 */
package mx.welrivex.util.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * A solid shape with a short text centred on it (e.g. a round badge with a count).
 */
public class TextDrawable extends ShapeDrawable {

    /**
     * Used as the intrinsic size and as the fallback width or height when the bounds are empty.
     */
    private static final int DEFAULT_SIZE = 48;

    private final String text;
    private final Paint textPaint;

    private TextDrawable(Shape shape, String text, int color) {
        super(shape);
        this.text = text;
        getPaint().setColor(color);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public String getText() {
        return text;
    }

    public static IBuilder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        int width = bounds.width() > 0 ? bounds.width() : DEFAULT_SIZE;
        int height = bounds.height() > 0 ? bounds.height() : DEFAULT_SIZE;
        // Text height follows the smaller side: bounds of 100×60 give a 30 px text size.
        textPaint.setTextSize(Math.min(width, height) / 2f);
        // ascent is negative, so subtracting the mean of descent and ascent moves the baseline
        // down until the glyphs sit vertically centred; the centre alignment set in the
        // constructor, with x at the middle, centres them horizontally.
        float y = bounds.top + height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, bounds.left + width / 2f, y, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return DEFAULT_SIZE;
    }

    @Override
    public int getIntrinsicHeight() {
        return DEFAULT_SIZE;
    }

    public interface IBuilder {
        IBuilder round();

        TextDrawable build(String text, int color);
    }

    private static class Builder implements IBuilder {
        private Shape shape = new RectShape();

        @Override
        public IBuilder round() {
            // Replaces the shape for every later build call on this builder.
            shape = new OvalShape();
            return this;
        }

        @Override
        public TextDrawable build(String text, int color) {
            return new TextDrawable(shape, text, color);
        }
    }
}
