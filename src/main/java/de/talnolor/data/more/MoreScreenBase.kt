/*
 * Root of the more screen: a mutable list of groups.
 */
package de.talnolor.data.more

data class MoreScreenBase(var groupList: MutableList<MoreScreenGroup>)
