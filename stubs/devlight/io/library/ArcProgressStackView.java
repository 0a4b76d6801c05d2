/*
 * Stand-in for the ArcProgressStackView library view (not served on Maven Central): written from
 * the app's calls only. It draws one ring per model, outermost first, each with its background
 * color, its progress in its own color and its title, and animates the progress from 0.
 */
package devlight.io.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class ArcProgressStackView extends View {
    private final List<Model> models = new ArrayList<>();
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private long animationDuration;
    private Interpolator interpolator;
    private float animatedFraction = 1f;

    public ArcProgressStackView(Context context) {
        this(context, null);
    }

    public ArcProgressStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setModels(List<Model> models) {
        this.models.clear();
        this.models.addAll(models);
        invalidate();
    }

    public List<Model> getModels() {
        return models;
    }

    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Runs each arc from 0 to its model's progress over the animation duration.
     */
    public void animateProgress() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animationDuration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (models.isEmpty()) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 2f / (models.size() + 1);
        arcPaint.setStrokeWidth(stroke * 0.8f);
        textPaint.setTextSize(stroke * 0.4f);
        for (int i = 0; i < models.size(); i++) {
            Model model = models.get(i);
            float inset = stroke * (i + 0.5f);
            bounds.set(inset, inset, size - inset, size - inset);
            arcPaint.setColor(model.bgColor);
            canvas.drawArc(bounds, 0, 360, false, arcPaint);
            arcPaint.setColor(model.color);
            canvas.drawArc(bounds, -90, 360 * model.progress / 100f * animatedFraction, false, arcPaint);
            canvas.drawText(model.title, size / 2f + stroke * 0.3f, inset + textPaint.getTextSize() / 3f, textPaint);
        }
    }

    public static class Model {
        private final String title;
        private final float progress;
        private final int bgColor;
        private final int color;

        public Model(String title, float progress, int bgColor, int color) {
            this.title = title;
            this.progress = progress;
            this.bgColor = bgColor;
            this.color = color;
        }
    }
}
