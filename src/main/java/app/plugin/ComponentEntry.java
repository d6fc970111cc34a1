/*
 * Describes one component: its interface and implementing class, plus singleton and lazy flags,
 * read through plain getters over public mutable fields.
 */
package app.plugin;

/**
 * 组件条目数据类，用于描述组件的信息
 */
public class ComponentEntry {
    public Class<?> interfaceClass;
    public Class<?> implementationClass;
    public boolean singleton;
    public boolean lazy;

    public Class<?> getInterfaceClass() {
        return interfaceClass;
    }

    public Class<?> getImplementationClass() {
        return implementationClass;
    }

    public boolean isLazy() {
        return lazy;
    }

    public boolean isSingleton() {
        return singleton;
    }
}
