/*
 * Draws an avatar by stacking up to four bitmaps, each stretched over the whole view. Each setter
 * stores its bitmap and calls invalidate so that onDraw repaints. onDraw paints body, then top,
 * beard and hair, so later layers cover earlier ones.
 */
package uk.lansadex.lifesimulatorpro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AvatarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap body, top, beard, hair;

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBody(Bitmap bitmap) {
        this.body = bitmap;
        invalidate();
    }

    public void setTop(Bitmap bitmap) {
        this.top = bitmap;
        invalidate();
    }

    public void setBeard(Bitmap bitmap) {
        this.beard = bitmap;
        invalidate();
    }

    public void setHair(Bitmap bitmap) {
        this.hair = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Without a body bitmap nothing is drawn, even if the other layers are set.
        if (body == null) return;

        canvas.save();
        canvas.scale(1.0f, 1.0f, getWidth() / 2f, 0);

        // Draw layers
        drawLayer(canvas, body);
        drawLayer(canvas, top);
        drawLayer(canvas, beard);
        drawLayer(canvas, hair);

        canvas.restore();
    }

    private void drawLayer(Canvas canvas, Bitmap bitmap) {
        // Null or recycled layers are skipped, since drawing a recycled bitmap throws.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, new RectF(0, 0, getWidth(), getHeight()), paint);
        }
    }
}
