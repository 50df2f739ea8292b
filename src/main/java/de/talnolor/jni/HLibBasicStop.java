/*
 * Wraps a native stop record by handle and gives its location, a name and a time chosen by an int
 * type, plus flag tests. Each returned object is a new wrapper around a handle from native code,
 * with zero mapped to null. dispose() frees the native object and clears the handle, so it must be
 * the last call: every other method unboxes the handle and would throw afterwards.
 */
package de.talnolor.jni;

/**
 * HLibBasicStop
 */
public class HLibBasicStop
{
   protected Long handle = null;
   protected boolean owned = false;
   
   //======================================================================//
   //== Declaration of native methods                                    ==//
   //======================================================================//
   private native long __c3 (long _handle);// SUPPRESS CHECKSTYLE
   private native void __d (long _handle);// SUPPRESS CHECKSTYLE
   private native boolean __m5 (long _handle);// SUPPRESS CHECKSTYLE
   private native long __m6 (long _handle);// SUPPRESS CHECKSTYLE
   private native long __m7 (long _handle, int _type);// SUPPRESS CHECKSTYLE
   private native long __m8 (long _handle, int _type);// SUPPRESS CHECKSTYLE
   private native boolean __m9 (long _handle, int _flag);// SUPPRESS CHECKSTYLE
   //----------------------------------------------------------------------//


   public HLibLocation getLocation()
   {
      long native$rc = __m6(handle);// SUPPRESS CHECKSTYLE
      return (native$rc == 0) ? null : (new HLibLocation(new Long(native$rc)));// SUPPRESS CHECKSTYLE
   }

   public HLibString getName(int _type)
   {
      // _type is passed through unchanged. A name the native side does not supply comes back as
      // zero and so as null.
      long native$rc = __m7(handle, _type);// SUPPRESS CHECKSTYLE
      return (native$rc == 0) ? null : (new HLibString(new Long(native$rc)));// SUPPRESS CHECKSTYLE
   }

   public HLibTime getTime(int _type)
   {
      long native$rc = __m8(handle, _type);// SUPPRESS CHECKSTYLE
      return (native$rc == 0) ? null : (new HLibTime(new Long(native$rc)));// SUPPRESS CHECKSTYLE
   }

   public boolean hasFlag(int _flag)
   {
      // Returns the native answer directly, with no Java-side check of _flag.
      return __m9 (handle, _flag);// SUPPRESS CHECKSTYLE
   }

   public HLibBasicStop(Long _handle)
   {
      handle = _handle;
   }

   public boolean equals(Object o)
   {
      if (!(o instanceof HLibBasicStop))
      {
         return false;
      }
      // Two stops are equal exactly when they wrap the same native handle value.
      return handle.equals(((HLibBasicStop)o).handle);
   }
   public int hashCode()
   {
      return handle.hashCode();
   }

   //+--------------------------------------------------------------------+//
   //| Formal part of destructors C++                                     |//
   //+--------------------------------------------------------------------+//
   public void dispose()
   {
      // The native release runs before the field is cleared. A second dispose then unboxes the
      // null handle and throws NullPointerException, so call it once.
      __d(handle);
      handle = null;
   }
}
