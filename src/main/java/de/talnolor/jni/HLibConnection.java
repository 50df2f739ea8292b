package de.talnolor.jni;

/**
 * HLibConnection
 */
public class HLibConnection
{
   /**
    * Handle-backed wrapper for one connection. Its sections are read by index from 0 up to
    * getSectionCount.
    */
   protected Long handle = null;
   protected boolean owned = false;
   
   //======================================================================//
   //== Declaration of native methods                                    ==//
   //======================================================================//
   private native long __c3 (long _handle);// SUPPRESS CHECKSTYLE
   private native void __d (long _handle);// SUPPRESS CHECKSTYLE
   private native long __m9 (long _handle);// SUPPRESS CHECKSTYLE
   private native long __m7 (long _handle);// SUPPRESS CHECKSTYLE
   private native long __m8 (long _handle);// SUPPRESS CHECKSTYLE
   private native long __m6 (long _handle);// SUPPRESS CHECKSTYLE
   private native int  __m5 (long _handle);// SUPPRESS CHECKSTYLE
   private native int  __m14 (long _handle);// SUPPRESS CHECKSTYLE
   private native long __m13 (long _handle, int _index);// SUPPRESS CHECKSTYLE
   private native long __m12 (long _handle);// SUPPRESS CHECKSTYLE
   private native long __m11 (long _handle);// SUPPRESS CHECKSTYLE
   private native int __m10 (long _handle);// SUPPRESS CHECKSTYLE


   public int getChangeCount()
   {
      return __m5  (handle);// SUPPRESS CHECKSTYLE
   }

   public HLibTime getDepartureTime()
   {
      long native$rc = __m6(handle);// SUPPRESS CHECKSTYLE
      return (native$rc == 0) ? null : (new HLibTime(new Long(native$rc)));// SUPPRESS CHECKSTYLE
   }

   public long getId()
   {
      // An identifier taken directly from native code. It is separate from the handle, which
      // equals() uses.
      return __m9  (handle);// SUPPRESS CHECKSTYLE
   }

   public int getPrice()
   {
      return __m10  (handle);// SUPPRESS CHECKSTYLE
   }

   public HLibDate getDate()
   {
      long native$rc = __m11(handle);// SUPPRESS CHECKSTYLE
      return (native$rc == 0) ? null : (new HLibDate(new Long(native$rc)));// SUPPRESS CHECKSTYLE
   }

   public HLibString getDescription()
   {
      long native$rc = __m12(handle);// SUPPRESS CHECKSTYLE
      return (native$rc == 0) ? null : (new HLibString(new Long(native$rc)));// SUPPRESS CHECKSTYLE
   }

   public HLibConSection getSection(int _index)
   {
      long native$rc = __m13(handle, _index);// SUPPRESS CHECKSTYLE
      // Null when native code returns no section at this index.
      return (native$rc == 0) ? null : (new HLibConSection(new Long(native$rc)));// SUPPRESS CHECKSTYLE
   }

   public int getSectionCount()
   {
      return __m14 (handle);// SUPPRESS CHECKSTYLE
   }

   public HLibConnection(Long _handle)
   {
      handle = _handle;
   }

   public boolean equals(Object o)
   {
      if (!(o instanceof HLibConnection))
      {
         return false;
      }
      return handle.equals(((HLibConnection)o).handle);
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
      // Frees the native object. The handle is nulled afterwards so the wrapper cannot be reused.
      __d(handle);
      handle = null;
   }
}
