/*
 * Static proximity search against native data. search starts it; getNearCount, getNearLocation and
 * getNearDistance read hits by index; reset clears them. All of these pass 0 as the handle, so the
 * results live on the native side and are not held by any instance. Unlike the other wrappers
 * here, an instance is marked as owning its native object and frees it when finalized.
 */
package de.talnolor.jni;

/**
 * HLibNearSearch
 */
public class HLibNearSearch
{
   protected Long handle = null;
   protected boolean owned = false;
   
   //======================================================================//
   //== Declaration of native methods                                    ==//
   //======================================================================//
   private native long __cdefault ();// SUPPRESS CHECKSTYLE
   private native void __d (long _handle);// SUPPRESS CHECKSTYLE
   private native static boolean __m0 (long _handle, long _location, int _radius);// SUPPRESS CHECKSTYLE
   private native static boolean __m1 (long _handle, long _location, long _radiuses, int _count);// SUPPRESS CHECKSTYLE
   private native static long __m2 (long _handle);// SUPPRESS CHECKSTYLE
   private native static long __m3 (long _handle, long _index);// SUPPRESS CHECKSTYLE
   private native static int  __m4 (long _handle, long _index);// SUPPRESS CHECKSTYLE
   private native static void __m5 (long _handle);// SUPPRESS CHECKSTYLE

   /**
    * Takes raw longs rather than wrapper objects and passes them, with _count, to native code
    * unchanged.
    */
   public static boolean search(long _location, long _radiuses, int _count)
   {
      return __m1(0l, _location,_radiuses, _count);// SUPPRESS CHECKSTYLE
   }

   public static long getNearCount()
   {
      return __m2(0l);// SUPPRESS CHECKSTYLE
   }

   public static HLibLocation getNearLocation(long _index)
   {
      long native$rc = __m3(0l, _index);// SUPPRESS CHECKSTYLE
      // A zero handle for the index becomes null; otherwise a new HLibLocation adopts it.
      return (native$rc == 0) ? null : (new HLibLocation(new Long(native$rc)));// SUPPRESS CHECKSTYLE
   }

   public static int getNearDistance(long _index)
   {
      return __m4(0l, _index);// SUPPRESS CHECKSTYLE
   }

   public static void reset()
   {
      __m5(0l);// SUPPRESS CHECKSTYLE
   }

   public HLibNearSearch()
   {
      handle = new Long(__cdefault ());
      // Marking the handle as owned is what lets finalize release it.
      owned = true;
   }

   protected void finalize() throws Throwable
   {
      if (owned && handle != null)
      {
         // Clearing owned before the native release keeps a second finalize call from freeing the
         // handle twice.
         owned = false;
         __d(handle.longValue());// SUPPRESS CHECKSTYLE
      }
      // The superclass finalizer runs only after the native object has been released.
      super.finalize();
   }

   public boolean equals(Object o)
   {
      if (!(o instanceof HLibNearSearch))
      {
         return false;
      }
      return handle.equals(((HLibNearSearch)o).handle);
   }
   public int hashCode()
   {
      return handle.hashCode();
   }
}
