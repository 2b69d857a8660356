/*
 * Stand-in for the WaveLoadingView library (me.itangqi.waveloadingview), which no registry here
 * serves: a circle filled up to the progress value, its surface a moving wave, with the centre
 * title on top. Only the members BatteryFragment calls, the XML constructor and two getters.
 */
package me.itangqi.waveloadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A stub that samples a sine surface every 2 px, clips it to a circle, then draws a white ring and
 * the centred title.
 */
public class WaveLoadingView extends View {

    public enum ShapeType {
        CIRCLE
    }

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();
    private final ValueAnimator shift = ValueAnimator.ofFloat(0f, 1f);
    private String centerTitle = "";
    private int progressValue;
    private float waveShiftRatio;
    private int amplitudeRatio = 50;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
        borderPaint.setColor(Color.WHITE);
        wavePaint.setColor(Color.rgb(0x00, 0xC8, 0x53));
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The shape is ignored and onDraw always draws a circle, unlike the library, which draws the
     * chosen ShapeType.
     */
    public void setShapeType(ShapeType shapeType) {
        invalidate();
    }

    public void setCenterTitleSize(float size) {
        titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setWaveShiftRatio(float ratio) {
        waveShiftRatio = ratio % 1;
        invalidate();
    }

    /** 0 is a flat surface, 100 a wave a tenth of the view's height high. */
    public void setAmplitudeRatio(int ratio) {
        amplitudeRatio = ratio;
        invalidate();
    }

    public void setCenterTitle(String title) {
        centerTitle = title;
        invalidate();
    }

    public String getCenterTitle() {
        return centerTitle;
    }

    /** The fill level in percent, 0 to 100. */
    public void setProgressValue(int progress) {
        progressValue = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgressValue() {
        return progressValue;
    }

    /** Moves the wave sideways, one wave length every two seconds, until the view is detached. */
    public void startAnimation() {
        shift.setDuration(2000);
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setInterpolator(new LinearInterpolator());
        shift.addUpdateListener(animation -> setWaveShiftRatio((float) animation.getAnimatedValue()));
        shift.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        shift.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float radius = size / 2 - borderPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float surface = cy + radius - 2 * radius * progressValue / 100f;
        float amplitude = size * amplitudeRatio / 1000f;

        wavePath.reset();
        wavePath.moveTo(cx - radius, cy + radius);
        for (float x = cx - radius; x <= cx + radius; x += 2) {
            double phase = 2 * Math.PI * ((x - cx + radius) / (2 * radius) + waveShiftRatio);
            wavePath.lineTo(x, surface + (float) (amplitude * Math.sin(phase)));
        }
        wavePath.lineTo(cx + radius, cy + radius);
        wavePath.close();

        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, borderPaint);
        canvas.drawText(centerTitle, cx, cy - (titlePaint.descent() + titlePaint.ascent()) / 2,
                titlePaint);
    }
}
