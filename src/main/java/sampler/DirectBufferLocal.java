package sampler;

import java.nio.ByteBuffer;

/**
 * Each thread gets its own buffer, so using one needs no locking.
 */
final class DirectBufferLocal extends ThreadLocal {

    // one 1 MiB direct buffer per thread
    @Override
    protected final Object initialValue() {
        return ByteBuffer.allocateDirect(1024 * 1024);
    }
}
