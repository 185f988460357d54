// Stand-in for the StickySwitch library, which no registry here serves: a track with the left and right texts
// from the layout, the selected half filled; a click flips the side.
package io.ghyeok.stickyswitch.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import io.ghyeok.stickyswitch.R;

public class StickySwitch extends View {
    public enum Direction { LEFT, RIGHT }
    public interface OnSelectedChangeListener { void onSelectedChange(Direction direction, String text); }

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG), knob = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final String leftText, rightText;
    private Direction direction = Direction.LEFT;
    private OnSelectedChangeListener listener;

    public StickySwitch(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public StickySwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StickySwitch);
        leftText = a.getString(R.styleable.StickySwitch_leftText);
        rightText = a.getString(R.styleable.StickySwitch_rightText);
        a.recycle();
        track.setColor(0xFFE0E0E0);
        knob.setColor(0xFFD84315);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setTypeFace(Typeface typeface) {
        text.setTypeface(typeface);
        invalidate();
    }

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
        // The side flips at once with no sliding animation, whereas the library animates the knob
        // across.
        direction = direction == Direction.LEFT ? Direction.RIGHT : Direction.LEFT;
        invalidate();
        if (listener != null) { listener.onSelectedChange(direction, direction == Direction.LEFT ? leftText : rightText); }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), r = getHeight() / 2f;
        box.set(0, 0, w, 2 * r);
        canvas.drawRoundRect(box, r, r, track);
        box.set(direction == Direction.LEFT ? 0 : w / 2, 0, direction == Direction.LEFT ? w / 2 : w, 2 * r);
        canvas.drawRoundRect(box, r, r, knob);
        text.setTextSize(r * 0.6f);
        float y = r - (text.descent() + text.ascent()) / 2;
        text.setColor(direction == Direction.LEFT ? 0xFFFFFFFF : 0xFF424242);
        canvas.drawText(leftText, w / 4, y, text);
        text.setColor(direction == Direction.RIGHT ? 0xFFFFFFFF : 0xFF424242);
        canvas.drawText(rightText, 3 * w / 4, y, text);
    }
}
