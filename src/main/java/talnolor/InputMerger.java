/*
 * Abstract merger folding a list of inputs into one WorkManager Data object.
 */
package talnolor;

import java.util.ArrayList;

public abstract class InputMerger {
   public static final String TAG = Logger.createTag("InputMerger");

   public abstract androidx.work.Data merge(ArrayList inputs);
}
