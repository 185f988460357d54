// Stand-in for the StickySwitch library, which no registry here serves: track + knob; a click flips the side.
package io.ghyeok.stickyswitch.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class StickySwitch extends View {
    public enum Direction { LEFT, RIGHT }
    public interface OnSelectedChangeListener { void onSelectedChange(Direction direction, String text); }

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG), knob = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private Direction direction = Direction.LEFT;
    private OnSelectedChangeListener listener;

    public StickySwitch(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public StickySwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        track.setColor(0xFFE0E0E0);
        knob.setColor(0xFFFF5722);
    }

    public void setTypeFace(Typeface typeface) { }

    public void setDirection(Direction direction) {
        this.direction = direction;
        invalidate();
    }

    public Direction getDirection() { return direction; }
    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) { this.listener = listener; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) { performClick(); }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        direction = direction == Direction.LEFT ? Direction.RIGHT : Direction.LEFT;
        invalidate();
        if (listener != null) { listener.onSelectedChange(direction, direction.name()); }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), r = getHeight() / 2f;
        box.set(0, 0, w, 2 * r);
        canvas.drawRoundRect(box, r, r, track);
        canvas.drawCircle(direction == Direction.LEFT ? r : w - r, r, r * 0.8f, knob);
    }
}
