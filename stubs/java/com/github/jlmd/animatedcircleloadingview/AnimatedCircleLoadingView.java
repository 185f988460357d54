// Stand-in for the AnimatedCircleLoadingView library, which no registry here serves: arc + percent text; ends at 100.
package com.github.jlmd.animatedcircleloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AnimatedCircleLoadingView extends View {
    public interface AnimationListener { void onAnimationEnd(boolean success); }

    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG), text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private AnimationListener listener;
    private int percent;
    private boolean ended;

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arc.setStyle(Paint.Style.STROKE);
        arc.setColor(0xFF4CAF50);
        text.setColor(0xFF212121);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setAnimationListener(AnimationListener listener) { this.listener = listener; }

    public void startDeterminate() {
        percent = 0;
        ended = false;
        invalidate();
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
        // Reaching 100 calls the listener right away, inside this call, while the library first
        // plays its completion animation and calls the listener when that animation ends.
        if (percent >= 100 && !ended) {
            ended = true;
            if (listener != null) { listener.onAnimationEnd(true); }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2, stroke = r / 6;
        arc.setStrokeWidth(stroke);
        text.setTextSize(r / 2);
        box.set(w / 2 - r + stroke, h / 2 - r + stroke, w / 2 + r - stroke, h / 2 + r - stroke);
        canvas.drawArc(box, -90, 3.6f * Math.min(percent, 100), false, arc);
        canvas.drawText(percent + "%", w / 2, h / 2 + r / 6, text);
    }
}
