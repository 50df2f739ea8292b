/*
 * Abstract base that binds a FragmentActivity as both the activity and the context, and gives each
 * instance its own PlaceholderFragment and Handler. Subclasses supply dumping, host lookup, tag
 * checks, menu invalidation and the layout inflater.
 */
package talnolor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;

import java.io.PrintWriter;
import androidx.fragment.app.FragmentActivity;

public abstract class ActivityHost3<E> extends ChildViewProvider {
    public final Activity activity;
    public final Context context;
    public final PlaceholderFragment fragmentManager = new PlaceholderFragment();
    public final Handler handler;

    public abstract void dump(PrintWriter printWriter, String[] strArr);

    public abstract FragmentActivity getHost();

    public abstract boolean hasFragmentTag(String str);

    public abstract void onInvalidateOptionsMenu();

    public abstract LayoutInflater onGetLayoutInflater();

    public ActivityHost3(FragmentActivity baseActivity) {
        // The no-argument Handler binds to the calling thread's Looper, so the constructor must
        // run on a thread that has one. The Handler is created before the null check, so that
        // requirement applies even when the check then fails.
        Handler handler2 = new Handler();
        this.activity = baseActivity;
        if (baseActivity != null) {
            this.context = baseActivity;
            this.handler = handler2;
            return;
        }
        // A null activity is rejected here, after the field has already been assigned.
        throw new NullPointerException("context == null");
    }
}
