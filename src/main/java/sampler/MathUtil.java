package sampler;

/**
 * Small arithmetic helpers.
 */
final class MathUtil {

    private MathUtil() {
    }

    /**
     * Rounds toward negative infinity, so -0.5 gives -1 and 16.9 gives 16.
     */
    static int floor(double value) {
        int i = (int) value;
        return value < i ? i - 1 : i;
    }
}
