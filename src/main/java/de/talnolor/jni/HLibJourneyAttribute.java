/*
 * Wraps a native journey attribute by handle and gives the underlying HLibAttribute, a type code
 * and a priority. The attribute getter wraps the handle that native code returns and maps zero to
 * null. Equality and hashing follow the handle value, and dispose releases the native object and
 * clears the handle.
 */
package de.talnolor.jni;

/**
 * HLibJourneyAttribute
 */
public class HLibJourneyAttribute
{
   protected Long handle = null;
   protected boolean owned = false;
   
   //======================================================================//
   //== Declaration of native methods                                    ==//
   //======================================================================//
   private native long __c0 (long _handle);// SUPPRESS CHECKSTYLE
   private native void __d (long _handle);// SUPPRESS CHECKSTYLE
   private native long __m6 (long _handle);// SUPPRESS CHECKSTYLE
   private native boolean __m7 (long _handle);// SUPPRESS CHECKSTYLE
   private native short __m8 (long _handle);// SUPPRESS CHECKSTYLE
   private native short __m9 (long _handle);// SUPPRESS CHECKSTYLE


   public HLibAttribute getAttribute()
   {
      long native$rc = __m6(handle);// SUPPRESS CHECKSTYLE
      // The returned HLibAttribute has no dispose method of its own.
      return (native$rc == 0) ? null : (new HLibAttribute(new Long(native$rc)));// SUPPRESS CHECKSTYLE
   }

   public short getTypeCode()
   {
      return __m8 (handle);// SUPPRESS CHECKSTYLE
   }

   public short getPriority()
   {
      return __m9 (handle);// SUPPRESS CHECKSTYLE
   }

   public HLibJourneyAttribute(Long _handle)
   {
      handle = _handle;
   }

   public boolean equals(Object o)
   {
      if (!(o instanceof HLibJourneyAttribute))
      {
         return false;
      }
      return handle.equals(((HLibJourneyAttribute)o).handle);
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
      // After this the handle is null, so any further getter, equals or hashCode call throws
      // NullPointerException.
      __d(handle);
      handle = null;
   }
}
