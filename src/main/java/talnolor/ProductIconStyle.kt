package talnolor

/**
 * The colours and drawing order of a product icon or line; colours are ARGB, 0 means "not set".
 */
interface ProductIconStyle {
    val foregroundColor: Int
    val backgroundColor: Int
    val borderColor: Int
    val zIndex: Int
}
