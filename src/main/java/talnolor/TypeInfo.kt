/*
 * Holds a class together with its Java reflection type and an optional Kotlin type.
 */
package talnolor

import java.lang.reflect.Type
import kotlin.reflect.KClass as ViewModelClass
import kotlin.reflect.KType as KotlinTypeRef

data class TypeInfo constructor(
    val type: ViewModelClass<*>,
    val reifiedType: Type,
    val kotlinType: KotlinTypeRef?
)
