/*
 * Holds an integer rectangle from layout data as x, y, width and height, built from strings,
 * floats or ints. Strings are parsed leniently, so decimal values are truncated and unreadable
 * ones become 0. The rectangle converts to an Android Rect or RectF, optionally scaled by a
 * factor, and the "x y w h" text written by serilealize is read back by create or deserialize.
 * Equality and hashing compare all four fields.
 */
package com.evsanor.pressreader.android.core.layout;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

public class LayoutRect {

    public int x;
    public int y;
    public int width;
    public int height;

    // Sometimes coordinates stored as float,
    // wrongly parsed as int and put wrong value so we parse them as float and cast to int to avoid broken coordinates.
    private LayoutRect(String rect) {
        // Splits on single spaces, so doubled spaces yield empty parts that parse as 0: "1  2 3 4"
        // gives x 1, y 0, width 2, height 3; fewer than four parts throws.
        String[] coords = rect.split(" ");
        init(coords[0], coords[1], coords[2], coords[3]);
    }

    public LayoutRect(String x, String y, String width, String height) {
        init(x, y, width, height);
    }

    public LayoutRect(RectF rect) {
        x = (int) rect.left;
        y = (int) rect.top;
        width = (int) rect.width();
        height = (int) rect.height();
    }

    public LayoutRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    private void init(String x, String y, String width, String height) {
        this.x = parseString(x);
        this.y = parseString(y);
        this.width = parseString(width);
        this.height = parseString(height);
    }

    private int parseString(String s) {
        // Values without a comma or dot go through parseInt; anything else, or an integer result
        // of 0, is retried as a float and truncated toward zero: "12.7" gives 12, "-3.9" gives -3,
        // "1,5" and "abc" give 0.
        int result = 0;
        if (!TextUtils.isEmpty(s)) {
            if (!s.contains(",") && !s.contains(".")) {
                try {
                    result = Integer.parseInt(s);
                } catch (Throwable ignored) {
                }
            }
            if (result == 0) {
                try {
                    float f = Float.parseFloat(s);
                    result = (int) f;
                } catch (Throwable ignored) {

                }
            }
        }
        return result;
    }

    public int getSize() {
        return width * height;
    }

    /**
     * Returns null instead of throwing when the string cannot be split into four parts.
     */
    public static LayoutRect create(String rect) {
        LayoutRect result = null;
        try {
            result = new LayoutRect(rect);
        } catch (Exception ignored) {
        }
        return result;
    }

    public Rect getRect() {
        return new Rect(x, y, x + width, y + height);
    }

    public RectF getRectF(float laySh) {
        return new RectF(x * laySh, y * laySh, (x + width) * laySh, (y + height) * laySh);
    }

    public Rect getRect(float laySh) {
        // Each edge is scaled and then truncated on its own, e.g. x 3 and width 3 at factor 1.5
        // give left 4 and right 9.
        return new Rect((int) (x * laySh), (int) (y * laySh), (int) ((x + width) * laySh), (int) ((y + height) * laySh));
    }

    public boolean contains(int x, int y) {
        // Both edges are inclusive: with x 10 and width 5, points at x 10 through 15 count as
        // inside.
        return !(x < this.x || x > this.x + width || y < this.y || y > this.y + height);
    }

    /**
     * Serialize the LayourRect to string
     * The string format is "x y w h"
     *
     * @return The serialized string
     */
    public String serilealize() {
        return x + " " + y + " " + width + " " + height;
    }

    /**
     * Deserialize the LayourRect from string
     *
     * @param input The input string, in the format "x y w h"
     */
    public void deserialize(String input) {
        // Unlike create, input with fewer than four parts throws here.
        String[] coords = input.split(" ");
        init(coords[0], coords[1], coords[2], coords[3]);
    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares, so equal rectangles hash alike.
        int result = this.x;
        result = 31 * result + this.y;
        result = 31 * result + this.width;
        result = 31 * result + this.height;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final LayoutRect other = (LayoutRect) obj;
        if (this.x != other.x) {
            return false;
        }
        if (this.y != other.y) {
            return false;
        }
        if (this.width != other.width) {
            return false;
        }
        if (this.height != other.height) {
            return false;
        }
        return true;
    }
}
