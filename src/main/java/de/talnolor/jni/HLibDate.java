/*
 * Wraps a native date by handle and reads its day, month, year and validity. The no-argument and
 * primitive-long constructors create a native object and keep the handle it returns, while the
 * boxed Long constructor only adopts an existing handle. getHandle lets HLibConnectionRequest pass
 * the date to native code, and dispose releases it.
 */
package de.talnolor.jni;

/**
 * HLibDate
 */
public class HLibDate
{
   protected Long handle = null;
   protected boolean owned = false;
   
   //======================================================================//
   //== Declaration of native methods                                    ==//
   //======================================================================//
   private native long __c0 ();// SUPPRESS CHECKSTYLE
   private native long __c2 (long _source);// SUPPRESS CHECKSTYLE
   private native void __d (long _handle);// SUPPRESS CHECKSTYLE
   private native boolean __m3 (long _handle);// SUPPRESS CHECKSTYLE
   private native long __m4 (long _handle);// SUPPRESS CHECKSTYLE
   private native int __m5 (long _handle);// SUPPRESS CHECKSTYLE
   private native int __m6 (long _handle);// SUPPRESS CHECKSTYLE
   private native int __m7 (long _handle);// SUPPRESS CHECKSTYLE
   private native int __m8 (long _handle);// SUPPRESS CHECKSTYLE


   public HLibDate()
   {
      // Boxes the handle from __c0. The instance is not marked owned, so releasing it needs an
      // explicit dispose().
      handle = new Long(__c0 ());
   }

   /**
    * The overload choice matters: new HLibDate(5L) runs __c2 and keeps its result, while new
    * HLibDate(Long.valueOf(5L)) keeps 5 itself as the handle.
    */
   public HLibDate(long _source)
   {
      handle = new Long(__c2 (_source));
   }

   public boolean isValid()
   {
      // Comes straight from native code; the day, month and year getters do not consult it.
      return __m3 (handle);// SUPPRESS CHECKSTYLE
   }

   public int getDay()
   {
      return __m5 (handle);// SUPPRESS CHECKSTYLE
   }

   public int getMonth()
   {
      return __m6 (handle);// SUPPRESS CHECKSTYLE
   }

   public int getYear()
   {
      return __m7 (handle);// SUPPRESS CHECKSTYLE
   }

   public HLibDate(Long _handle)
   {
      handle = _handle;
   }

   public Long getHandle()
   {
      return handle;
   }

   public boolean equals(Object o)
   {
      if (!(o instanceof HLibDate))
      {
         return false;
      }
      return handle.equals(((HLibDate)o).handle);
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
      __d(handle);
      handle = null;
   }
}
