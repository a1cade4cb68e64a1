/*
 * Writes a plain-text dump of every live JVM thread to a file under the profiler's output
 * directory. createReport picks a fresh time-stamped file and passes it, with the same timestamp,
 * to writeReportWithDate. That method writes a header line, heap usage and mod details, then the
 * threads. collectThreads pairs each ThreadInfo from the thread MXBean with its live Thread object
 * and sorts the records. writeThreads runs three times over that one sorted list, and each
 * record's written flag keeps a thread from appearing twice.
 */
package sampler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.management.LockInfo;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;
import java.lang.management.MonitorInfo;
import java.lang.management.ThreadInfo;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ReportWriter {

    /**
     * Used only to build file names; the dots and underscore keep colons and spaces out of the
     * name.
     */
    private static final DateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss");
    private static final DateFormat headerFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");

    /**
     * Write a report of currently active threads.
     * @param reportName the name of the report, so it can be included in the header
     * @param headerSuffix the suffix appended to the first header line
     * @param dirName the directory name
     * @param filePrefix the file name prefix
     * @param fileSuffix an additional file name suffix or {@code null}
     * @return A {@link File} reference to the report or {@code null} if writing failed.
     */
    public static File createReport(String reportName, String headerSuffix, String dirName, String filePrefix, String fileSuffix) {

        // The report goes into the subdirectory dirName of the profiler's output directory, which
        // is created with its parents if missing; null is returned only when it is neither an
        // existing directory nor creatable.
        File dir = SamplerMod.proxy.getOutputDir();
        if (!(dir = new File(dir, dirName)).isDirectory() && !dir.mkdirs())
            return null;

        // One Date is taken so the file name and the header timestamp match.
        Date date = new Date();
        String baseName = filePrefix + fileNameFormat.format(date);
        if (fileSuffix != null)
            baseName += fileSuffix;
        // If the name is taken, createUniqueFile appends _0, _1 and so on, so earlier reports are
        // not overwritten; it returns null when no name is free or the file can't be created.
        final File result = SamplerUtil.createUniqueFile(dir, baseName, "txt");
        if (result == null) {
            SamplerMod.logger.warn("Can't create new writable file " + baseName + ".txt.");
            return null;
        }

        return ReportWriter.writeReportWithDate(reportName, headerSuffix, result, date);
    }

    /**
     * Write a report of currently active threads.
     * @param reportName the name of the report, so it can be included in the header
     * @param headerSuffix the suffix appended to the first header line
     * @param report a writable {@link File} to store the report in
     * @return the given File or {@code null} if writing failed
     */
    public static File writeReport(String reportName, String headerSuffix, File report) {
        // Here the caller chooses the file, and FileWriter truncates it if it already exists.
        return ReportWriter.writeReportWithDate(reportName, headerSuffix, report, new Date());
    }

    /**
     * Resolves a directory name given by the user: a relative path is taken from the profiler's
     * output directory.
     * @return the canonical directory, which need not exist
     * @throws IOException if the path can't be resolved
     */
    public static File resolveDir(String path) throws IOException {
        File dir = new File(path);
        if (!dir.isAbsolute())
            dir = new File(SamplerMod.proxy.getOutputDir(), path);
        return dir.getCanonicalFile();
    }

    /*
     * Write a report and use a predefined date.
     */
    private static final File writeReportWithDate(String reportName, String headerSuffix, File report, Date date) {

        Writer output = null;

        try {
            output = new FileWriter(report);

            // Threads are gathered once, so the count in the header matches the records written
            // below.
            final List<ThreadRecord> threads = ReportWriter.collectThreads();

            output.write(String.format("%s from %s, %d threads%s.%n", reportName, headerFormat.format(date), threads.size(), headerSuffix));

            MemoryUsage mem = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
            // Sizes are divided by 1,000,000, so MB here is decimal: 2,500,000,000 used bytes show
            // as 2500. The JVM reports -1 for an undefined maximum, which prints as 0.
            output.write(String.format("Heap memory usage: %d / %d MB (max. %d MB).%n", mem.getUsed() / 1000000, mem.getCommitted() / 1000000, mem.getMax() / 1000000));

            output.write(String.format("Created by %s %s (MC %s).%n", "Sampler", "1.69", "1.10"));

            // Server thread first, then Client thread, then every record not yet written, so the
            // two main threads lead the report whatever their place in the sorted list.
            ReportWriter.writeThreads(threads, "Server thread", output);
            ReportWriter.writeThreads(threads, "Client thread", output);
            ReportWriter.writeThreads(threads, null, output);

            output.write('\n');

        } catch (final IOException e) {
            // A failure is logged and gives null, as documented, rather than a partial report.
            SamplerMod.logger.warn(reportName + " write failed.", e);
            return null;
        } finally {
            // Closing in finally releases the file handle on both paths; an error on close is
            // dropped.
            try {
                if (output != null)
                    output.close();
            } catch (final IOException e) {}
        }

        return report;
    }

    /*
     * Collect ThreadInfo and associated Thread instances, sorted.
     */
    private static final List<ThreadRecord> collectThreads() {

        // Both flags ask for locked monitors and ownable synchronizers, which writeThreads prints
        // for each thread.
        ThreadInfo[] threadArray = ManagementFactory.getThreadMXBean().dumpAllThreads(true, true);

        // Walks up from the current thread's group to the root, so enumerate below reaches every
        // thread in the JVM rather than only this group.
        ThreadGroup rootGroup = Thread.currentThread().getThreadGroup();
        for (ThreadGroup parent = rootGroup.getParent(); parent != null; parent = rootGroup.getParent()) {
            rootGroup = parent;
        }

        // Grow the array until all threads fit
        int count = 256;
        Thread[] liveThreads;
        // Each pass allocates twice the last count, and if enumerate fills the array exactly, more
        // threads may exist, so it retries. Starting at 256, the first array holds 512; if all 512
        // slots fill, count becomes 512 and the next array holds 1024.
        do {
            liveThreads = new Thread[count << 1];
        } while ((count = rootGroup.enumerate(liveThreads, true)) == liveThreads.length);

        // Maps thread id to Thread so each ThreadInfo finds its live Thread in one lookup.
        final Map<Long, Thread> threadMap = new HashMap<>(count);
        for (int i = 0; i < count; i++) {
            threadMap.put(liveThreads[i].getId(), liveThreads[i]);
        }

        final List<ThreadRecord> threads = new ArrayList<>(threadArray.length);
        for (final ThreadInfo info : threadArray) {
            Thread handle = threadMap.get(info.getThreadId());
            // A handle is kept only when id and name both match; otherwise the record gets null,
            // and its header line leaves out daemon and priority.
            if (handle != null && !handle.getName().equals(info.getThreadName())) {
                handle = null;
            }
            threads.add(new ThreadRecord(info, handle));
        }

        // Within each of the three write passes, threads appear in this sorted order.
        Collections.sort(threads, new ThreadRecordComparator());

        return threads;
    }

    /*
     * Write all threads matching the given name, or all threads if the name is null.
     * Mark individual ThreadInfos as recorded so they can be skipped with the next pass.
     */
    private static final void writeThreads(final List<ThreadRecord> threads, final String namePrefix, final Writer output) throws IOException {
        for (final ThreadRecord threadInfo : threads) {
            final ThreadInfo info = threadInfo.info;

            // A record is skipped if an earlier pass wrote it, or if a prefix is given and the
            // thread name is not exactly equal to it; a null prefix takes every remaining record.
            if (threadInfo.written || namePrefix != null && !namePrefix.equals(info.getThreadName()))
                continue;

            final Thread thread = threadInfo.thread;
            // Header line: quoted name, #id, then daemon and prio only when a live Thread was
            // matched, e.g. "Worker" #12 daemon prio=5.
            output.write(String.format("%n\"%s\" #%d%s%s%n", info.getThreadName(), info.getThreadId(), (thread != null && thread.isDaemon()) ? " daemon": "", (thread != null) ? " prio=" + thread.getPriority() : ""));

            final LockInfo lock = info.getLockInfo();
            output.write(String.format("%s%s%n", info.getThreadState().name(), (lock != null) ? " waiting on " + lock : ""));

            final StackTraceElement[] stack = info.getStackTrace();
            // Copied into a LinkedList so monitors can be removed through the iterator once
            // printed.
            final List<MonitorInfo> locks = new LinkedList<>(Arrays.asList(info.getLockedMonitors()));
            for (int depth = 0; depth < stack.length; depth++) {
                final StackTraceElement frame = stack[depth];
                output.write(String.format("\tat %s%n", frame));
                // Each monitor is printed under the frame whose index equals its locked stack
                // depth and is then removed, so it appears exactly once.
                for (final Iterator<MonitorInfo> monitors = locks.iterator(); monitors.hasNext();) {
                    final MonitorInfo monitor;
                    if ((monitor = monitors.next()).getLockedStackDepth() == depth) {
                        output.write(String.format("\t- locked %s%n", monitor));
                        monitors.remove();
                    }
                }
            }
            // Monitors whose depth matched no frame index are listed after the trace, each with
            // its depth.
            for (final MonitorInfo monitor : locks) {
                output.write(String.format("\t- locked %s at depth %d%n", monitor, monitor.getLockedStackDepth()));
            }
            final LockInfo[] synchronizer = info.getLockedSynchronizers();
            if (synchronizer.length > 0) {
                output.write(String.format("%d locked synchronizers:%n", synchronizer.length));
                for (final LockInfo locked : synchronizer) {
                    output.write(String.format("\t- %s%n", locked));
                }
            }

            // Marked after writing so later passes, including the null-prefix pass, skip it.
            threadInfo.written = true;
        }
    }
}
