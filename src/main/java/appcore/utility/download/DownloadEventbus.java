package appcore.utility.download;

import foundation.eventbus.EventBus;

/**
 * The bus of the theme downloads, apart from the app's default bus: DownloadService takes its
 * orders on it and reports progress (2029), completion (2032) and failure (2038) on it.
 */
public class DownloadEventbus {

    private static final EventBus sDownloadEvent = new EventBus();

    public static EventBus getDownloadEvent() {
        return sDownloadEvent;
    }
}
