/*
 * Shared Glide key that adds no bytes to the disk cache digest, for places where a key or
 * signature is required but should not change the cache entry.
 */
package cachekey;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

 public final class EmptySignature implements Key {
                                                                   /**
                                                                    * One shared instance; getInstance returns this same
                                                                    * object on every call.
                                                                    */
                                                                   public static final EmptySignature INSTANCE = new EmptySignature();

                                                   public static EmptySignature getInstance() {
    return INSTANCE;
  }

                                @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Contributes nothing to the digest.
  }

                          @Override
  public String toString() {
    return "EmptySignature";
  }
}
