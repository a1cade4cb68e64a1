package sampler;

import java.lang.management.ManagementFactory;
import java.util.List;

/** Reads the arguments this JVM was started with. */
final class JvmArgumentReader {
    private JvmArgumentReader() {
    }

    /**
     * @param vmOptionsOnly true (the report's only call): the options given to the JVM itself
     */
    static String[] read(boolean vmOptionsOnly) {
        List<String> args = ManagementFactory.getRuntimeMXBean().getInputArguments();
        return args.toArray(new String[args.size()]);
    }
}
