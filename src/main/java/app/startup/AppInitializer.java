package app.startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import androidx.startup.InitializationProvider;
import androidx.startup.R;

import app.tracing.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * `AppInitializer` class is responsible for initializing various startup components.
 *
 * <p>Each individual component is initialized via {@link ComponentInitializer} classes.
 */
public final class AppInitializer {

    /**
     * Single monitor shared by getInstance, get and manifest discovery. get and discovery hold it
     * for the whole lookup-and-create, so two threads cannot both build the same component.
     */
    public static final Object lock = new Object();

    /**
     * volatile so the unlocked first read in getInstance sees a fully constructed object.
     */
    public static volatile AppInitializer instance;
    public final Context context;
    public final Set<Class<? extends ComponentInitializer<?>>> discoveredInitializers;
    public final Map<Class<?>, Object> initialized;

    public AppInitializer(Context applicationContext) {
        // Keeps only the application context, so this long-lived singleton holds no reference to a
        // shorter-lived context passed in.
        this.context = applicationContext.getApplicationContext();
        this.discoveredInitializers = new HashSet<>();
        this.initialized = new HashMap<>();
    }

    /**
     * Retrieves an instance of {@link AppInitializer}
     *
     * @param context A context to initialize the instance with.
     * @return an instance of {@link AppInitializer}
     */
    public static AppInitializer getInstance(Context context) {
        // Double-checked locking. The outer check skips the lock once an instance exists, and the
        // inner check stops two racing threads from each creating one. The context passed on later
        // calls is ignored.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    // Performs discovery and initialization
    public void initialize() {
        try {
            Trace.beginSection("Startup");
            Context context = this.context;
            ComponentName provider = new ComponentName(context.getPackageName(),
                    InitializationProvider.class.getName());

            // Reads the meta-data declared on this package's InitializationProvider entry. If the
            // provider is not declared, the NameNotFoundException surfaces as StartupException.
            ProviderInfo providerInfo =
                    context.getPackageManager()
                            .getProviderInfo(provider, PackageManager.GET_META_DATA);
            Bundle metadata = providerInfo.metaData;
            discoverInitializers(metadata);
        } catch (PackageManager.NameNotFoundException exception) {
            throw new StartupException(exception);
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Only entries whose value equals the androidx_startup string are taken as class names. A null
     * bundle does nothing. A loadable class that is not a ComponentInitializer is skipped, but a
     * name that cannot be loaded throws StartupException.
     */
    public void discoverInitializers(Bundle metadata) {
        String startup = context.getString(R.string.androidx_startup);
        if (metadata != null) {
            try {
                // One in-progress set is shared by all discovered initializers. Each successful
                // create removes its entry, so the set only holds the chain being built.
                Set<Class<?>> components = new HashSet<>();
                Set<String> keys = metadata.keySet();
                for (String key : keys) {
                    String value = metadata.getString(key, null);
                    if (startup.equals(value)) {
                        Class<?> clazz = Class.forName(key);
                        if (ComponentInitializer.class.isAssignableFrom(clazz)) {
                            @SuppressWarnings("unchecked")
                            Class<? extends ComponentInitializer<?>> component =
                                    (Class<? extends ComponentInitializer<?>>) clazz;
                            discoveredInitializers.add(component);
                        }
                    }
                }

                // Runs after the whole scan, so isDiscovered is already true for every entry while
                // any create() runs. HashSet order leaves independent initializers unordered; only
                // dependencies() fixes order.
                synchronized (lock) {
                    for (Class<? extends ComponentInitializer<?>> component : discoveredInitializers) {
                        doInitialize(component, components);
                    }
                }
            } catch (ClassNotFoundException exception) {
                throw new StartupException(exception);
            }
        }
    }

    /**
     * Initializes and returns a component that is initialized by a {@link ComponentInitializer} class.
     *
     * @param component The component that is initialized by a {@link ComponentInitializer} class.
     * @param <T> The return type.
     * @return The initialized instance of a component that's initialized via a
     * {@link ComponentInitializer} class.
     */
    @SuppressWarnings("unchecked") // Casting to T represents an APIs contract.
    public <T> T get(Class<? extends ComponentInitializer<?>> component) {
        synchronized (lock) {
            T result = (T) initialized.get(component);
            if (result == null) {
                // A fresh in-progress set, so cycle detection covers only this call's chain.
                result = doInitialize(component, new HashSet<>());
            }
            return result;
        }
    }

    @SuppressWarnings("unchecked")
    public final <T> T doInitialize(
            Class<? extends ComponentInitializer<?>> component,
            Set<Class<?>> initializing) {
        T result;
        boolean traceEnabled = Trace.isEnabled();
        try {
            if (traceEnabled) {
                Trace.beginSection(component.getSimpleName());
            }
            // Example: A depends on B and B depends on A. A and B are added, then B finds A
            // already in progress. The IllegalStateException is wrapped in StartupException by B's
            // frame and again by A's.
            if (initializing.contains(component)) {
                String message = String.format("Cannot initialize %s. Cycle detected.",
                        component.getName());
                throw new IllegalStateException(message);
            }
            if (!initialized.containsKey(component)) {
                initializing.add(component);
                Object instance;
                try {
                    // Needs a no-arg constructor. Any failure here, in dependencies() or in
                    // create() is wrapped in StartupException.
                    instance =  component.getDeclaredConstructor().newInstance();
                    ComponentInitializer<?> initializer = (ComponentInitializer<?>) instance;
                    List<Class<? extends ComponentInitializer<?>>> dependencies =
                            initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        // Dependencies are created depth-first in list order before this
                        // component's create().
                        for (Class<? extends ComponentInitializer<?>> dependency : dependencies) {
                            if (!initialized.containsKey(dependency)) {
                                doInitialize(dependency, initializing);
                            }
                        }
                    }
                    instance = initializer.create(context);
                    // Marked done and cached only after create returns, so a failing create leaves
                    // nothing in initialized. The cached value is create()'s result, not the
                    // initializer.
                    initializing.remove(component);
                    initialized.put(component, instance);
                } catch (Throwable throwable) {
                    throw new StartupException(throwable);
                }
                result = (T) instance;
            } else {
                result = (T) initialized.get(component);
            }
        } finally {
            Trace.endSection();
        }
        return result;
    }

    /**
     * The type argument of the class fixes T, so callers need no cast.
     */
    public <T> T getTyped(Class<? extends ComponentInitializer<T>> component) {
        return get(component);
    }

    /**
     * Checks if a component that is initialized via a {@link ComponentInitializer} class was
     * discovered via manifest discovery.
     *
     * @return A boolean signalling whether the component was discovered or not.
     */
    public boolean isDiscovered(Class<? extends ComponentInitializer<?>> component) {
        // Reflects manifest discovery only. Components reached only through get() or as
        // dependencies are not counted.
        return discoveredInitializers.contains(component);
    }
}
