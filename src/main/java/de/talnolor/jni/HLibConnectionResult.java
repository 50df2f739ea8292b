/*
 * Wraps a native list of connections by handle. getConnectionCount gives its size, and
 * getConnection wraps the entry at an index, returning null when native code yields zero.
 */
package de.talnolor.jni;

/**
 * HLibConnectionResult
 */
public class HLibConnectionResult
{
   protected Long handle = null;
   protected boolean owned = false;
   
   //======================================================================//
   //== Declaration of native methods                                    ==//
   //======================================================================//
   private native long __m4 (long _handle, int _index);// SUPPRESS CHECKSTYLE
   private native int __m5 (long _handle);// SUPPRESS CHECKSTYLE

   public HLibConnection getConnection(int _index)
   {
      // There is no Java-side bounds check: the index goes to native code as given, and a zero
      // result becomes null.
      long native$rc = __m4(handle, _index);// SUPPRESS CHECKSTYLE
      return (native$rc == 0) ? null : (new HLibConnection(new Long(native$rc)));// SUPPRESS CHECKSTYLE
   }

   public int getConnectionCount()
   {
      return __m5 (handle);// SUPPRESS CHECKSTYLE
   }

   public HLibConnectionResult(Long _handle)
   {
      handle = _handle;
   }

   public boolean equals(Object o)
   {
      if (!(o instanceof HLibConnectionResult))
      {
         return false;
      }
      return handle.equals(((HLibConnectionResult)o).handle);
   }
   public int hashCode()
   {
      return handle.hashCode();
   }
}
