package sampler;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

/**
 * Hears when a download chunk has gone out (or failed) and lets the uploader queue the next one:
 * lowers its pendingChunks and wakes it.
 */
final class ProgressListener implements GenericFutureListener<Future<? super Void>> {
    private final FileUploader uploader;

    ProgressListener(FileUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void operationComplete(Future<? super Void> future) {
        synchronized (uploader) {
            uploader.pendingChunks--;
            uploader.notifyAll();
        }
    }
}
