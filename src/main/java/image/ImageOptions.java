/*
 * One shared RequestOptions instance: Glide caches both source and transformed images on disk and
 * center-crops them into the target.
 */
package image;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/** Glide options shared by the banner pictures: cached on disk, drawn centre-cropped. */
public class ImageOptions {
    public static final RequestOptions options = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop();
}
