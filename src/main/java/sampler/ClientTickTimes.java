package sampler;

/**
 * A copy of the client's tick ring buffers in ms, oldest first; empty on a dedicated server.
 */
final class ClientTickTimes {
    final double[] ticks;
    final double[] times;
    final double[] renders;

    ClientTickTimes() {
        this(new double[0], new double[0], new double[0]);
    }

    ClientTickTimes(double[] ticks, double[] times, double[] renders) {
        this.ticks = ticks;
        this.times = times;
        this.renders = renders;
    }
}
