package com.cynotro.jiji.animation;

import android.view.animation.Interpolator;

/**
 * This class can be used when you want the interpolation to vary with
 * a cosine function. To use it in an animation use
 * <pre class="prettyprint">
 * Animation a = ...;
 * a.setInterpolator(new CosineInterpolator());
 * </pre>
 *
 */
public class CosineInterpolator implements Interpolator {

    public CosineInterpolator() {
    }

    @Override
    public float getInterpolation(float input) {
        // Maps input 0 to (cos(π) + 1) / 2 = 0, 0.5 to 0.5 and 1 to (cos(2π) + 1) / 2 = 1, so the
        // output runs from 0 to 1.
        return (float)(Math.cos((1 + input) * Math.PI) / 2.0) + 0.5f;
    }

}
