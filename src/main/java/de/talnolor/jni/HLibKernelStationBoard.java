/*
 * Gives static access to a native station board: clearing it, reading its request and result, and
 * checking readiness. Every static call passes 0 as the handle, so the state these calls read and
 * change is held on the native side and not in any instance. Creating an instance only obtains a
 * handle, which is used for equality and hashing.
 */
package de.talnolor.jni;

/**
 * HLibKernelStationBoard
 */
public class HLibKernelStationBoard
{
   protected Long handle = null;
   protected boolean owned = false;
   
   //======================================================================//
   //== Declaration of native methods                                    ==//
   //======================================================================//
   private native long __cdefault ();// SUPPRESS CHECKSTYLE
   private native void __d (long _handle);// SUPPRESS CHECKSTYLE
   private native static void __m0 (long _handle);// SUPPRESS CHECKSTYLE
   private native static void __m1 (long _handle);// SUPPRESS CHECKSTYLE
   private native static long __m2 (long _handle);// SUPPRESS CHECKSTYLE
   private native static long __m3 (long _handle);// SUPPRESS CHECKSTYLE
   private native static boolean __m4 (long _handle);// SUPPRESS CHECKSTYLE

   public static void clearBoard()
   {
      __m0(0l);// SUPPRESS CHECKSTYLE
   }

   public static HLibStationBoardRequest getRequest()
   {
      // A zero handle from native code becomes null; otherwise each call returns a new wrapper.
      long native$rc = __m2(0l);// SUPPRESS CHECKSTYLE
      return (native$rc == 0) ? null : (new HLibStationBoardRequest(new Long(native$rc)));// SUPPRESS CHECKSTYLE
   }

   public static HLibStationBoardResult getResult()
   {
      long native$rc = __m3(0l);// SUPPRESS CHECKSTYLE
      return (native$rc == 0) ? null : (new HLibStationBoardResult(new Long(native$rc)));// SUPPRESS CHECKSTYLE
   }

   public static boolean isReady()
   {
      // Answers from the same native-side state the other static methods use, passing no instance
      // handle.
      return __m4 (0l);// SUPPRESS CHECKSTYLE
   }

   public HLibKernelStationBoard()
   {
      handle = new Long(__cdefault ());
   }

   public boolean equals(Object o)
   {
      if (!(o instanceof HLibKernelStationBoard))
      {
         return false;
      }
      return handle.equals(((HLibKernelStationBoard)o).handle);
   }
   public int hashCode()
   {
      return handle.hashCode();
   }
}
