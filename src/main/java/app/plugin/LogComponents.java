/*
 * Plays two roles. As a startup component, create registers this object with the ModuleManager
 * singleton and returns that manager; it has no dependencies and initialize does nothing. As a
 * registry, loadEntries binds LineFormatter to LogLineFormatter.
 */
package app.plugin;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import app.log.LineFormatter;
import app.log.LogLineFormatter;
import app.startup.ComponentInitializer;
import module.ModuleManager;

/**
 * The logging components: the line formatter that Logger uses. A startup component (named in the
 * manifest) that registers itself with ModuleManager.
 */
public class LogComponents implements ComponentRegistry, ComponentInitializer<ModuleManager> {

    @Override
    public ModuleManager create(Context context) {
        ModuleManager.getInstance().register(this);
        return ModuleManager.getInstance();
    }

    @Override
    public List<Class<? extends ComponentInitializer<?>>> dependencies() {
        return Collections.emptyList();
    }

    @Override
    public void initialize(Context context) {
    }

    @Override
    public List<ComponentEntry> loadEntries(Context context) {
        ComponentEntry formatter = new ComponentEntry();
        formatter.interfaceClass = LineFormatter.class;
        formatter.implementationClass = LogLineFormatter.class;
        // Asks the manager for one shared LogLineFormatter rather than a new one per lookup.
        formatter.singleton = true;
        return Collections.singletonList(formatter);
    }
}
