/*
 * Traces a regular polygon into one reusable Path. Each build call resets the path and then
 * overwrites it, so earlier results returned by getPath change too.
 */
package com.lw.revolutionarylauncher4.common.shape;

import android.graphics.Path;

/** The outline of a regular polygon with a corner at the top. */
public class PolygonPath {

    private final Path path = new Path();

    public PolygonPath build(int centerX, int centerY, int radius, int sides) {
        path.reset();
        for (int i = 0; i < sides; i++) {
            // Starting at -π/2 puts the first corner straight up, since y grows downward; with 4
            // sides and radius 10 around (0,0), the corners are (0,-10), (10,0), (0,10) and
            // (-10,0).
            double angle = -Math.PI / 2 + 2 * Math.PI * i / sides;
            float x = (float) (centerX + radius * Math.cos(angle));
            float y = (float) (centerY + radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return this;
    }

    public Path getPath() {
        return path;
    }
}
