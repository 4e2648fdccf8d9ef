package com.calvalio.cobbler.download;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One file to download: where from, and the directory and name to save it under. Each request
 * gets its own task id, since EditorDownloader drops a task whose id is already queued.
 */
public class DownloadRequest implements Cloneable {

    private static final AtomicLong NEXT_TASK_ID = new AtomicLong(1);

    public long taskId = NEXT_TASK_ID.getAndIncrement();
    public String url;
    public String fileName;
    public String filePath;
    public boolean isBackground;
    public Map<String, String> headers;

    @Override
    public DownloadRequest clone() {
        try {
            return (DownloadRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public static class Builder {
        private final DownloadRequest request = new DownloadRequest();

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        public Builder fileName(String fileName) {
            request.fileName = fileName;
            return this;
        }

        public Builder filePath(String filePath) {
            request.filePath = filePath;
            return this;
        }

        public DownloadRequest build() {
            return request;
        }
    }
}
