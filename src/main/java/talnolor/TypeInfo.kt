package talnolor

import java.lang.reflect.Type

/**
 * kotlinType may be null. The class and the reflected Type are always set.
 */
data class TypeInfo constructor(
    val type: ViewModelClass<*>,
    val reifiedType: Type,
    val kotlinType: KotlinTypeRef?
)
