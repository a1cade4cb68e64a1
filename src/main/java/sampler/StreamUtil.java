package sampler;

import java.io.DataOutput;
import java.io.IOException;

/** Compact encoding of counts and indices in report files. */
final class StreamUtil {
    private StreamUtil() {
    }

    /** Writes the value as an unsigned varint: 7 bits a byte, low bits first, high bit = more. */
    static void write(DataOutput out, int value) throws IOException {
        while ((value & ~0x7f) != 0) {
            out.writeByte(value & 0x7f | 0x80);
            value >>>= 7;
        }
        out.writeByte(value);
    }
}
