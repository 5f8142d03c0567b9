/*
 * Handles a pan by rotating with the product panX * panY as the first argument. It then translates
 * by that same product along x and by zero along y, since sin 90° is 1 and sin 0° is 0.
 */
package app.drawing.shape;

import app.render.RenderUtils;

public final class ShapeRotationDrawer extends RenderUtils {
    @Override
    public final void onPanChanged(UrlChecks checks, float panX, float panY) {
        checks.rotate(panX * panY, 180.0F, 90.0F);
        double perpAngle = Math.toRadians(90.0F);
        double baseAngle = Math.toRadians(0.0F);
        checks.translate((float)(Math.sin(perpAngle) * (double)panY * (double)panX),
                         (float)(Math.sin(baseAngle) * (double)panY * (double)panX));
    }
}
