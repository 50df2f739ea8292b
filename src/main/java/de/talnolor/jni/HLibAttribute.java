/*
 * Wraps a native attribute held by a numeric handle and reads its type, name and value through
 * native calls. The name and value getters wrap the handle that native code returns in a new
 * HLibString and map zero to null. Equality and hashing use the handle value alone, so two
 * wrappers of the same native object are equal.
 */
package de.talnolor.jni;

/**
 * HLibAttribute
 */
public class HLibAttribute
{
   protected Long handle = null;
   /**
    * Stays false here; nothing in this class sets it or releases the native object.
    */
   protected boolean owned = false;
   
   //======================================================================//
   //== Declaration of native methods                                    ==//
   //======================================================================//
   private native long __m12 (long _handle);// SUPPRESS CHECKSTYLE
   private native long __m11 (long _handle);// SUPPRESS CHECKSTYLE
   private native int  __m8 (long _handle);// SUPPRESS CHECKSTYLE
   private native void __d (long _handle);// SUPPRESS CHECKSTYLE
   private native short __m9 (long _handle);// SUPPRESS CHECKSTYLE
   private native boolean __m7 (long _handle);// SUPPRESS CHECKSTYLE
   private native short __m10 (long _handle);// SUPPRESS CHECKSTYLE


   public short getType()
   {
      return __m9 (handle);// SUPPRESS CHECKSTYLE
   }

   public HLibString getName()
   {
      long native$rc = __m11(handle);// SUPPRESS CHECKSTYLE
      // Zero means there is no name. Any other value gives a new wrapper on each call, and each
      // such wrapper equals the earlier ones because they share the handle.
      return (native$rc == 0) ? null : (new HLibString(new Long(native$rc)));// SUPPRESS CHECKSTYLE
   }

   public HLibString getValue()
   {
      long native$rc = __m12(handle);// SUPPRESS CHECKSTYLE
      return (native$rc == 0) ? null : (new HLibString(new Long(native$rc)));// SUPPRESS CHECKSTYLE
   }

   public HLibAttribute(Long _handle)
   {
      handle = _handle;
   }

   public boolean equals(Object o)
   {
      if (!(o instanceof HLibAttribute))
      {
         return false;
      }
      // Needs a non-null handle: a wrapper built with null throws NullPointerException here and in
      // hashCode.
      return handle.equals(((HLibAttribute)o).handle);
   }
   public int hashCode()
   {
      return handle.hashCode();
   }
}
