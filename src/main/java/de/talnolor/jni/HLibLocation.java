/*
 * Wraps a native location by handle and reads its coordinates, names, id and type. The no-argument
 * and primitive-long constructors create native objects. The boxed Long constructor adopts a
 * handle returned through other wrappers, such as HLibBasicStop.getLocation or
 * HLibNGramSearch.getResult. getHandle exposes the handle so that HLibConnectionRequest can pass
 * the location to native code, and dispose releases it.
 */
package de.talnolor.jni;

/**
 * HLibLocation
 */
public class HLibLocation
{
   protected Long handle = null;
   protected boolean owned = false;
   
   //======================================================================//
   //== Declaration of native methods                                    ==//
   //======================================================================//
   private native long __c0 ();// SUPPRESS CHECKSTYLE
   private native long __c3 (long _id, long _type);// SUPPRESS CHECKSTYLE
   private native long __c4 (long _x, long _y, long _name, long _shortName);// SUPPRESS CHECKSTYLE
   private native long __c2 (long _handle);// SUPPRESS CHECKSTYLE
   private native void __d (long _handle);// SUPPRESS CHECKSTYLE
   private native long __m10 (long _handle);// SUPPRESS CHECKSTYLE
   private native long __m11 (long _handle);// SUPPRESS CHECKSTYLE
   private native long __m12 (long _handle);// SUPPRESS CHECKSTYLE
   private native long __m13 (long _handle);// SUPPRESS CHECKSTYLE
   private native long __m14 (long _handle);// SUPPRESS CHECKSTYLE
   private native int  __m15 (long _handle);// SUPPRESS CHECKSTYLE
   private native int  __m16 (long _handle);// SUPPRESS CHECKSTYLE
   private native boolean __m9 (long _handle);// SUPPRESS CHECKSTYLE


   public HLibLocation()
   {
      handle = new Long(__c0 ());
   }

   /**
    * Chosen for a primitive long argument: the value goes to __c2 and the handle it returns is
    * kept. A boxed Long picks the adopting constructor below instead.
    */
   public HLibLocation(long _handle)
   {
      handle = new Long(__c2 (_handle));
   }

   public long getLatitude()
   {
      // The coordinate comes back as a raw long from native code; no conversion happens here.
      return __m10 (handle);// SUPPRESS CHECKSTYLE
   }

   public long getLongitude()
   {
      return __m11 (handle);// SUPPRESS CHECKSTYLE
   }

   public HLibString getName()
   {
      long native$rc = __m12(handle);// SUPPRESS CHECKSTYLE
      // Zero maps to null; any other value is wrapped in a new HLibString.
      return (native$rc == 0) ? null : (new HLibString(new Long(native$rc)));// SUPPRESS CHECKSTYLE
   }

   public HLibString getShortName()
   {
      long native$rc = __m13(handle);// SUPPRESS CHECKSTYLE
      return (native$rc == 0) ? null : (new HLibString(new Long(native$rc)));// SUPPRESS CHECKSTYLE
   }

   public long getId()
   {
      return __m14 (handle);// SUPPRESS CHECKSTYLE
   }

   public int getType()
   {
      return __m16 (handle);// SUPPRESS CHECKSTYLE
   }

   public HLibLocation(Long _handle)
   {
      handle = _handle;
   }

   public Long getHandle()
   {
      // HLibConnectionRequest unboxes this value, so it must not be used after dispose has set it
      // to null.
      return handle;
   }

   public boolean equals(Object o)
   {
      if (!(o instanceof HLibLocation))
      {
         return false;
      }
      return handle.equals(((HLibLocation)o).handle);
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
      // Frees the native location, then clears the handle; every later call on this wrapper throws
      // NullPointerException.
      __d(handle);
      handle = null;
   }
}
