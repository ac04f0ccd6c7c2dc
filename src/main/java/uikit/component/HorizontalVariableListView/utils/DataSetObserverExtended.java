package uikit.component.HorizontalVariableListView.utils;

/**
 * Receives the notifications of a {@link DataSetObservableExtended}: besides a change or an
 * invalidation, an item was added or removed.
 */
public abstract class DataSetObserverExtended {

    public void onChanged() {
        // Do nothing
    }

    public void onAdded() {
        // Do nothing
    }

    public void onRemoved() {
        // Do nothing
    }

    public void onInvalidated() {
        // Do nothing
    }
}
