/*
 * Non-instantiable holder; AUTOMATIC lets Glide choose, per data source, what to keep on disk.
 */
package app.cache;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** The disk cache strategy the app's image loads use. */
public final class CacheStrategy {
    public static final DiskCacheStrategy DEFAULT = DiskCacheStrategy.AUTOMATIC;

    private CacheStrategy() {
    }
}
