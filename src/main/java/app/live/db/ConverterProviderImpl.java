/*
 * Reports that this database layer needs no type converters, since getRequiredConverters always
 * returns an empty list.
 */
package app.live.db;

import java.util.Collections;
import java.util.List;

public final class ConverterProviderImpl implements ConverterProvider {
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
