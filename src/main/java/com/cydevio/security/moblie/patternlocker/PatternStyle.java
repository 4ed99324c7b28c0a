/*
 * Holds the colours and line width used to draw a pattern: a normal colour, outer and inner
 * colours for the hit state, outer and inner colours for the error state, and a stroke width. The
 * fields are set only in the constructor and read through getters. equals and hashCode both use
 * all six fields, so two styles built from the same values behave as the same key in hash-based
 * collections.
 */
package com.cydevio.security.moblie.patternlocker;

/**
 * 外形
 */
public final class PatternStyle {
    private int normalColor;
    private int hitOutColor;
    private int hitInnerColor;
    private int errorOutColor;
    private int errorInnerColor;
    private float lineWidth;

    public PatternStyle(int normalColor, int hitOutColor, int hitInnerColor, int errorOutColor, int errorInnerColor, float lineWidth) {
        this.normalColor = normalColor;
        this.hitOutColor = hitOutColor;
        this.hitInnerColor = hitInnerColor;
        this.errorOutColor = errorOutColor;
        this.errorInnerColor = errorInnerColor;
        this.lineWidth = lineWidth;
    }

    public final int getErrorInnerColor() {
        return this.errorInnerColor;
    }

    public final int getErrorOutColor() {
        return this.errorOutColor;
    }

    public final int getHitInnerColor() {
        return this.hitInnerColor;
    }

    public final int getHitOutColor() {
        return this.hitOutColor;
    }

    public final float getLineWidth() {
        return this.lineWidth;
    }

    public final int getNormalColor() {
        return this.normalColor;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PatternStyle) {
                PatternStyle that = (PatternStyle) obj;
                // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which
                // keeps equals consistent with the floatToIntBits hash below.
                return this.normalColor == that.normalColor && this.hitOutColor == that.hitOutColor && this.hitInnerColor == that.hitInnerColor && this.errorOutColor == that.errorOutColor && this.errorInnerColor == that.errorInnerColor && Float.compare(this.lineWidth, that.lineWidth) == 0;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // A 31-multiplier fold over the fields in declaration order, where int overflow simply
        // wraps. For example, all five colours at 1 and a width of 0f give
        // ((((1·31+1)·31+1)·31+1)·31+1)·31 + 0 = 29583455.
        return ((((this.normalColor * 31 + this.hitOutColor) * 31 + this.hitInnerColor) * 31 + this.errorOutColor) * 31 + this.errorInnerColor) * 31 + Float.floatToIntBits(this.lineWidth);
    }

    @Override
    public String toString() {
        return "DefaultStyleDecorator(normalColor=" + this.normalColor + ", hitOutColor=" + this.hitOutColor + ", hitInnerColor=" + this.hitInnerColor + ", errorOutColor=" + this.errorOutColor + ", errorInnerColor=" + this.errorInnerColor + ", lineWidth=" + this.lineWidth + ")";
    }
}
