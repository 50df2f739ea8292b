package talnolor;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.view.View;
import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * Factory for Sign-in Buttons.
 *
 */
public final class SignInButtonFactory extends ButtonCreator
{
   /**
    * Shared instance, so getCreator is always called on the same factory.
    */
   public static final SignInButtonFactory INSTANCE = new SignInButtonFactory();

   /**
    * Creates a Sign-in Button of a fixed size.
    *
    * @param context The context to use for creating the button.
    * @param buttonSize The size of the button to create.
    * @param colorScheme The color scheme used by the signin button.
    * @return A view that represents a Sign In button, to be added to its parent.
    * @throws CreationException If the button could not be created.
    */
   public static View createSignInButton(Context context, int buttonSize, int colorScheme)
         throws CreationException
   {
      try
      {
         // Passes 1 as the first option value, then size, colour scheme and null.
         SignInButtonOptions options = new SignInButtonOptions(1, buttonSize,
               colorScheme, null);
         return (View) ObjectWrapper.unwrap(
               ((SignInButtonCreator) INSTANCE.getCreator(context)).createButton(
                     new ObjectWrapper(context), options));
      }
      catch (Exception e)
      {
         throw new CreationException(e, "Could not get button with size " + buttonSize +
               " and color " + colorScheme);
      }
   }

   @Override
   public final SignInButtonCreator asInterface(IBinder binder)
   {
      SignInButtonCreator creator;
      if (binder == null)
      {
         creator = null;
      }
      else
      {
         // A creator in the same process is used directly; otherwise the binder is wrapped in a
         // new SignInButtonCreator.
         IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.ISignInButtonCreator");
         if (localInterface instanceof SignInButtonCreator)
         {
            creator = (SignInButtonCreator) localInterface;
         }
         else
         {
            creator = new SignInButtonCreator(binder);
         }
      }
      return creator;
   }
}
