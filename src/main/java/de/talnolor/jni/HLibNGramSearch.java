/*
 * Runs a static text search over native data and reads its hits. matchesPrefix or matchesExact run
 * a search, and getResultCount and getResult read its results. All of them pass 0 as the handle,
 * so the search state is held on the native side and shared by all callers, not by any instance.
 */
package de.talnolor.jni;

/**
 * HLibNGramSearch
 */
public class HLibNGramSearch
{
   protected Long handle = null;
   protected boolean owned = false;
   
   //======================================================================//
   //== Declaration of native methods                                    ==//
   //======================================================================//
   private native long __cdefault ();// SUPPRESS CHECKSTYLE
   private native void __d (long _handle);// SUPPRESS CHECKSTYLE
   private native static boolean __m0 (long _handle, long _other, int _length);// SUPPRESS CHECKSTYLE
   private native static boolean __m1 (long _handle, long _other, int _length);// SUPPRESS CHECKSTYLE
   private native static long __m2 (long _handle);// SUPPRESS CHECKSTYLE
   private native static long __m3 (long _handle, long _index);// SUPPRESS CHECKSTYLE

   public static boolean matchesPrefix(HLibString _other, int _length)
   {
      // A null string is sent as handle 0, and _length is passed through unchanged.
      return __m0(0l, (_other == null ? 0 : _other.getHandle()),_length);// SUPPRESS CHECKSTYLE
   }

   public static boolean matchesExact(HLibString _other, int _length)
   {
      return __m1(0l, (_other == null ? 0 : _other.getHandle()),_length);// SUPPRESS CHECKSTYLE
   }

   public static long getResultCount()
   {
      return __m2(0l);// SUPPRESS CHECKSTYLE
   }

   public static HLibLocation getResult(long _index)
   {
      long native$rc = __m3(0l, _index);// SUPPRESS CHECKSTYLE
      // Each hit becomes a new HLibLocation that adopts the returned handle, or null when the
      // handle is zero.
      return (native$rc == 0) ? null : (new HLibLocation(new Long(native$rc)));// SUPPRESS CHECKSTYLE
   }

   public HLibNGramSearch()
   {
      // The instance handle only serves equality and hashing; the static methods never use it.
      handle = new Long(__cdefault ());
   }

   public boolean equals(Object o)
   {
      if (!(o instanceof HLibNGramSearch))
      {
         return false;
      }
      return handle.equals(((HLibNGramSearch)o).handle);
   }
   public int hashCode()
   {
      return handle.hashCode();
   }
}
