// Replacement for MagicIndicator's ArgbEvaluatorHolder: only the members the app calls.
package net.lucode.hackware.magicindicator.buildins;

public class ArgbEvaluatorHolder {
    /** Blends each ARGB channel linearly from startValue (fraction 0) to endValue (fraction 1). */
    public static int eval(float fraction, int startValue, int endValue) {
        int result = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int s = (startValue >> shift) & 0xff, e = (endValue >> shift) & 0xff;
            result |= ((int) (s + (e - s) * fraction) & 0xff) << shift;
        }
        return result;
    }
}
