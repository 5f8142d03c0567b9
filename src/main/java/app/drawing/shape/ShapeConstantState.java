/*
 * Holds the shape and paint settings that its drawables share, and newDrawable builds a
 * GamesTaskRunner bound to this state on each call. The copy constructor copies every field:
 * bounds gets a new Rect, while the Shape, ShapeStateSpec and color lists stay shared references.
 */
package app.drawing.shape;

import shapespec.ShapeStateSpec;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ShapeConstantState extends Drawable.ConstantState {
    public Shape shape;
    public ShapeStateSpec shapeState;
    public float radius;

    public ColorStateList tintList = null;
    public ColorStateList strokeTintList = null;
    public ColorStateList fillTintList = null;
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    public Rect bounds = null;

    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public int alpha = 255;
    public float skewX = 0.0f;
    public float skewY = 0.0f;
    public int flags = 0;
    public int strokeFlags = 0;
    public Paint.Style paintStyle = Paint.Style.FILL_AND_STROKE;

    public ShapeConstantState(Shape shape) {
        this.shape = shape;
        this.shapeState = null;
    }

    public ShapeConstantState(ShapeConstantState c) {
        this.shape = c.shape;
        this.shapeState = c.shapeState;
        this.radius = c.radius;
        this.tintList = c.tintList;
        this.strokeTintList = c.strokeTintList;
        this.tintMode = c.tintMode;
        this.fillTintList = c.fillTintList;
        this.alpha = c.alpha;
        this.scaleX = c.scaleX;
        this.strokeFlags = c.strokeFlags;
        this.scaleY = c.scaleY;
        this.skewX = c.skewX;
        this.skewY = c.skewY;
        this.flags = c.flags;
        this.paintStyle = c.paintStyle;
        // A null bounds stays null in the copy; a non-null one is duplicated, so later edits to
        // either Rect do not reach the other.
        if (c.bounds != null) {
            this.bounds = new Rect(c.bounds);
        }
    }

    @Override
    public Drawable newDrawable() {
        // The drawable is given this state object and starts with mutated set to true.
        GamesTaskRunner shapeDrawable = new GamesTaskRunner(this);
        shapeDrawable.mutated = true;
        return shapeDrawable;
    }

    @Override
    public final int getChangingConfigurations() {
        return 0;
    }
}
