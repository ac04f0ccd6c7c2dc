/*
 * Keeps one Subscriber per URL so that a pending request can be cancelled by its URL.
 * saveSubscription registers the subscriber, and unSubscribe closes any progress dialog,
 * unsubscribes and drops the entry.
 */
package network.retrofit;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class HttpSubscriberCenter {
    private Map<String, Subscriber> mSubscriptionMap;

    public HttpSubscriberCenter() {
    }

    /**
     * The map is created on the first save. Saving again under the same URL replaces the earlier
     * entry without unsubscribing it.
     */
    public void saveSubscription(String url, Subscriber subscription) {
        if (mSubscriptionMap == null) {
            mSubscriptionMap = new HashMap<String, Subscriber>();
        }
        mSubscriptionMap.put(url, subscription);
    }

    public void unSubscribe(String url) {
        if (mSubscriptionMap != null) {
            Subscriber subscription = mSubscriptionMap.get(url);
            if (subscription != null) {
                // Unsubscribing does not run onCompleted or onError, so the dialog those callbacks
                // would close is dismissed here first.
                if (subscription instanceof ProgressSubscriber) {
                    if (((ProgressSubscriber) subscription).mProgressDialog != null) {
                        ((ProgressSubscriber) subscription).mProgressDialog.dismiss();
                    }
                }
                subscription.unsubscribe();
                mSubscriptionMap.remove(url);
            }
        }
    }
}
