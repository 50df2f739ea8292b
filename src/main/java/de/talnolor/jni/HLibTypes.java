/*
 * Holds a handle to a native object created by its default native constructor. Equality and
 * hashing follow that handle value, and the class offers no other operations.
 */
package de.talnolor.jni;

public class HLibTypes {
  protected Long nativeHandle;
  protected boolean initialized;
  
  public HLibTypes() {
    nativeHandle = null;
    initialized = false;
    nativeHandle = new Long(__cdefault());
  }
  
  public boolean equals(Object obj) {
    if(!(obj instanceof HLibTypes))
      return false;
    return nativeHandle.equals(((HLibTypes)obj).nativeHandle);
  }
  
  public int hashCode() {
    return nativeHandle.hashCode();
  }
  
  private native long __cdefault();
  
  private native void __d(long handle);
}
