package sampler;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reads the arguments this JVM was started with. */
final class JvmArgumentReader {
    private JvmArgumentReader() {
    }

    /**
     * @param vmOptionsOnly true: only the options given to the JVM itself; false: followed by the
     *                      main class (or jar) and its arguments
     */
    static String[] read(boolean vmOptionsOnly) {
        List<String> args = new ArrayList<String>(ManagementFactory.getRuntimeMXBean().getInputArguments());
        String command = System.getProperty("sun.java.command");
        if (!vmOptionsOnly && command != null) {
            args.addAll(Arrays.asList(command.split(" ")));
        }
        return args.toArray(new String[args.size()]);
    }
}
