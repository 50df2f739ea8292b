/*
 * Pairs an expression with string-keyed integer lists, exposing the given map only as a read-only
 * Map.
 */
package talnolor

class ExpressionIndex(val expression: Expression, indexes: LinkedHashMap<String, List<Int>>) {
    val indexes: Map<String, List<Int>> = indexes
}
