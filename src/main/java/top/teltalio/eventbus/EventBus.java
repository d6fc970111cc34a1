/*
 * Reflective event bus. register keeps a list of subscriber objects, post moves delivery onto the
 * main looper, and deliver calls each public @Subscriber method whose single parameter type
 * accepts the event.
 */
package top.teltalio.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus: a posted event reaches, on the main thread, every {@link Subscriber}
 * method of the registered objects whose parameter type accepts it.
 */
public final class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<Object> subscribers = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        // Registering the same (equal) object twice keeps one entry, so that object gets each
        // event once.
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        // On the main thread, delivery runs at once inside post. From other threads it is queued,
        // and post returns before any subscriber runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            main.post(() -> deliver(event));
        }
    }

    private void deliver(Object event) {
        List<Object> targets;
        synchronized (this) {
            // Iterates a copy, so subscribers may register or unregister during delivery.
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            // getMethods lists only public methods, inherited ones included. A parameter of type
            // Object receives every event, and a null event matches no method.
            for (Method method : target.getClass().getMethods()) {
                if (method.isAnnotationPresent(Subscriber.class) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(target, event);
                    } catch (ReflectiveOperationException e) {
                        // An exception from one subscriber escapes deliver and skips all later
                        // methods and targets.
                        throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                    }
                }
            }
        }
    }
}
