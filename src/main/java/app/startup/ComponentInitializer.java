/*
 * create returns the value the component provides. dependencies names classes, not instances, and
 * an empty list means there are no prerequisites.
 */
package app.startup;

import android.content.Context;

import java.util.List;

/**
 * A startup component that {@link AppInitializer} creates once, after the components it depends
 * on. Implementations are named in the manifest and need a public no-argument constructor.
 */
public interface ComponentInitializer<T> {
    T create(Context context);

    List<Class<? extends ComponentInitializer<?>>> dependencies();
}
