/*
 * Runs one of several UI actions when a view is clicked. The listener is built with an integer
 * selector and two untyped arguments, and onClick casts both arguments to the types that selector
 * expects before calling into them. Most branches make a single call. Selector 10 turns a
 * more-screen entry into a screen, dialog, web page, app launch or browser tab, and selector 11
 * returns a chosen icon as a fragment result. Arguments of the wrong type fail with a
 * ClassCastException at click time, and any selector outside 0..11 falls to the last branch.
 */
package talnolor

import android.os.Bundle
import android.view.View
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.app.menu.navigationactions.Info
import de.talnolor.app.menu.navigationactions.NetworkMaps
import de.talnolor.data.Location
import de.talnolor.data.more.MoreActionType
import de.talnolor.data.more.MoreScreenItem
import de.talnolor.data.rss.RssChannel
import de.talnolor.maps.floorchooser.LimitedFloorAdapter
import de.talnolor.maps.flyout.Flyout
import de.talnolor.maps.flyout.FlyoutProvider
import de.talnolor.spf.R
import de.talnolor.tariff.TariffEntryView
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.tracking.Webbug
import de.talnolor.ui.news.view.NewsFeedView
import de.talnolor.ui.view.ContentTemplateStationView
import de.talnolor.ui.view.DisableableViewPager
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.IntentUtils
import de.talnolor.utils.UrlUtils
import de.talnolor.utils.getTargetUrl
import java.util.Locale
import de.talnolor.utils.viewUrl
import talnolor.WebViewScreenBase as WebViewScreen
import talnolor.EmptyScreen as AppInfoScreen
import talnolor.TicketingUrlUtils as UrlResolver

/**
 * Click listener that runs one of several actions, selected by [clickId],
 * on the two objects it was created with.
 */
