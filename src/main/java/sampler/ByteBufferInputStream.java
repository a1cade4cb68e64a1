/*
 * Adapts a ByteBuffer to the InputStream interface by reading straight from it. Every read moves
 * the buffer's position, and the stream ends once the limit is reached.
 */
package sampler;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Reads the bytes between a buffer's position and its limit, advancing the position.
 */
final class ByteBufferInputStream extends InputStream {

    private final ByteBuffer buffer;

    ByteBufferInputStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public final int read() {
        // The mask keeps bytes 128 to 255 from turning negative, which callers would take for the
        // end-of-stream -1.
        return buffer.hasRemaining() ? buffer.get() & 0xff : -1;
    }

    @Override
    public final int read(byte[] b, int off, int len) {
        if (len == 0)
            return 0;
        if (!buffer.hasRemaining())
            return -1;
        len = Math.min(len, buffer.remaining());
        buffer.get(b, off, len);
        return len;
    }

    @Override
    public final int available() {
        return buffer.remaining();
    }
}
