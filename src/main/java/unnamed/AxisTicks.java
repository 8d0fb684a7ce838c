/*
 * Computes evenly spaced axis tick values between two bounds: tickBounds picks a rounded step with
 * niceStep and snaps the end ticks inside the range, then generateTicks steps from first to last.
 */
package unnamed;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class AxisTicks {

    private static final NumberFormat formatter = NumberFormat.getNumberInstance();

    // rounds the span up to 2, 5 or 10 times its power of ten
    private static double niceStep(double span) {
        int thresh = (int)Math.floor(Math.log10(span));
        double mult = span * Math.pow(10, -thresh);
        double step = 5.0;

        if (mult > 5.0) {
            step = 10.0;
        } else if (!(mult > 2.0)) {
            if (mult > 1.0) {
                step = 2.0;
            } else {
                step = mult;
            }
        }

        return step * Math.pow(10, thresh);
    }

    public static List generateTicks(double min, double max, int maxTicks) {
        var ticks = new ArrayList<Double>();
        if (maxTicks > 0) {
            formatter.setMaximumFractionDigits(5);
            double[] bounds = tickBounds(min, max, maxTicks);
            // Equal bounds give a zero step, so 0.0/0 is NaN and casts to 0, yielding one tick;
            // reversed bounds divide a negative span by a negative step, keeping the count
            // positive.
            int n = 1 + (int)((bounds[1] - bounds[0]) / bounds[2]);
            for (int i=0; i < n; i++) {
                var v = bounds[0] + i * bounds[2];
                try {
                    // Rounding to five fraction digits strips accumulated floating-point error,
                    // e.g. 0.30000000000000004 becomes 0.3; on a parse failure the raw value is
                    // kept.
                    v = formatter.parse(formatter.format(v)).doubleValue();
                } catch (ParseException e) {
                }
                ticks.add(v);
            }
        }

        return ticks;
    }

    private static double[] tickBounds(double axisMin, double axisMax, int maxTicks) {
        final double EPS = 1e-7f; // tolerance

        if (Math.abs(axisMin - axisMax) < EPS) {
            return new double[]{ axisMin, axisMin, 0 };
        }

        boolean swap = false;
        if (axisMin > axisMax) {
            // swap values
            var temp = axisMax;
            axisMax = axisMin;
            axisMin = temp;
            swap = true;
        }

        // Example: min 0.3, max 4.1, maxTicks 5 gives span 0.76, step 1.0, ticks 1 to 4.
        double step = niceStep(
                Math.abs(axisMax - axisMin) / maxTicks
        );
        // outermost ticks that still lie inside the range
        double axisUpper = step * Math.floor(axisMax / step);
        double axisLower = step * Math.ceil(axisMin / step);

        if (swap) {
            // Reversed input gives a descending run from the upper tick with a negated step.
            return new double[]{ axisUpper, axisLower, -1.0 * step };
        } else {
            return new double[]{ axisLower, axisUpper, step };
        }
    }
}
