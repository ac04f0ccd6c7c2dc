package foundation.eventbus;

/**
 * The app's event bus: greenrobot EventBus 2.x underneath, so subscribers receive events in their
 * public {@code onEvent(...)} methods on the posting thread. Besides the default bus, further
 * independent buses can be made with the public constructor.
 */
public class EventBus {

    private static volatile EventBus defaultInstance;

    private final de.greenrobot.event.EventBus mBus;

    public EventBus() {
        mBus = new de.greenrobot.event.EventBus();
    }

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * The subscriber must have at least one public onEvent method.
     */
    public void register(Object subscriber) {
        mBus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        mBus.unregister(subscriber);
    }

    public boolean isregister(Object subscriber) {
        return mBus.isRegistered(subscriber);
    }

    public void post(Object event) {
        mBus.post(event);
    }
}
