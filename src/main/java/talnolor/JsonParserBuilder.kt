package talnolor

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

/**
 * Builds the Gson parser of the HCI model: enum constants and fields by their @SerializedName, the adapters
 * registered here, fields limited by version (@Since/@Until) and by extension (@ApiVersions).
 */
class JsonParserBuilder {

    private val builder = GsonBuilder()

    var lenient = false

    var escapeHtmlChars = true

    private var extension: String? = null

    /** A class gets its adapter for itself and its subtypes, any other type for that type only. */
    fun registerAdapter(adapter: Any, type: Type) {
        if (type is Class<*>) builder.registerTypeHierarchyAdapter(type, adapter) else builder.registerTypeAdapter(type, adapter)
    }

    fun setApplicationVersion(version: Double) {
        builder.setVersion(version)
    }

    fun setApplicationExtension(extension: String?) {
        this.extension = extension
    }

    fun create(): Gson {
        if (lenient) builder.setLenient()
        if (!escapeHtmlChars) builder.disableHtmlEscaping()
        extension?.let { ext -> builder.setExclusionStrategies(ExtensionExclusion(ext)) }
        return builder.create()
    }

    /** Skips a field whose @ApiVersions list does not name the extension. */
    private class ExtensionExclusion(private val extension: String) : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes): Boolean {
            val versions = f.annotations.firstOrNull { it.annotationClass.java.simpleName == "ApiVersions" } ?: return false
            val names = versions.annotationClass.java.getMethod("value").invoke(versions) as Array<*>
            return extension !in names
        }

        override fun shouldSkipClass(clazz: Class<*>) = false
    }
}
