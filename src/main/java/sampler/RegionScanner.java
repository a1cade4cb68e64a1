package sampler;

import java.nio.ByteBuffer;

/**
 * The per-thread buffers and the batch size shared by the region file readers of `find`.
 */
final class RegionScanner {

    private RegionScanner() {
    }

    /** Holds a region file's location table: 1024 ints, one per chunk slot. */
    static final ThreadLocal<ByteBuffer> headerBuffer = new ThreadLocal<ByteBuffer>() {
        @Override
        protected ByteBuffer initialValue() {
            return ByteBuffer.allocate(4096);
        }
    };

    /** Holds one chunk's sectors; a chunk spans at most 255 sectors, less than the buffer's 1 MiB. */
    @SuppressWarnings("unchecked")
    static final ThreadLocal<ByteBuffer> chunkBuffer = new DirectBufferLocal();

    /** Chunks parsed from one region file before their scan tasks are run. */
    static final int chunkBatchSize = 32;
}
