/*
 * Only the cache key changes; Glide still requests the full URL with its query. Example:
 * "a/logo.png?t=1" and "a/logo.png?t=2" share the key "a/logo.png".
 */
package app.imageloader;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * An image URL whose cache key leaves out the query, so a logo fetched with changing tokens is
 * cached once.
 */
public class QueryStrippedUrl extends GlideUrl {
    public QueryStrippedUrl(String url) {
        super(url);
    }

    @Override
    public String getCacheKey() {
        String url = toStringUrl();
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }
}
