package de.talnolor.jni;

/**
 * HLibConSection
 */
public class HLibConSection
{
   /**
    * Handle-backed wrapper for one section of a connection. Its stops are read by index from 0 up
    * to getStopCount.
    */
   protected Long handle = null;
   protected boolean owned = false;
   
   //======================================================================//
   //== Declaration of native methods                                    ==//
   //======================================================================//
   private native long __c3 (long _handle);// SUPPRESS CHECKSTYLE
   private native void __d (long _handle);// SUPPRESS CHECKSTYLE
   private native long __m10 (long _handle);// SUPPRESS CHECKSTYLE
   private native long __m11 (long _handle);// SUPPRESS CHECKSTYLE
   private native long __m12 (long _handle);// SUPPRESS CHECKSTYLE
   private native long __m13 (long _handle, int _index);// SUPPRESS CHECKSTYLE
   private native int  __m14 (long _handle);// SUPPRESS CHECKSTYLE
   private native long __m15 (long _handle);// SUPPRESS CHECKSTYLE
   //----------------------------------------------------------------------//
   private native boolean __m5 (long _handle);// SUPPRESS CHECKSTYLE
   private native int __m6 (long _handle);// SUPPRESS CHECKSTYLE
   private native long __m7 (long _handle, int _kind, int _index);// SUPPRESS CHECKSTYLE
   private native int __m8 (long _handle, int _valueType);// SUPPRESS CHECKSTYLE
   private native long __m9 (long _handle);// SUPPRESS CHECKSTYLE


   public int getDuration()
   {
      return __m6 (handle);// SUPPRESS CHECKSTYLE
   }

   public HLibJourneyAttribute getAttribute(int _kind, int _index)
   {
      long native$rc = __m7(handle, _kind, _index);// SUPPRESS CHECKSTYLE
      // Returns null when no attribute exists for this kind and index.
      return (native$rc == 0) ? null : (new HLibJourneyAttribute(new Long(native$rc)));// SUPPRESS CHECKSTYLE
   }

   public int getStopValue(int _valueType)
   {
      return __m8 (handle, _valueType);// SUPPRESS CHECKSTYLE
   }

   public HLibBasicStop getDeparture()
   {
      long native$rc = __m9(handle);// SUPPRESS CHECKSTYLE
      // Each call returns a new wrapper around the returned pointer. Wrappers for the same pointer
      // compare equal.
      return (native$rc == 0) ? null : (new HLibBasicStop(new Long(native$rc)));// SUPPRESS CHECKSTYLE
   }

   public HLibBasicStop getArrival()
   {
      long native$rc = __m10(handle);// SUPPRESS CHECKSTYLE
      return (native$rc == 0) ? null : (new HLibBasicStop(new Long(native$rc)));// SUPPRESS CHECKSTYLE
   }

   public HLibTime getTime()
   {
      long native$rc = __m11(handle);// SUPPRESS CHECKSTYLE
      return (native$rc == 0) ? null : (new HLibTime(new Long(native$rc)));// SUPPRESS CHECKSTYLE
   }

   public HLibDate getDate()
   {
      long native$rc = __m12(handle);// SUPPRESS CHECKSTYLE
      return (native$rc == 0) ? null : (new HLibDate(new Long(native$rc)));// SUPPRESS CHECKSTYLE
   }

   public HLibBasicStop getStop(int _index)
   {
      long native$rc = __m13(handle, _index);// SUPPRESS CHECKSTYLE
      // Valid indexes run from 0 up to getStopCount. Null means native code returned no stop.
      return (native$rc == 0) ? null : (new HLibBasicStop(new Long(native$rc)));// SUPPRESS CHECKSTYLE
   }

   public int getStopCount()
   {
      return __m14 (handle);// SUPPRESS CHECKSTYLE
   }

   public HLibTrainHandle getTrain()
   {
      long native$rc = __m15(handle);// SUPPRESS CHECKSTYLE
      return (native$rc == 0) ? null : (new HLibTrainHandle(new Long(native$rc)));// SUPPRESS CHECKSTYLE
   }

   public HLibConSection(Long _handle)
   {
      handle = _handle;
   }

   public boolean equals(Object o)
   {
      if (!(o instanceof HLibConSection))
      {
         return false;
      }
      return handle.equals(((HLibConSection)o).handle);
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
