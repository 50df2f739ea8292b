/*
 * Suspend lambda that turns a saved location's icon into a bitmap of a given size. create builds a
 * fresh instance with the same location, context and size bound to a new completion, invoke
 * creates one and runs it at once, and invokeSuspend does the work synchronously. The result is
 * null when the location has no icon or the icon yields no drawable.
 */
package talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;

import de.talnolor.data.history.SmartLocation;
import de.talnolor.utils.GraphicUtils;

@DebugMetadata(c = "de.talnolor.maps.data.MapDataBitmapGenerator$getFavoriteIcon$2", f = "MapDataBitmapGenerator.kt", l = {}, m = "invokeSuspend")
public final class FavoriteIconBitmapTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final SmartLocation location;
    public final Context context;
    public final int size;

    public FavoriteIconBitmapTask(int bitmapSize, Context context, SmartLocation favorite, Continuation completion) {
        // Arity 2 matches the Function2 interface this lambda implements.
        super(2, completion);
        location = favorite;
        this.context = context;
        size = bitmapSize;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Context context = this.context;
        Continuation<Unit> continuation = (Continuation<Unit>) (Continuation) new FavoriteIconBitmapTask(size, context, this.location, completion);
        return continuation;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The first argument is cast to CoroutineScope, so invoke needs a scope there or it fails
        // with ClassCastException.
        FavoriteIconBitmapTask continuation = (FavoriteIconBitmapTask) (Object) create((CoroutineScope) scope, (Continuation) completion);
        return continuation.invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown before any icon work starts.
        kotlin.ResultKt.throwOnFailure(result);
        Icon icon = this.location.getIcon(this.context);
        Object bitmap = null;
        if (icon != null) {
            Drawable drawable = icon.loadDrawable(this.context);
            if (drawable != null) {
                // The drawable is scaled to size before being returned as the bitmap.
                bitmap = GraphicUtils.toScaledBitmap(drawable, this.size);
            }
        }
        return bitmap;
    }
}
