/*
 * Encoder that reinterprets the bits of each signed integer type as unsigned, turns the result
 * into decimal text and stores it under the key. For example, encodeByte(-1) writes 255 and
 * encodeInt(-1) writes 4294967295.
 */
package talnolor

/**
 * Encoder that writes unsigned numbers as unquoted literals under [key].
 */
class UnsignedNumberWriter(
    val owner: TreeEncoder,
    val key: String
) : BaseEncoder() {
    override val module: SerializerRegistry = owner.settings.module

    fun writeString(s: String) {
        owner.putElement(key, PrimitiveLiteral(s, false))
    }

    override fun encodeShort(s: Short) = writeString(s.toUShort().toString())

    override fun encodeByte(b: Byte) = writeString(b.toUByte().toString())

    override fun encodeInt(i: Int) = writeString(i.toUInt().toString())

    override fun encodeLong(l: Long) = writeString(l.toULong().toString())
}
