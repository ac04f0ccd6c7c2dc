/*
 * Broadcasts four kinds of data-set events (changed, added, removed, invalidated) to every
 * registered DataSetObserverExtended, using the observer list kept by android.database.Observable.
 * Each notify method holds the lock on that shared list while it iterates, so registering or
 * unregistering from another thread waits until the broadcast has finished.
 */
package uikit.component.HorizontalVariableListView.utils;

import android.database.Observable;

/**
 * Provides method for notifying extended observers when data set was
 * changed, added, removed or invalidated.
 */
public class DataSetObservableExtended extends
        Observable<DataSetObserverExtended> {

    public void notifyChanged() {
        synchronized (mObservers) {
            // Callbacks run on the calling thread, in registration order, while the lock is held.
            for (DataSetObserverExtended observer : mObservers) {
                observer.onChanged();
            }
        }
    }

    public void notifyAdded() {
        synchronized (mObservers) {
            for (DataSetObserverExtended observer : mObservers) {
                observer.onAdded();
            }
        }
    }

    public void notifyRemoved() {
        synchronized (mObservers) {
            for (DataSetObserverExtended observer : mObservers) {
                observer.onRemoved();
            }
        }
    }

    public void notifyInvalidated() {
        synchronized (mObservers) {
            for (DataSetObserverExtended observer : mObservers) {
                observer.onInvalidated();
            }
        }
    }
}
