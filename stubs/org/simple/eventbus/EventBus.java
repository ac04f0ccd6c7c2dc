// Stand-in for org.simple.eventbus.EventBus (AndroidEventBus), written from the app's callers
// (HomeFragment, TabCardIndexView, AppStoragePath). A tag-based bus: register(subscriber) collects
// its @Subscriber(tag = ...) methods, post(event, tag) calls every registered method with that tag
// whose one parameter accepts the event (primitive parameters take their boxed events).
// Delivery is on the main thread: directly when posted there, otherwise through a main-looper Handler.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

    static final String DEFAULT_TAG = "";
    private static final String TAG = "SimpleEventBus";

    private static volatile EventBus sDefault;

    private final List<Subscription> mSubscriptions = new ArrayList<Subscription>();
    private Handler mMainHandler;

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus();
                }
            }
        }
        return sDefault;
    }

    /**
     * Adds every @Subscriber method of the object (and of its superclasses). Registering the same
     * object twice keeps one subscription per method.
     */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (mSubscriptions) {
            for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Subscriber annotation = method.getAnnotation(Subscriber.class);
                    if (annotation == null || method.getParameterTypes().length != 1) {
                        continue;
                    }
                    if (find(subscriber, method) == null) {
                        method.setAccessible(true);
                        mSubscriptions.add(new Subscription(subscriber, method, annotation.tag()));
                    }
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (mSubscriptions) {
            for (int i = mSubscriptions.size() - 1; i >= 0; i--) {
                if (mSubscriptions.get(i).mSubscriber == subscriber) {
                    mSubscriptions.remove(i);
                }
            }
        }
    }

    /** Posts without a tag: reaches methods whose @Subscriber has the default tag. */
    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(final Object event, final String tag) {
        if (event == null) {
            return;
        }
        final List<Subscription> targets = new ArrayList<Subscription>();
        synchronized (mSubscriptions) {
            for (Subscription s : mSubscriptions) {
                if (s.mTag.equals(tag == null ? DEFAULT_TAG : tag) && accepts(s.mMethod.getParameterTypes()[0], event)) {
                    targets.add(s);
                }
            }
        }
        if (targets.isEmpty()) {
            return;
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (Subscription s : targets) {
                    if (isRegistered(s)) {
                        s.invoke(event);
                    }
                }
            }
        };
        // Delivery here always runs on the main thread, either directly or through the main-looper
        // Handler. In AndroidEventBus the mode of @Subscriber chooses the thread instead. MAIN is
        // the default there, POST runs on the posting thread, and ASYNC runs off it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            synchronized (this) {
                if (mMainHandler == null) {
                    mMainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mMainHandler.post(deliver);
        }
    }

    private boolean isRegistered(Subscription s) {
        synchronized (mSubscriptions) {
            return mSubscriptions.contains(s);
        }
    }

    private Subscription find(Object subscriber, Method method) {
        for (Subscription s : mSubscriptions) {
            if (s.mSubscriber == subscriber && s.mMethod.equals(method)) {
                return s;
            }
        }
        return null;
    }

    private static boolean accepts(Class<?> type, Object event) {
        if (type.isInstance(event)) {
            return true;
        }
        Class<?> boxed = event.getClass();
        return (type == int.class && boxed == Integer.class)
                || (type == long.class && boxed == Long.class)
                || (type == boolean.class && boxed == Boolean.class)
                || (type == double.class && boxed == Double.class)
                || (type == float.class && boxed == Float.class)
                || (type == short.class && boxed == Short.class)
                || (type == byte.class && boxed == Byte.class)
                || (type == char.class && boxed == Character.class);
    }

    private static final class Subscription {
        final Object mSubscriber;
        final Method mMethod;
        final String mTag;

        Subscription(Object subscriber, Method method, String tag) {
            mSubscriber = subscriber;
            mMethod = method;
            mTag = tag;
        }

        void invoke(Object event) {
            try {
                mMethod.invoke(mSubscriber, event);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "cannot call " + mMethod, e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }
}
