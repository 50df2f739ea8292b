/*
 * Keeps the metadata of serial elements in parallel lists, so one index in elementNames,
 * elementDescriptors, elementAnnotations and elementOptional describes the same element;
 * addElement appends to all four and checks the name set first.
 */
package talnolor


import kotlinx.serialization.descriptors.SerialDescriptor
/**
 * Collects the names, descriptors, annotations and optional flags of serial elements.
 */
class DescriptorBuilder(
    serialName: String
) {
    val elementNames = ArrayList<String>()
    val elementNameSet = HashSet<String>()
    val elementDescriptors = ArrayList<SerialDescriptor>()
    val elementAnnotations = ArrayList<List<Annotation>>()
    var annotations: List<Annotation> = emptyList()
    val elementOptional = ArrayList<Boolean>()

    fun addElement(
        elementName: String,
        descriptor: SerialDescriptor
    ) {
        val annotations: List<Annotation> = emptyList()

        // A duplicate name throws IllegalArgumentException before any list changes, so the lists
        // stay aligned.
        require(elementNameSet.add(elementName)) { "Element with name '$elementName' is already registered" }
        elementNames.add(elementName)
        elementDescriptors.add(descriptor)
        elementAnnotations.add(annotations)
        elementOptional.add(false)

    }
}