class RssChannelClickListener(val clickId: Int, val firstArg: Any?, val secondArg: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        when (clickId) {
            0 -> (firstArg as ConnectionDetailsScreen).openTariffContent(secondArg as ExternalLink)
            // The safe calls make the click do nothing when the holder has no download manager or
            // the manager has no provider.
            1 -> (firstArg as NetworkListAdapter.NetworkViewHolder).downloadManager?.provider?.cancelDownload((secondArg as NetworkMap))
            // The selection listener may itself be null, and then the click is ignored.
            2 -> (firstArg as LimitedFloorAdapter.SelectionListener?)?.onFloorSelected((secondArg as DataView))
            3 -> {
                val provider = firstArg as FlyoutProvider
                val flyout = secondArg as Flyout
                // The flyout type is lowercased with the device locale and its underscores become
                // hyphens, so a type such as MAP_STATION is tracked as map-station.
                Webbug.trackEvent("mapflyout-close-pressed", Webbug.KeyValue("type", provider.trackingFlyoutType.lowercase(Locale.getDefault()).replace('_', '-')))
                flyout.hide(false)
            }
            // The second argument is the callback that receives the holder's location. It is
            // skipped when the view model or its location is null.
            4 -> (firstArg as LocationListAdapter.LocationViewHolder).locationView.viewModel?.location?.let(secondArg as (Location) -> Unit)
            // Moves to the page before the pager's current item. From item 0 this passes -1, and
            // selectPage decides what that means.
            5 -> (firstArg as PagerController).pageSelector.selectPage((secondArg as DisableableViewPager).currentItem - 1)
            // Fires only when the view has a tariff definition. It forwards that tariff's external
            // link with a fixed tracking key.
            6 -> (firstArg as TariffEntryView).let { it.tariffDefinition?.let { tariff -> (secondArg as TariffEntryView.TariffClickListener).onTariffClicked(tariff.externalLink, "tariff-selected") } }
            7 -> (firstArg as NewsFeedView).run {
                    val channel = secondArg as RssChannel
                    // The push button is disabled while the callback runs and enabled again once
                    // it returns. This also happens when no callback is set.
                    pushButton.isEnabled = false
                    pushClickListener?.invoke(channel, pushTrackingKey)
                    pushButton.isEnabled = true
                }
            // Builds the subscription from the view model first, then navigates back from the
            // fragment.
            8 -> {
                    (firstArg as PushAboViewModel).buildAbo()
                    (secondArg as PushAboFragment).provideTalnolorViewNavigation().goBack()
                }
            // Only group nodes carry a group id to search earlier from. Other nodes skip the
            // search, but the event below is still tracked.
            9 -> (firstArg as ConnectionOverviewAdapter.ScrollButtonsViewHolder).node.let {
                    (it as? ConnectionOverviewAdapter.GroupNode)?.groupId?.let { id ->
                        (secondArg as ConnectionOverviewViewModel).searchEarlier(id)
                    }
                    Webbug.trackEvent("tripplanner-overview-earlier-pressed")
                }
            // Handles a more-screen entry by its action type. Entry types not matched here are
            // ignored.
            10 -> (firstArg as MoreScreenFragment).run {
                    val item = secondArg as MoreScreenItem
                    when (item.actionType) {
                        MoreActionType.SCREEN -> {
                            // handled stays false when the target is null or names no screen. That
                            // lets the dialog and action targets below run.
                            var handled = false
                            if (item.actionTarget != null) {
                                val screen = when (item.actionTarget) {
                                    "networkmaps" -> NetworkMaps.createScreen(requireActivity())
                                    "appinfo" -> AppInfoScreen()
                                    "privacy" -> {
                                        // The privacy URL comes from resources and goes through
                                        // the resolver. Unlike the WEBVIEW branch, its arguments
                                        // also enable dark mode.
                                        val url = UrlResolver.resolveUrl(requireContext(), requireContext().getString(R.string.haf_privacy_link_url))
                                        val bundle = Bundle()
                                        bundle.putString("de.talnolor.framework.WebViewScreen.URL", url)
                                        bundle.putString("de.talnolor.framework.WebViewScreen.TITLE", requireContext().getString(R.string.haf_nav_title_privacy))
                                        bundle.putBoolean("de.talnolor.framework.WebViewScreen.EXTRA_ENABLE_DARK_MODE", true)
                                        WebViewScreen().apply { arguments = bundle }
                                    }
                                    "webviewticketing" -> {
                                        // item.title is a resource name. It is looked up at click
                                        // time, with an empty string as the fallback.
                                        val title = TalnolorTextUtils.getResourceStringByName(requireContext(), item.title, "")
                                        TicketWebFragment().apply { this.title = title }
                                    }
                                    "settings" -> SettingsFragment()
                                    else -> null
                                }
                                if (screen != null) {
                                    // Every screen built above is shown with the same showViewAt
                                    // call as the in-app WEBVIEW case.
                                    provideTalnolorViewNavigation().showViewAt(screen, 7)
                                    handled = true
                                }
                            }
                            // Targets that open a dialog or run an action instead of showing a screen
                            if (!handled) {
                                // A target that matches nothing here does nothing.
                                when (item.actionTarget) {
                                    "whatsnew" -> WhatsNewDialog(requireActivity()).dialog.show()
                                    "imprint" -> Info.execute(requireActivity(), provideTalnolorViewNavigation(), true)
                                    "tutorial" -> TutorialDialog(context).show()
                                }
                            }
                        }
                        MoreActionType.WEBVIEW -> {
                            // A missing extBrowser flag counts as false, so the page opens in the
                            // app.
                            val extBrowser = item.extBrowser ?: false
                            // The entry's target URL has its system parameters filled in before
                            // use, as in the CUSTOM_TAB branch.
                            val url = UrlUtils.replaceSystemParams(requireContext(), item.getTargetUrl(requireContext()))
                            if (extBrowser) {
                                requireContext().viewUrl(url)
                            } else {
                                val title = TalnolorTextUtils.getResourceStringByName(requireContext(), item.title, "")
                                val bundle = Bundle()
                                bundle.putString("de.talnolor.framework.WebViewScreen.URL", url)
                                bundle.putString("de.talnolor.framework.WebViewScreen.TITLE", title)
                                val screen = WebViewScreen()
                                screen.arguments = bundle
                                provideTalnolorViewNavigation().showViewAt(screen, 7)
                            }
                        }
                        // actionTarget is used as a key into MainConfig to get the app id. Nothing
                        // opens when that key has no value.
                        MoreActionType.APP -> MainConfig.instance.getString(item.actionTarget, null)?.let { IntentUtils.openAppById(requireContext(), it, true) }
                        MoreActionType.CUSTOM_TAB -> {
                            val url = UrlUtils.replaceSystemParams(requireContext(), item.getTargetUrl(requireContext()))
                            val browserManager: ExternalBrowserManager = try {
                                // The custom-tabs manager is loaded by class name through
                                // reflection. If it cannot be found or created, the stack trace is
                                // printed and the default manager opens the URL instead.
                                Class.forName("de.talnolor.web.ChromeCustomTabsExternalBrowserManager").newInstance() as ExternalBrowserManager
                            } catch (e: Exception) {
                                e.printStackTrace()
                                DefaultExternalBrowserManager()
                            }
                            browserManager.openExternally(requireContext(), url)
                        }
                        else -> {}
                    }
                }
            11 -> (firstArg as TakeMeThereIconSelectionScreen.IconAdapter).run {
                    // Navigation goes back before the result is dispatched. The adapter reaches
                    // its screen through outer.
                    outer.provideTalnolorViewNavigation().goBack()
                    // The icon is looked up by the clicked holder's current adapter position.
                    val iconId = iconProvider.getIconId((secondArg as TakeMeThereIconSelectionScreen.IconAdapter.IconViewHolder).bindingAdapterPosition)
                    val bundle = Bundle()
                    // When no icon id exists for that position, an empty bundle is still
                    // dispatched under the screen's result key.
                    if (iconId != null) {
                        bundle.putString("TakeMeThereIconSelectionScreen.icon", iconId)
                    }
                    FragmentResultManager.dispatchResult(bundle, outer.resultKey)
                }
            else -> (firstArg as ContentTemplateStationView.LocationAdapter).tariffHandler.createLink((secondArg as Location).extCont, null)?.perform()
        }
    }
}
