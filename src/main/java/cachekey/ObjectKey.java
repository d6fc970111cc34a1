/*
 * Wraps any non-null object as a Glide cache key. Equality and hash delegate to the wrapped
 * object, while the disk cache digest receives the bytes of its toString() encoded in the Key
 * charset.
 */
package cachekey;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

                                 public final class ObjectKey implements Key {
                                                      public final Object key;

                                                   public ObjectKey( Object key) {
    // Null is rejected here, so the other methods can dereference key without checks.
    this.key = Preconditions.checkNotNull(key);
  }

                                @Override
  public void updateDiskCacheKey( MessageDigest messageDigest) {
                                            // Two keys whose objects print the same text feed
                                            // identical bytes to the digest, even if their equals
                                            // results differ.
                                            messageDigest.update(key.toString().getBytes(CHARSET));
  }

                          @Override
  public boolean equals( Object other) {
    if (other instanceof ObjectKey) {
      ObjectKey objectKey = (ObjectKey) other;
      return key.equals(objectKey.key);
    }
    return false;
  }

                          @Override
  public int hashCode() {
    return key.hashCode();
  }

                          @Override
  public String toString() {
    return "ObjectKey{" + "object=" + key + '}';
  }
}
