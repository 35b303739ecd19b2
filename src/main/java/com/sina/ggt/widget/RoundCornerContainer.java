package com.sina.ggt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Clips children to a rectangle with 4dp rounded corners by masking their pixels after they draw.
 */
public class RoundCornerContainer extends RelativeLayout {

    private float radius;

    private Paint clipPaint;

    public RoundCornerContainer(Context context) {
        super(context);
        init(context);
    }

    public RoundCornerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoundCornerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        setWillNotDraw(false);

        // The hardware layer gives the view its own offscreen buffer, so the mask erases only this
        // view's pixels and not what lies behind it.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private Paint getMaskPaint() {
        if (clipPaint == null) {
            clipPaint = new Paint();
            clipPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            // DST_OUT erases drawn pixels where the inverse mask path covers, so the corner areas
            // outside the rounded rect become transparent.
            clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }
        return clipPaint;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        final int width = getWidth();

        final int height = getHeight();

        // At zero width or height there is nothing to mask, so children draw unclipped.
        if (width == 0 || height == 0){
            super.dispatchDraw(canvas);
            return;
        }

        RectF pathRectF = new RectF(0, 0, width, height);

        // Children must draw before the mask so that the mask trims them.
        super.dispatchDraw(canvas);

        Path path = new Path();

        path.addRoundRect(pathRectF, radius, radius, Path.Direction.CCW);
        path.setFillType(Path.FillType.INVERSE_WINDING);

        canvas.drawPath(path, getMaskPaint());
    }

}
