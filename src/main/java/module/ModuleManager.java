/*
 * Process-wide map from an interface class to its ComponentEntry and, for singletons, to the one
 * created instance. init must run before register, because each registry's initialize and
 * loadEntries receive the stored Application. register and get both synchronize on the single
 * instance, so creating eager singletons inside register cannot interleave with other lookups.
 */
package module;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import app.plugin.ComponentEntry;
import app.plugin.ComponentRegistry;

/**
 * The app's components by interface: registries add entries (an interface and the class that
 * implements it), and {@link #get} hands out an instance, one shared instance for singletons.
 */
public final class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();
    private final Map<Class<?>, ComponentEntry> entries = new HashMap<>();
    private final Map<Class<?>, Object> instances = new HashMap<>();
    private Application application;
    private boolean debug;

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public ModuleManager setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void init(Application application) {
        this.application = application;
    }

    /** Adds a registry's entries; singletons that are not lazy are created now. */
    public synchronized void register(ComponentRegistry registry) {
        registry.initialize(application);
        for (ComponentEntry entry : registry.loadEntries(application)) {
            // A later entry for the same interface replaces this one, but an instance already
            // cached for that interface stays, and get keeps returning it.
            entries.put(entry.getInterfaceClass(), entry);
            if (entry.isSingleton() && !entry.isLazy()) get(entry.getInterfaceClass());
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> type) {
        ComponentEntry entry = entries.get(type);
        if (entry == null) return null;
        Object instance = instances.get(type);
        if (instance == null) {
            try {
                // Needs a no-argument constructor that reflection can call; any reflective failure
                // makes get return null.
                instance = entry.getImplementationClass().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                if (debug) e.printStackTrace();
                return null;
            }
            // Non-singletons are never cached, so each get builds a new instance.
            if (entry.isSingleton()) instances.put(type, instance);
        }
        return (T) instance;
    }
}
