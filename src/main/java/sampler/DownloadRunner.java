package sampler;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The thread that sends one download (FileUploader.runDownload).
 */
final class DownloadRunner extends Thread {
    private static final AtomicInteger count = new AtomicInteger();

    private final FileUploader uploader;

    DownloadRunner(FileUploader uploader) {
        // Named as the server's network threads are: the download is the server's work, and FML
        // tells the effective side by thread name, which FileUploader asserts on this thread.
        super("Netty Server IO - Sampler download #" + count.incrementAndGet());
        this.uploader = uploader;
    }

    @Override
    public void run() {
        FileUploader.runDownload(uploader);
    }
}
