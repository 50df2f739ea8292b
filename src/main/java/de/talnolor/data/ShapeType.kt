package de.talnolor.data

/**
 * The outline a product icon is drawn with. The code so far only carries the value through
 * [StyledProductIcon]; no shape is named yet.
 */
enum class ShapeType
