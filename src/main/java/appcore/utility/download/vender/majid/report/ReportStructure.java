/*
 * Holds the live state of one task. DownloadManagerPro's download thread writes state, totalSize
 * and downloadLength into this object while other code reads them through the getters.
 */
package appcore.utility.download.vender.majid.report;

/**
 * The state of one download task as DownloadManagerPro reports it.
 */
public class ReportStructure {

    /**
     * A new report has state 0 (READY), because the constructor does not set state.
     */
    public static final int STATE_READY = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_FAILED = 3;
    /** The whole file is saved. */
    public static final int STATE_END = 5;

    public String name;
    public String url;
    public String saveAddress;
    public int state;
    public long totalSize;
    public long downloadLength;

    public ReportStructure(String name, String url, String saveAddress) {
        this.name = name;
        this.url = url;
        this.saveAddress = saveAddress;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getState() {
        return state;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getSaveAddress() {
        return saveAddress;
    }

    /**
     * 0 to 100; 0 while the size is not known.
     */
    public double getPercent() {
        // Example: 2,048 of 8,192 bytes gives 25.0. A totalSize of -1 or 0 gives 0, which avoids a
        // division by zero.
        return totalSize > 0 ? downloadLength * 100.0 / totalSize : 0;
    }
}
