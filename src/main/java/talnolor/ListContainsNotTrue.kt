/*
 * True when the list contains the element and the flag is false or null.
 */
package talnolor

internal class ListContainsNotTrue(private val element: String) : (List<String>?, Boolean?) -> Boolean {

   override fun invoke(list: List<String>?, flag: Boolean?) = list != null && list.contains(element) && flag != true

}
