package de.talnolor.jni;

/**
 * HLibConnectionRequest
 */
public class HLibConnectionRequest
{
   /**
    * Handle-backed request wrapper. This class has no dispose method for the handle.
    */
   protected Long handle = null;
   protected boolean owned = false;
   
   //======================================================================//
   //== Declaration of native methods                                    ==//
   //======================================================================//
   private native long __m10 (long _handle, int _option);// SUPPRESS CHECKSTYLE
   private native long __m11 (long _handle, int _option, int[] _lowerBound, int _upperBound);// SUPPRESS CHECKSTYLE
   private native boolean __m12 (long _handle, int _option, int _value);// SUPPRESS CHECKSTYLE
   private native boolean __m13 (long _handle, long _time);// SUPPRESS CHECKSTYLE
   private native long __m14 (long _handle);// SUPPRESS CHECKSTYLE
   private native boolean __m15 (long _handle, long _date);// SUPPRESS CHECKSTYLE
   private native long __m16 (long _handle);// SUPPRESS CHECKSTYLE
   private native boolean __m17 (long _handle, int _option, boolean _value);// SUPPRESS CHECKSTYLE
   private native boolean __m18 (long _handle, int _mode);// SUPPRESS CHECKSTYLE
   private native boolean __m19 (long _handle, int _mode);// SUPPRESS CHECKSTYLE
   private native int  __m20 (long _handle);// SUPPRESS CHECKSTYLE
   private native boolean __m21 (long _handle, int _option);// SUPPRESS CHECKSTYLE
   private native int  __m22 (long _handle);// SUPPRESS CHECKSTYLE
   private native boolean __m23 (long _handle, int _option, int _value, boolean _remove);// SUPPRESS CHECKSTYLE
   private native boolean __m24 (long _handle, int _option, int _value, boolean _remove);// SUPPRESS CHECKSTYLE
   private native boolean __m25 (long _handle, int _option, int _value);// SUPPRESS CHECKSTYLE
   private native boolean __m26 (long _handle, int _option, int _value);// SUPPRESS CHECKSTYLE
   private native boolean __m27 (long _handle, int _option);// SUPPRESS CHECKSTYLE
   private native int  __m28 (long _handle);// SUPPRESS CHECKSTYLE
   private native boolean __m29 (long _handle, int _option);// SUPPRESS CHECKSTYLE
   private native int  __m30 (long _handle);// SUPPRESS CHECKSTYLE
   private native boolean __m31 (long _handle, int _setting);// SUPPRESS CHECKSTYLE
   private native int  __m32 (long _handle);// SUPPRESS CHECKSTYLE
   private native boolean __m33 (long _handle, int _option);// SUPPRESS CHECKSTYLE
   private native int  __m34 (long _handle);// SUPPRESS CHECKSTYLE
   private native void __m35 (long _handle, long _option, int _value);// SUPPRESS CHECKSTYLE
   private native void __m36 (long _handle, int _option, long _value, int _lowerBound);// SUPPRESS CHECKSTYLE
   private native void __m37 (long _handle);// SUPPRESS CHECKSTYLE
   private native static int  __m39 (long _handle);// SUPPRESS CHECKSTYLE
   private native void __m4 (long _handle);// SUPPRESS CHECKSTYLE
   private native static int  __m40 (long _handle);// SUPPRESS CHECKSTYLE
   private native int __m41 (long _handle);// SUPPRESS CHECKSTYLE
   private native static int  __m5 (long _handle, int _option);// SUPPRESS CHECKSTYLE
   private native boolean __m6 (long _handle, int _option, long _value);// SUPPRESS CHECKSTYLE
   private native boolean __m7 (long _handle, int _option, long _value, int _lowerBound);// SUPPRESS CHECKSTYLE
   private native boolean __m8 (long _handle, int _option, long _value, int _lowerBound, int _extended);// SUPPRESS CHECKSTYLE
   private native static int  __m9 (long _handle, long _value);// SUPPRESS CHECKSTYLE


   public void start()
   {
      // Hands the request, as configured so far, to native code.
      __m4(handle);// SUPPRESS CHECKSTYLE
   }

   public static int getOptionFlags(int _option)
   {
      // Static call: a 0 handle is passed because no instance is involved.
      return __m5(0l ,_option);// SUPPRESS CHECKSTYLE
   }

   public boolean setLocation(int _option, HLibLocation _value)
   {
      // A null location is passed to native code as handle 0.
      return __m6 (handle, _option, (_value == null ? 0 : _value.getHandle()));// SUPPRESS CHECKSTYLE
   }

   public boolean setLocationWithRadius(int _option, HLibLocation _value, int _lowerBound, int _extended)
   {
      // The radius bounds go to native code together with the location handle. A null location
      // becomes 0.
      return __m8 (handle, _option, (_value == null ? 0 : _value.getHandle()), _lowerBound, _extended);// SUPPRESS CHECKSTYLE
   }

   public static int getLocationFlags(HLibLocation _value)
   {
      // Static call: the handle argument is 0 and the location travels as the value, with null
      // becoming 0.
      return __m9(0l ,(_value == null ? 0 : _value.getHandle()));// SUPPRESS CHECKSTYLE
   }

   public boolean setPair(int _option, int _value)
   {
      return __m12 (handle, _option, _value);// SUPPRESS CHECKSTYLE
   }

   public boolean setTime(HLibTime _time)
   {
      // A null time is passed as 0. Note that this uses getNativeHandle, not getHandle.
      return __m13 (handle, (_time == null ? 0 : _time.getNativeHandle()));// SUPPRESS CHECKSTYLE
   }

   public boolean setDate(HLibDate _date)
   {
      // A null date is passed as 0.
      return __m15 (handle, (_date == null ? 0 : _date.getHandle()));// SUPPRESS CHECKSTYLE
   }

   public boolean setFlag(int _option, boolean _value)
   {
      return __m17 (handle, _option, _value);// SUPPRESS CHECKSTYLE
   }

   public boolean isFlagSet(int _mode)
   {
      return __m19 (handle, _mode);// SUPPRESS CHECKSTYLE
   }

   public boolean setOption(int _option, int _value, boolean _remove)
   {
      // The remove flag decides whether the value is removed from the option or added to it.
      return __m23 (handle, _option, _value, _remove);// SUPPRESS CHECKSTYLE
   }

   public boolean setOptionPair(int _option, int _value, boolean _clear)
   {
      // The clear flag is passed as the native call's remove argument.
      return __m24 (handle, _option, _value, _clear);// SUPPRESS CHECKSTYLE
   }

   public boolean hasOption(int _option)
   {
      return __m27 (handle, _option);// SUPPRESS CHECKSTYLE
   }

   public boolean hasSetting(int _option)
   {
      return __m33 (handle, _option);// SUPPRESS CHECKSTYLE
   }

   public void reset()
   {
      // Restores the request's native state, so any earlier settings must be applied again
      // afterwards.
      __m37(handle);// SUPPRESS CHECKSTYLE
   }

   public static int getDefaultOptions()
   {
      // Static call with a 0 handle.
      return __m39 (0l);// SUPPRESS CHECKSTYLE
   }

   public HLibConnectionRequest(Long _handle)
   {
      handle = _handle;
   }

   public boolean equals(Object o)
   {
      if (!(o instanceof HLibConnectionRequest))
      {
         return false;
      }
      return handle.equals(((HLibConnectionRequest)o).handle);
   }
   public int hashCode()
   {
      return handle.hashCode();
   }
}
