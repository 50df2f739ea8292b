/*
 * Refreshes push subscriptions for the push center. refresh creates a new downloader and hands it
 * to a PushSubscriptionRefresher, whose result returns through a PushCenterCallback bound to this
 * object. The swipe-refresh listener is created once in the constructor and given out by
 * getOnRefreshListener.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import de.talnolor.network.DownloaderFactory;
import de.talnolor.network.FeedDownloader;
import de.talnolor.notification.request.PushSubscriptionRefresher;
import de.talnolor.proguard.KeepViewModel;

@KeepViewModel
public class PushCenterMain
{
	private FeedDownloader downloader;

	private Context context;
	private PushRefreshListener refreshListener;

	PushCenterListener listener;

	public PushCenterMain(Context context, PushCenterListener listener)
	{
		this.context = context;
		this.listener = listener;

		refreshListener = new PushRefreshListener(this);
	}

	public void refresh(boolean force)
	{
		// The previous downloader is cancelled before a new one replaces it, so overlapping
		// refresh calls do not leave two downloads held by this object.
		if (downloader != null)
		{
			downloader.cancel();
		}
		downloader = DownloaderFactory.create(context);

		PushSubscriptionRefresher refresher = PushSubscriptionRefresher.create(context, downloader);
		refresher.refresh(new PushCenterCallback(this), force);
	}

	public SwipeRefreshLayout.OnRefreshListener getOnRefreshListener()
	{
		return refreshListener;
	}
}
