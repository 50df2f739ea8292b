/*
 * Decodes values for kotlinx.serialization as both Decoder and CompositeDecoder: beginStructure
 * and decodeInline return this same object, so nested structures and inline values read from one
 * shared position. Element reads ignore descriptor and index and go to the matching plain read,
 * leaving the stream order to the subclass's abstract decodeByte, decodeShort, decodeInt and
 * decodeLong. Float, double, boolean, char, string and enum reads throw SerializationException
 * through throwUntypedError unless a subclass overrides them. The companion checks an HCIResult's
 * frames before parsing and holds a shared registry entry, while the abstract hooks leave view,
 * byte and serializer work to subclasses.
 */
package talnolor

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.ViewGroup
import android.view.ViewStub
import androidx.transition.Transition
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceError
import java.lang.reflect.InvocationTargetException
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import androidx.transition.TransitionValues as ViewState
import kotlin.reflect.KClass as ViewModelClass

@SuppressLint("AddedAbstractMethod")
abstract class AbstractStructuredDecoder : Decoder, CompositeDecoder {

    companion object {
        /**
         * Exposed to Java as a plain static field; it starts null and nothing here assigns it, so
         * readers must handle null.
         */
        @JvmField
        var sharedEntry: Registry.Entry? = null

        /**
         * Throws IllegalArgumentException when result is null or svcResL is empty; run it before
         * checkServiceErrors, which takes a non-null result and lets an empty list pass.
         */
        @JvmStatic
        fun checkResultNotEmpty(result: HCIResult?) {
            require(result != null && result.svcResL.isNotEmpty()) { "HCIResult must not be null".toString() }
        }

        /**
         * Each frame's err must equal HCIServiceError.OK; the first frame that differs throws
         * IllegalArgumentException, and frames after it are not checked.
         */
        @JvmStatic
        fun checkServiceErrors(result: HCIResult) {
            for (frame in result.svcResL) {
                require(frame.err == HCIServiceError.OK) { "HCI service error".toString() }
            }
        }

        /**
         * Calls the subclass's createStructureDecoder with an empty list, so Java callers holding
         * only a type get a serializer.
         */
        @JvmStatic
        fun buildDecoder(decoder: AbstractStructuredDecoder, type: ViewModelClass<*>): KSerializer<*> =
            decoder.createStructureDecoder(type, emptyList<Any>())
    }

    abstract fun attachStub(stub: ViewStub)

    abstract fun bindState(state: ViewState)

    abstract fun applyConfig(config: Config)

    /**
     * The checked exception is declared so Java callers of decodeBytes must handle
     * DecodeException.
     */
    @Throws(ByteDecoder.DecodeException::class)
    abstract fun decodeBytes(
        bytes: ByteArray,
        formatVersion: Int,
        length: Int
    )

    abstract fun createStructureDecoder(
        type: ViewModelClass<*>,
        list: List<*>
    ): KSerializer<*>

    abstract fun findSerializer(
        name: String,
        type: ViewModelClass<*>
    ): DeserializationStrategy<*>

    abstract fun encodeValue(value: Any?, type: ViewModelClass<*>): SerializationStrategy<*>?

    abstract fun reset()

    abstract fun applyTransition(
        container: ViewGroup,
        transition: Transition,
        from: ViewState,
        to: ViewState
    ): Long

    /**
     * The checked reflection exceptions are declared so Java callers must handle them.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    abstract fun newInstanceOf(type: Class<*>): Any?

    abstract fun setColumnCount(count: Int)

    abstract fun parseResult(result: HCIResult): Any?

    abstract override fun decodeByte(): Byte

    abstract override fun decodeShort(): Short

    abstract override fun decodeInt(): Int

    abstract override fun decodeLong(): Long

    abstract fun setTypefaceStyle(
        typeface: Typeface,
        bold: Boolean
    )

    /**
     * Descriptor, index and previousValue are ignored, so each element is decoded anew from the
     * current position, not merged into an earlier value.
     */
    override fun <T> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T>,
        previousValue: T?
    ): T {
        return decodeSerializableValue(deserializer)
    }

    /**
     * throwUntypedError returns Nothing, so this body needs no return value.
     */
    override fun decodeFloat(): Float {
        throwUntypedError()
    }

    override fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T {
        return deserializer.deserialize(this)
    }

    /**
     * Every element read in this class drops descriptor and index and calls the plain read, so
     * values come in stream order and a subclass changes decoding only by overriding the plain
     * reads.
     */
    override fun decodeIntElement(
        descriptor: SerialDescriptor,
        index: Int
    ): Int {
        return decodeInt()
    }

    override fun decodeDouble(): Double {
        return throwUntypedError()
    }

    /**
     * Open so a subclass can raise its own error; any untyped read left unoverridden ends here,
     * e.g. decodeString throws SerializationException naming the runtime class.
     */
    open fun throwUntypedError(): Nothing {
        throw SerializationException("${this::class} can't retrieve untyped values")
    }

    override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String {
        return decodeString()
    }

    override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean {
        return decodeBoolean()
    }

    override fun decodeBoolean(): Boolean {
        return throwUntypedError()
    }

    override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float {
        return decodeFloat()
    }

    override fun decodeChar(): Char {
        return throwUntypedError()
    }

    override fun decodeString(): String {
        return throwUntypedError()
    }

    override fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double {
        return decodeDouble()
    }

    override fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short {
        return decodeShort()
    }

    override fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char {
        return decodeChar()
    }

    override fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte {
        return decodeByte()
    }

    /**
     * For a non-nullable deserializer, decodeNotNullMark decides whether a value follows; since it
     * returns true here, the value is always decoded unless a subclass overrides the mark. A
     * nullable deserializer skips the check and reads null itself.
     */
    override fun <T : Any> decodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T?>,
        previousValue: T?
    ): T? {
        val value: T? = if (!deserializer.descriptor.isNullable && !decodeNotNullMark()) {
            decodeNull()
            null
        } else {
            decodeSerializableValue(deserializer)
        }
        return value
    }

    override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long {
        return decodeLong()
    }

    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int {
        return throwUntypedError()
    }

    /**
     * Resolves the element's descriptor and passes it to decodeInline, which returns this decoder.
     */
    override fun decodeInlineElement(descriptor: SerialDescriptor, index: Int): Decoder {
        return decodeInline(descriptor.getElementDescriptor(index))
    }

    /**
     * No nested decoder is made, so endStructure has no state to restore.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder {
        return this
    }

    override fun endStructure(descriptor: SerialDescriptor) {
    }

    override fun decodeInline(descriptor: SerialDescriptor): Decoder {
        return this
    }

    /**
     * Consumes nothing from the input and simply yields null.
     */
    override fun decodeNull(): Nothing? {
        return null
    }

    override fun decodeNotNullMark(): Boolean = true

    /**
     * Does nothing by default; subclasses holding resources can override it.
     */
    open fun close() {
    }

    /** A registry whose entries decoders share; see [sharedEntry]. */
    interface Registry {
        interface Entry
    }

    /** The settings [applyConfig] takes. */
    interface Config

    /** Reading of the raw bytes given to [decodeBytes]. */
    object ByteDecoder {
        /** The bytes could not be decoded in the given format version. */
        class DecodeException(message: String?) : Exception(message)
    }
}
