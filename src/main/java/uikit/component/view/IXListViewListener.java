package uikit.component.view;

/**
 * Told when an XListView is pulled to refresh or asked for more rows; the id is the one given
 * with setXListViewListener, so one listener can tell several lists apart.
 */
public interface IXListViewListener {

    void onRefresh(int id);

    void onLoadMore(int id);
}
