/*
 * Resolves one server base address when the class loads and hands it out. The four primary getters
 * return it unchanged, and the four CDN getters append "/api". The lookup order is the system
 * property, then the file's value, then the built-in default.
 */
package config;

import java.io.InputStream;
import java.util.Properties;

/**
 * The built-in server addresses: the Xtream-style panel (primary) and the app's own API servers
 * (CDN). They come from one setting, "server" in server.properties beside the app's classes,
 * which ships pointing at this machine (a system property "server" may override it).
 */
public final class ServerUrls {
    /**
     * This is read once, at class load, so later changes to the property or the file take effect
     * only in a new process.
     */
    private static final String SERVER = load();

    private ServerUrls() {
    }

    private static String load() {
        Properties properties = new Properties();
        try (InputStream in = ServerUrls.class.getClassLoader().getResourceAsStream("server.properties")) {
            if (in != null) properties.load(in);
        } catch (Exception e) {
            // A missing file leaves the properties empty, and a read error is only printed. Either
            // way the lookup below falls through to the default.
            e.printStackTrace();
        }
        return System.getProperty("server", properties.getProperty("server", "http://127.0.0.1:18080"));
    }

    public static String getPrimaryUrl1() {
        return SERVER;
    }

    public static String getPrimaryUrl2() {
        return SERVER;
    }

    public static String getPrimaryUrl3() {
        return SERVER;
    }

    public static String getPrimaryUrl4() {
        return SERVER;
    }

    public static String getCdnUrl1() {
        return SERVER + "/api";
    }

    public static String getCdnUrl2() {
        return SERVER + "/api";
    }

    public static String getCdnUrl3() {
        return SERVER + "/api";
    }

    public static String getCdnUrl4() {
        return SERVER + "/api";
    }
}
