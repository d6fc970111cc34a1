/*
 * Static SharedPreferences wrapper that encrypts each value together with its class name. put
 * writes "className@text" through CryptoHooks under the same key. get decrypts, splits at the
 * first '@', loads the class and converts the text back, using Gson for everything except String.
 * Any call before Builder.build fails, because prefs is still null.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * An encrypted key-value store over SharedPreferences. Each value is kept with its type, so get
 * returns what put stored (String, Integer, Long, Boolean, Float, Double, or any object as JSON).
 * It must be built once with {@link #builder(Context)} before use.
 */
public final class KeyValueStore {
    private static SharedPreferences prefs;
    private static CryptoHooks hooks = new CryptoHooks();
    private static final Gson GSON = new Gson();

    private KeyValueStore() {
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private CryptoHooks cryptoHooks = new CryptoHooks();

        Builder(Context context) {
            // Uses the application context when there is one.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setCryptoHooks(CryptoHooks cryptoHooks) {
            this.cryptoHooks = cryptoHooks;
            return this;
        }

        public void build() {
            prefs = context.getSharedPreferences("KeyValueStore", Context.MODE_PRIVATE);
            hooks = cryptoHooks;
        }
    }

    public static synchronized void put(String key, Object value) {
        if (value == null) {
            // Putting null deletes the key, so a later get returns null.
            prefs.edit().remove(key).apply();
            return;
        }
        String type = value.getClass().getName();
        String text = value instanceof String ? (String) value : GSON.toJson(value);
        // For example, putInt("n", 5) stores the encryption of "java.lang.Integer@5".
        prefs.edit().putString(key, hooks.encrypt(key, type + "@" + text)).apply();
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static void putInt(String key, int value) {
        put(key, value);
    }

    /** The stored value, or null when there is none or it can't be read. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(String key) {
        String stored = prefs.getString(key, null);
        if (stored == null) return null;
        try {
            String plain = hooks.decrypt(key, stored);
            // Class names contain no '@', so the first one is the separator and the text may
            // contain more; a missing '@' throws and reads as null.
            int at = plain.indexOf('@');
            Class<?> type = Class.forName(plain.substring(0, at));
            String text = plain.substring(at + 1);
            return (T) (type == String.class ? text : GSON.fromJson(text, type));
        } catch (Exception e) {
            // A failed decryption, an unknown class or bad JSON all read as null; values written
            // under different CryptoHooks are one example.
            return null;
        }
    }

    /** The stored value, or def when there is none. */
    public static <T> T get(String key, T def) {
        T value = get(key);
        return value != null ? value : def;
    }

    public static String getString(String key, String def) {
        Object value = get(key);
        return value != null ? value.toString() : def;
    }

    public static Integer getInt(String key, int def) {
        Object value = get(key);
        // A stored Long is narrowed; for example, 5000000000 becomes 705032704. A stored String
        // such as "5" is not a Number, so the call returns def.
        return value instanceof Number ? ((Number) value).intValue() : def;
    }
}
