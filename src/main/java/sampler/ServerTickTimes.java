package sampler;

/** A copy of the server's tick ring buffers in ms, oldest first: tick periods and busy times. */
final class ServerTickTimes {
    final double[] ticks;
    final double[] times;

    ServerTickTimes(double[] ticks, double[] times) {
        this.ticks = ticks;
        this.times = times;
    }
}
