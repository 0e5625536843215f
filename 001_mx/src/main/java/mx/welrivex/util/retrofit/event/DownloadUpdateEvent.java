package mx.welrivex.util.retrofit.event;

/**
 * Progress of a download: uid names the download, size is -1 when unknown.
 */
public class DownloadUpdateEvent {

    public final String uid;
    public final long size;
    public final long downloaded;
    public final boolean finished;

    public DownloadUpdateEvent(String uid, long size, long downloaded, boolean finished) {
        this.uid = uid;
        this.size = size;
        this.downloaded = downloaded;
        this.finished = finished;
    }
}
