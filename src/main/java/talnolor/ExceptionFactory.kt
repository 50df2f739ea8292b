/*
 * Turns an exception and a cause into another exception through a factory built from one of the
 * exception class's public constructors, or gives null. An UnwrappableException answers for
 * itself; otherwise a per-class factory is read from a weak map under the read lock, and only on a
 * miss is the class inspected by reflection. Every inspection caches a result, a real factory or a
 * null-returning object, under the write lock.
 */
@file:JvmName("ExceptionFactory")

package talnolor

import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * If reflection fails this is -1, which never equals a subclass count, since a failed subclass
 * count falls back to 0.
 */
private val throwableFieldCount = countInstanceFields(Throwable::class.java, -1)

private val cacheLock = ReentrantReadWriteLock()
private val exceptionFactories = WeakHashMap<Class<out Throwable>, (Throwable) -> Throwable?>()

/**
 * Counts declared non-static fields on clazz and each superclass; any exception during the walk
 * yields defaultValue, not a partial count.
 */
fun countInstanceFields(clazz: Class<*>, defaultValue: Int): Int {
   return try {
      var cnt = 0
      var klass: Class<*>? = clazz
      do {
         for (field in klass!!.declaredFields) {
            if (!Modifier.isStatic(field.modifiers)) {
               ++cnt
            }
         }
         klass = klass.superclass
      } while (klass != null)
      cnt
   } catch (t: Throwable) {
      defaultValue
   }
}

@Suppress("UNCHECKED_CAST")
fun <E : Throwable> wrapException(exception: E, cause: Throwable): E? {
   return when (exception) {
      is UnwrappableException -> return try {
         exception.unwrap() as E?
      } catch (t: Throwable) {
         null
      }

      else -> {
         var factory: ((Throwable) -> Throwable?)? = cacheLock.read {
            exceptionFactories[exception.javaClass]
         }
         if (factory != null) {
            // A cached factory is applied to cause, the same as a newly found one below.
            return factory(cause) as E?
         }

         // Only exception classes with exactly as many instance fields as Throwable get a factory
         if (throwableFieldCount != countInstanceFields(exception.javaClass, 0)) {
            // A mismatch is cached as a null-returning factory, so later calls return null from
            // the lookup above.
            cacheLock.write {
               exceptionFactories[exception.javaClass] = NoOpThrowableMapper
            }
            return null
         }
         // Most parameters first, so (String, Throwable) is tried before one-argument or
         // no-argument constructors; ties keep getConstructors order.
         for (constructor in exception.javaClass.getConstructors().sortedWith { o1: Constructor<*>, o2: Constructor<*> ->
            compareValues(
               o2.parameterTypes.size,
               o1.parameterTypes.size
            )
         }) {
            // Accepted shapes are none, a single Throwable, a single String, or String then
            // Throwable; anything else leaves factory null.
            factory = when (constructor.parameterTypes.size) {
               0 -> {
                  NoArgFactory(constructor)
               }

               1 -> {
                  when (constructor.parameterTypes[0]) {
                     Throwable::class.java -> {
                        CauseFactory(constructor)
                     }

                     String::class.java -> {
                        MessageFactory(constructor)
                     }

                     else -> {
                        null
                     }
                  }
               }

               2 -> {
                  if (constructor.parameterTypes[0] == String::class.java && constructor.parameterTypes[1] == Throwable::class.java) {
                     MessageAndCauseFactory(constructor)
                  } else {
                     null
                  }
               }

               else -> {
                  null
               }
            }
            if (factory != null) {
               break
            }
         }
         // When no constructor fitted, NoOpThrowableFactory is cached, so the next call skips the
         // scan.
         cacheLock.write {
            exceptionFactories[exception.javaClass] = factory ?: NoOpThrowableFactory
         }
         factory?.let { it(cause) as E? }
      }
   }
}

private object NoOpThrowableFactory : (Throwable) -> Throwable? {

   override fun invoke(throwable: Throwable): Throwable? {
      return null
   }

}

private object NoOpThrowableMapper : (Throwable) -> Throwable? {

   override fun invoke(throwable: Throwable): Throwable? {
      return null
   }

}
