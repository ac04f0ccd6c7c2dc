package appcore.utility.download.protocol;

import foundation.activeandroid.DataBaseModel;
import foundation.activeandroid.annotation.Table;

/**
 * One theme download kept in the database: its address, where it was saved, and its state
 * (DownloadService.DOWNLOAD_STATE_*).
 */
@Table(name = "DOWNLOAD")
public class DOWNLOAD extends DataBaseModel {
    public String url;
    public String download_id;
    public String path;
    public String thumb;
    public String title;
    public String filename;
    public int downloadStatus;
    public int task_id;
    public long total;
}
