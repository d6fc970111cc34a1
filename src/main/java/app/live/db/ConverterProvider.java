package app.live.db;

/** The type-converter slot MyDB_Impl registers; no converters are needed. */
public interface ConverterProvider {
}
