/*
 * Returns the primitive's a() name plus "Array", computed once at construction.
 */
package talnolor

class yb2(primitive: ss2) : zf1(primitive) {
    val c: String = primitive.a() + "Array"

    override fun a(): String = c
}
