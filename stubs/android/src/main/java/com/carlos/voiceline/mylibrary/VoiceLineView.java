// Replacement for the voiceline library's VoiceLineView: waves whose height follows the last volume given, easing back to a flat line.
package com.carlos.voiceline.mylibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class VoiceLineView extends View {
    // The only way this view draws: waves across a middle line.
    private static final int MODE_LINE = 2;
    // A volume of this or more fills the height.
    private static final float MAX_VOLUME = 10;
    private static final int WAVES = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float targetLevel;
    private float level;
    private float phase;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0xEB, 0x34, 0x71));
    }

    public int getMode() {
        return MODE_LINE;
    }

    public void setVolume(int volume) {
        targetLevel = Math.max(0, Math.min(1, volume / MAX_VOLUME));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float middle = getHeight() / 2f;
        level += (targetLevel - level) * 0.2f;
        // Without new volumes the waves die down.
        targetLevel *= 0.95f;
        phase += 0.35f;
        for (int wave = 0; wave < WAVES; wave++) {
            float amplitude = level * middle * (1 - wave / (float) WAVES);
            paint.setAlpha(255 - wave * 70);
            path.reset();
            for (float x = 0; x <= width; x += 4) {
                // Zero at both ends, highest in the middle.
                float envelope = (float) Math.sin(Math.PI * x / Math.max(1, width));
                float y = middle + amplitude * envelope
                        * (float) Math.sin(x / Math.max(1, width) * 4 * Math.PI + phase + wave);
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
        }
        if (level > 0.01f || targetLevel > 0.01f) {
            postInvalidateDelayed(30);
        }
    }
}
