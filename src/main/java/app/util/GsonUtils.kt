package app.util

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import java.lang.reflect.Type

object GsonUtils {

    private val gsonLazy = lazy { Gson() }

    @JvmStatic
    fun <T> fromJsonString(json: String, clazz: Class<T>): T {
        return getGson().fromJson(json, clazz)
    }

    @JvmStatic
    fun <T> fromJsonReader(reader: JsonReader, type: Type): T {
        return getGson().fromJson(reader, type)
    }

    @JvmStatic
    fun toJson(src: Any?): String {
        return getGson().toJson(src)
    }

    fun getGson(): Gson {
        return gsonLazy.value
    }

}
