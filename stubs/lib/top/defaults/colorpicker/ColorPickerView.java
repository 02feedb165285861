package top.defaults.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the colorpicker library's ColorPickerView (not served): a colour wheel whose angle
 * gives the hue and whose distance from the centre gives the saturation (full value). A touch
 * picks the colour under the finger and tells the subscribed observers (from the user, to be
 * passed on); {@link #reset()} goes back to the colour set by {@link #setInitialColor(int)}.
 */
public class ColorPickerView extends View {

    private final List<ColorObserver> observers = new ArrayList<>();
    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int initialColor = Color.WHITE;
    private int color = Color.WHITE;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setStrokeWidth(4f);
        selectorPaint.setColor(Color.DKGRAY);
    }

    public void subscribe(ColorObserver observer) {
        observers.add(observer);
    }

    public void setInitialColor(int color) {
        initialColor = color;
    }

    /** Goes back to the initial colour and tells the observers (not from the user). */
    public void reset() {
        color = 0xff000000 | initialColor;
        notifyColor(false);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                color = colorAt(event.getX(), event.getY());
                notifyColor(true);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Colour at a point: hue from the angle around the centre, saturation from the distance. */
    private int colorAt(float x, float y) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.max(1f, Math.min(cx, cy));
        double dx = x - cx;
        double dy = y - cy;
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        float saturation = (float) Math.min(1.0, Math.hypot(dx, dy) / radius);
        return Color.HSVToColor(new float[]{hue, saturation, 1f});
    }

    private void notifyColor(boolean fromUser) {
        for (ColorObserver observer : observers) {
            observer.onColor(color, fromUser, true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        if (radius <= 0) {
            return;
        }
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60f % 360, 1f, 1f});
        }
        wheelPaint.setShader(new SweepGradient(cx, cy, hues, null));
        canvas.drawCircle(cx, cy, radius, wheelPaint);
        wheelPaint.setShader(new RadialGradient(cx, cy, radius, Color.WHITE, 0x00ffffff, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, radius, wheelPaint);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        double angle = Math.toRadians(hsv[0]);
        float sx = (float) (cx + Math.cos(angle) * hsv[1] * radius);
        float sy = (float) (cy + Math.sin(angle) * hsv[1] * radius);
        canvas.drawCircle(sx, sy, 12f, selectorPaint);
    }
}
