/*
 * Non-instantiable wrapper over Glide.with, so the returned manager follows the lifecycle Glide
 * ties to the given context.
 */
package app.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** The Glide request manager the lists load their logos with. */
public final class RequestManagerProvider {
    private RequestManagerProvider() {
    }

    public static RequestManager getRequestManager(Context context) {
        return Glide.with(context);
    }
}
