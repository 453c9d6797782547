/*
 * Mutable record of one download (id, name, URL, expected and current byte counts and state) that
 * the task updates and hands to the handler as the message object, plus the state enum with
 * display labels.
 */
package cn.mibetia.supersdk.model;

public class DownloadInfo {
    private long id;
    private String name;
    private String downloadUrl;
    private long totalSize;
    private DownloadState state;
    private long currentSize;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downUrl) {
        this.downloadUrl = downUrl;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    /**
     * Bytes on disk so far; the task fills it from its byte counter on progress and on each
     * outcome.
     */
    public void setCurrentSize(long curDown) {
        this.currentSize = curDown;
    }

    public static enum DownloadState {
        /**
         * none, finish and start carry empty labels; only stop, wait and failed have text to show.
         */
        none(""), finish(""), start(""), stop("已停止"), wait("等待中"), failed("失败");

        private String label;

        private DownloadState(String show) {
            this.label = show;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Any name that is not an exact constant name, null included, yields none instead of
         * throwing.
         */
        public static DownloadState fromString(String name) {
            DownloadState state = DownloadState.none;
            try {
                state = DownloadState.valueOf(name);
            } catch (Exception e) {
                state = DownloadState.none;
            }
            return state;
        }

    }

}
