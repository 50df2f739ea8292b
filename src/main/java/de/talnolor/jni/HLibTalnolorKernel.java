package de.talnolor.jni;

public class HLibTalnolorKernel {
   /**
    * Always throws IllegalStateException and never returns normally.
    */
   public static void failUnavailable() {
      throw new IllegalStateException("TALNOLOR kernel not available");
   }

   /**
    * The kernel instance; as the kernel is not available this always throws.
    */
   public static HLibTalnolorKernel getInstance() {
      failUnavailable();
      return null;
   }
}
