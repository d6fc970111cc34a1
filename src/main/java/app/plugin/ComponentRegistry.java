/*
 * Contract for setup with a Context and for listing component entries.
 */
package app.plugin;

import android.content.Context;

import java.util.List;

/**
 * 组件注册接口
 */
public interface ComponentRegistry {
    void initialize(Context context);

    List<ComponentEntry> loadEntries(Context context);
}
