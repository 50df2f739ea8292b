/*
 * Singleton queued action of type RESTART. When its onQueueEmpty hook runs, it relaunches the app
 * from its starter activity.
 */
package talnolor;

import android.content.Intent;

import de.talnolor.android.TalnolorStarter;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class RestartAction extends AlertQueue {
	public static final RestartAction INSTANCE = new RestartAction();

	public RestartAction() {
		super(TaskType.RESTART);
	}

	@Override
	public final Object onQueueEmpty(AppCompatActivity activity, Continuation<? super Unit> continuation) {
		Intent i = new Intent();
		i.setClass(activity, TalnolorStarter.class);
		// NEW_TASK together with CLEAR_TASK drops the existing task so the starter opens fresh.
		// The current process id goes along as the RestartProcess extra.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.putExtra("RestartProcess", android.os.Process.myPid());
		activity.startActivity(i);
		return Unit.INSTANCE;
	}
}
