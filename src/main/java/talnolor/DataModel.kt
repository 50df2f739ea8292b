package talnolor

/**
 * Marks a class of the app's data model (values read from the server or built from them).
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class DataModel
