/*
 * Draws three bars in a fixed blue, each bar's height following |sin| of a frame counter. It
 * schedules its own next draw every 120 ms while visible, so it animates with no outside timer.
 */
package com.music.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three bars that rise and fall while the view is shown, the mark of the song that is playing.
 */
public class MusicVisualizer extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int frame;

    public MusicVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(30, 136, 229));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is split into five slots, with bars in slots 0, 2 and 4 and gaps between them.
        float barWidth = getWidth() / 5f;
        for (int i = 0; i < 3; i++) {
            // The level runs from 0.3 to 1 of the height, and each bar is three frames ahead of
            // the last so they move out of step. For example, at frame 0 bar 1 gives |sin(0.75)| ≈
            // 0.68, so level ≈ 0.78.
            float level = 0.3f + 0.7f * (float) Math.abs(Math.sin((frame + i * 3) / 4.0));
            float left = barWidth * (2 * i);
            canvas.drawRect(left, getHeight() * (1 - level), left + barWidth, getHeight(), paint);
        }
        frame++;
        // Once the view is hidden the loop stops, and it resumes only when something else triggers
        // a redraw.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(120);
        }
    }
}
