package sampler;

/**
 * What RenderUpdatesRenderer draws through a fresh change besides its box: nothing, a cross of
 * three long strips, or a beam up to the build limit.
 */
final class OutlineMode {
    static final int NONE = 0;
    static final int CROSS = 1;
    static final int BEAM = 2;

    private OutlineMode() {
    }
}
