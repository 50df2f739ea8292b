/*
 * A titled, mutable group of more-screen entries.
 */
package de.talnolor.data.more

data class MoreScreenGroup(var title: String, var itemList: MutableList<MoreScreenItem>)
