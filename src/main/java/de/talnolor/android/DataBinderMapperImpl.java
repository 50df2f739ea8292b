/*
 * Resolves a layout resource id and an inflated root view to the matching view-binding object for
 * this app's layouts, as an implementation of the data-binding library's DataBinderMapper. A
 * static table turns each R.layout id into a dense local number from 1 to 46. Both getDataBinder
 * overloads look that number up, check the root view's tag against one exact "layout/<name>_0"
 * string, and construct the binding class for that layout. An unknown layout yields null rather
 * than an error, while a known layout with a missing or mismatched tag throws. getLayoutId and
 * convertBrIdToString answer reverse lookups from tag strings and from local ids, and
 * collectDependencies names one further mapper.
 */
package de.talnolor.android;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import de.talnolor.android.databinding.HafEmergencyContactRowBindingImpl;
import de.talnolor.android.databinding.HafKidsNavigateButtonFinishBindingImpl;
import de.talnolor.android.databinding.HafKidsNavigatePageBindingImpl;
import de.talnolor.android.databinding.HafKidsNavigatePageExpandedBindingImpl;
import de.talnolor.android.databinding.HafKidsNavigatePageNotExpandedBindingImpl;
import de.talnolor.android.databinding.HafKidsappAvatarBindingImpl;
import de.talnolor.android.databinding.HafNavigateSwipeCardProductLineBindingImpl;
import de.talnolor.android.databinding.HafScreenAppInfoBindingImpl;
import de.talnolor.android.databinding.HafScreenGlobalMessagesBindingImpl;
import de.talnolor.android.databinding.HafScreenMessagesBindingImpl;
import de.talnolor.android.databinding.HafScreenNewsFeedBindingImpl;
import de.talnolor.android.databinding.HafScreenNewsFeedListBindingImpl;
import de.talnolor.android.databinding.HafScreenNewsItemBindingImpl;
import de.talnolor.android.databinding.HafScreenPushCenterMainBindingImpl;
import de.talnolor.android.databinding.HafScreenSubscriptionsBindingImpl;
import de.talnolor.android.databinding.HafScreenTakemethereInitialsEditBindingImpl;
import de.talnolor.android.databinding.HafScreenTakemethereItemEditBindingImpl;
import de.talnolor.android.databinding.HafScreenTakemethereItemEditKidsappBindingImpl;
import de.talnolor.android.databinding.HafScreenTakemethereItemEditOnboardingBindingImpl;
import de.talnolor.android.databinding.HafViewAlternativeJourneyItemBindingImpl;
import de.talnolor.android.databinding.HafViewConnectionSimpleBindingImpl;
import de.talnolor.android.databinding.HafViewGetHelpContactBindingImpl;
import de.talnolor.android.databinding.HafViewHomeModuleDashboardBindingImpl;
import de.talnolor.android.databinding.HafViewHomeModuleRssItemBindingImpl;
import de.talnolor.android.databinding.HafViewKidsappJourneyBindingImpl;
import de.talnolor.android.databinding.HafViewKidsappStartTripBindingImpl;
import de.talnolor.android.databinding.HafViewKidsappStopBindingImpl;
import de.talnolor.android.databinding.HafViewKidsappTransferBindingImpl;
import de.talnolor.android.databinding.HafViewNewsFeedBindingImpl;
import de.talnolor.android.databinding.HafViewNewsItemSummaryBindingImpl;
import de.talnolor.android.databinding.HafViewPushChannelEntryBindingImpl;
import de.talnolor.android.databinding.HafViewPushMessageBindingImpl;
import de.talnolor.android.databinding.HafViewRegionSettingsEntryBindingImpl;
import de.talnolor.android.databinding.HafViewShowPermissionButtonBindingImpl;
import de.talnolor.android.databinding.HafViewStationtableEntryContentBindingImpl;
import de.talnolor.android.databinding.HafViewStationtableEntryGroupHeaderBindingImpl;
import de.talnolor.android.databinding.HafViewStationtableEntryGroupedViewBindingImpl;
import de.talnolor.android.databinding.HafViewStationtableEntrySignetBindingImpl;
import de.talnolor.android.databinding.HafViewStationtableEntryUngroupedBindingImpl;
import de.talnolor.android.databinding.HafViewStationtableMultiGroupHeaderBindingImpl;
import de.talnolor.android.databinding.HafViewStationtableOverviewDateBindingImpl;
import de.talnolor.android.databinding.HafViewStationtableOverviewFooterBindingImpl;
import de.talnolor.android.databinding.HafViewStationtableTextBindingImpl;
import de.talnolor.android.databinding.HafViewStopLineSimpleBindingImpl;
import de.talnolor.android.databinding.HafViewSubscriptionEntryBindingImpl;
import de.talnolor.android.databinding.HafViewSubscriptionGroupBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state: every lookup reads static tables filled once at class initialisation,
 * so any two instances behave identically.
 */
public class DataBinderMapperImpl extends android.databinding.DataBinderMapper {

  /**
   * Local layout numbers run from 1 to 46 without gaps and start at 1, not 0, because
   * SparseIntArray.get returns 0 for a missing key. getDataBinder relies on that to tell an
   * unmapped layout (0) from a mapped one (greater than 0). Each value must agree with exactly one
   * put in the static block and one case label below.
   */
  private static final int LAYOUT_HAFEMERGENCYCONTACTROW = 1;

  private static final int LAYOUT_HAFKIDSNAVIGATEBUTTONFINISH = 2;

  private static final int LAYOUT_HAFKIDSNAVIGATEPAGE = 3;

  private static final int LAYOUT_HAFKIDSNAVIGATEPAGEEXPANDED = 4;

  private static final int LAYOUT_HAFKIDSNAVIGATEPAGENOTEXPANDED = 5;

  private static final int LAYOUT_HAFKIDSAPPAVATAR = 6;

  private static final int LAYOUT_HAFNAVIGATESWIPECARDPRODUCTLINE = 7;

  private static final int LAYOUT_HAFSCREENAPPINFO = 8;

  private static final int LAYOUT_HAFSCREENGLOBALMESSAGES = 9;

  private static final int LAYOUT_HAFSCREENMESSAGES = 10;

  private static final int LAYOUT_HAFSCREENNEWSFEED = 11;

  private static final int LAYOUT_HAFSCREENNEWSFEEDLIST = 12;

  private static final int LAYOUT_HAFSCREENNEWSITEM = 13;

  private static final int LAYOUT_HAFSCREENPUSHCENTERMAIN = 14;

  private static final int LAYOUT_HAFSCREENSUBSCRIPTIONS = 15;

  private static final int LAYOUT_HAFSCREENTAKEMETHEREINITIALSEDIT = 16;

  private static final int LAYOUT_HAFSCREENTAKEMETHEREITEMEDIT = 17;

  private static final int LAYOUT_HAFSCREENTAKEMETHEREITEMEDITKIDSAPP = 18;

  private static final int LAYOUT_HAFSCREENTAKEMETHEREITEMEDITONBOARDING = 19;

  /**
   * The numbers carry no meaning beyond being distinct and positive; a constant only has to hold
   * the same value in its put and in its case.
   */
  private static final int LAYOUT_HAFVIEWALTERNATIVEJOURNEYITEM = 20;

  private static final int LAYOUT_HAFVIEWCONNECTIONSIMPLE = 21;

  private static final int LAYOUT_HAFVIEWGETHELPCONTACT = 22;

  private static final int LAYOUT_HAFVIEWHOMEMODULEDASHBOARD = 23;

  private static final int LAYOUT_HAFVIEWHOMEMODULERSSITEM = 24;

  private static final int LAYOUT_HAFVIEWKIDSAPPJOURNEY = 25;

  private static final int LAYOUT_HAFVIEWKIDSAPPSTARTTRIP = 26;

  private static final int LAYOUT_HAFVIEWKIDSAPPSTOP = 27;

  private static final int LAYOUT_HAFVIEWKIDSAPPTRANSFER = 28;

  private static final int LAYOUT_HAFVIEWNEWSFEED = 29;

  private static final int LAYOUT_HAFVIEWNEWSITEMSUMMARY = 30;

  private static final int LAYOUT_HAFVIEWPUSHCHANNELENTRY = 31;

  private static final int LAYOUT_HAFVIEWPUSHMESSAGE = 32;

  private static final int LAYOUT_HAFVIEWREGIONSETTINGSENTRY = 33;

  private static final int LAYOUT_HAFVIEWSHOWPERMISSIONBUTTON = 34;

  private static final int LAYOUT_HAFVIEWSTATIONTABLEENTRYCONTENT = 35;

  private static final int LAYOUT_HAFVIEWSTATIONTABLEENTRYGROUPHEADER = 36;

  private static final int LAYOUT_HAFVIEWSTATIONTABLEENTRYGROUPEDVIEW = 37;

  private static final int LAYOUT_HAFVIEWSTATIONTABLEENTRYSIGNET = 38;

  private static final int LAYOUT_HAFVIEWSTATIONTABLEENTRYUNGROUPED = 39;

  private static final int LAYOUT_HAFVIEWSTATIONTABLEMULTIGROUPHEADER = 40;

  private static final int LAYOUT_HAFVIEWSTATIONTABLEOVERVIEWDATE = 41;

  private static final int LAYOUT_HAFVIEWSTATIONTABLEOVERVIEWFOOTER = 42;

  private static final int LAYOUT_HAFVIEWSTATIONTABLETEXT = 43;

  private static final int LAYOUT_HAFVIEWSTOPLINESIMPLE = 44;

  private static final int LAYOUT_HAFVIEWSUBSCRIPTIONENTRY = 45;

  /**
   * The highest number, 46, equals the entry count and the initial capacity given to the lookup
   * array. Adding a layout takes a new constant, a put, a case with its tag string and binding
   * class, and ideally a matching capacity (the array would otherwise grow on its own).
   */
  private static final int LAYOUT_HAFVIEWSUBSCRIPTIONGROUP = 46;

  // Maps resource layout ids to the local layout numbers used in the switches below
  private static final android.util.SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new android.util.SparseIntArray(46);

  static {
    // Runs once when the class is initialised, before any getDataBinder call can read the table.
    // The keys come from the de.talnolor.android.pkp.R class, so a layout renamed or removed there
    // breaks compilation here rather than failing at run time.
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_emergency_contact_row, LAYOUT_HAFEMERGENCYCONTACTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_kids_navigate_button_finish, LAYOUT_HAFKIDSNAVIGATEBUTTONFINISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_kids_navigate_page, LAYOUT_HAFKIDSNAVIGATEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_kids_navigate_page_expanded, LAYOUT_HAFKIDSNAVIGATEPAGEEXPANDED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_kids_navigate_page_not_expanded, LAYOUT_HAFKIDSNAVIGATEPAGENOTEXPANDED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_kidsapp_avatar, LAYOUT_HAFKIDSAPPAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_navigate_swipe_card_product_line, LAYOUT_HAFNAVIGATESWIPECARDPRODUCTLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_screen_app_info, LAYOUT_HAFSCREENAPPINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_screen_global_messages, LAYOUT_HAFSCREENGLOBALMESSAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_screen_messages, LAYOUT_HAFSCREENMESSAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_screen_news_feed, LAYOUT_HAFSCREENNEWSFEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_screen_news_feed_list, LAYOUT_HAFSCREENNEWSFEEDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_screen_news_item, LAYOUT_HAFSCREENNEWSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_screen_push_center_main, LAYOUT_HAFSCREENPUSHCENTERMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_screen_subscriptions, LAYOUT_HAFSCREENSUBSCRIPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_screen_takemethere_initials_edit, LAYOUT_HAFSCREENTAKEMETHEREINITIALSEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_screen_takemethere_item_edit, LAYOUT_HAFSCREENTAKEMETHEREITEMEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_screen_takemethere_item_edit_kidsapp, LAYOUT_HAFSCREENTAKEMETHEREITEMEDITKIDSAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_screen_takemethere_item_edit_onboarding, LAYOUT_HAFSCREENTAKEMETHEREITEMEDITONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_alternative_journey_item, LAYOUT_HAFVIEWALTERNATIVEJOURNEYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_connection_simple, LAYOUT_HAFVIEWCONNECTIONSIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_get_help_contact, LAYOUT_HAFVIEWGETHELPCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_home_module_dashboard, LAYOUT_HAFVIEWHOMEMODULEDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_home_module_rss_item, LAYOUT_HAFVIEWHOMEMODULERSSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_kidsapp_journey, LAYOUT_HAFVIEWKIDSAPPJOURNEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_kidsapp_start_trip, LAYOUT_HAFVIEWKIDSAPPSTARTTRIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_kidsapp_stop, LAYOUT_HAFVIEWKIDSAPPSTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_kidsapp_transfer, LAYOUT_HAFVIEWKIDSAPPTRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_news_feed, LAYOUT_HAFVIEWNEWSFEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_news_item_summary, LAYOUT_HAFVIEWNEWSITEMSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_push_channel_entry, LAYOUT_HAFVIEWPUSHCHANNELENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_push_message, LAYOUT_HAFVIEWPUSHMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_region_settings_entry, LAYOUT_HAFVIEWREGIONSETTINGSENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_show_permission_button, LAYOUT_HAFVIEWSHOWPERMISSIONBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_stationtable_entry_content, LAYOUT_HAFVIEWSTATIONTABLEENTRYCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_stationtable_entry_group_header, LAYOUT_HAFVIEWSTATIONTABLEENTRYGROUPHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_stationtable_entry_grouped_view, LAYOUT_HAFVIEWSTATIONTABLEENTRYGROUPEDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_stationtable_entry_signet, LAYOUT_HAFVIEWSTATIONTABLEENTRYSIGNET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_stationtable_entry_ungrouped, LAYOUT_HAFVIEWSTATIONTABLEENTRYUNGROUPED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_stationtable_multi_group_header, LAYOUT_HAFVIEWSTATIONTABLEMULTIGROUPHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_stationtable_overview_date, LAYOUT_HAFVIEWSTATIONTABLEOVERVIEWDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_stationtable_overview_footer, LAYOUT_HAFVIEWSTATIONTABLEOVERVIEWFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_stationtable_text, LAYOUT_HAFVIEWSTATIONTABLETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_stop_line_simple, LAYOUT_HAFVIEWSTOPLINESIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_subscription_entry, LAYOUT_HAFVIEWSUBSCRIPTIONENTRY);
    // Last of the 46 puts. A layout missing from this block maps to 0, and both getDataBinder
    // overloads then return null for it instead of throwing.
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.talnolor.android.pkp.R.layout.haf_view_subscription_group, LAYOUT_HAFVIEWSUBSCRIPTIONGROUP);
  }

  /**
   * Single-root path: returns a new binding for a known layout whose root view carries the
   * expected tag, null for an unknown layout id, and throws for a known layout with a missing or
   * wrong tag. Example: layoutId R.layout.haf_view_news_feed maps to 29, the view's tag
   * "layout/haf_view_news_feed_0" matches, and a new HafViewNewsFeedBindingImpl is built around
   * that view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id absent from the table yields 0 here, not an exception.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Any id that maps to 0 skips the tag checks entirely and falls through to return null, so
    // unmapped layouts are never rejected for their tags.
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read. A null view would throw NullPointerException on this
      // call before any check, so callers must pass a view.
      final Object tag = view.getTag();
      // A null tag is reported separately from a wrong one, as a plain RuntimeException. It is
      // checked before the switch so that every case can assume a non-null tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only one literal tag, compared with equals, so the match is exact. A
      // root from another layout, or a view whose tag was replaced through setTag, fails even when
      // the layout id is right.
      switch(localizedLayoutId) {
        case  LAYOUT_HAFEMERGENCYCONTACTROW: {
          // Calling equals on the literal rather than on tag means the comparison itself cannot
          // throw; the null case has already become a RuntimeException above.
          if ("layout/haf_emergency_contact_row_0".equals(tag)) {
            // The component argument is handed unchanged to every binding constructor; this class
            // neither reads nor stores it.
            return new HafEmergencyContactRowBindingImpl(component, view);
          }
          // Example: the layout id for haf_screen_messages (local 10), given a root tagged
          // "layout/haf_screen_global_messages_0", reaches the throw in that case. The message
          // names haf_screen_messages and echoes the tag it received.
          throw new IllegalArgumentException("The tag for haf_emergency_contact_row is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFKIDSNAVIGATEBUTTONFINISH: {
          if ("layout/haf_kids_navigate_button_finish_0".equals(tag)) {
            return new HafKidsNavigateButtonFinishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_kids_navigate_button_finish is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFKIDSNAVIGATEPAGE: {
          if ("layout/haf_kids_navigate_page_0".equals(tag)) {
            return new HafKidsNavigatePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_kids_navigate_page is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFKIDSNAVIGATEPAGEEXPANDED: {
          if ("layout/haf_kids_navigate_page_expanded_0".equals(tag)) {
            return new HafKidsNavigatePageExpandedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_kids_navigate_page_expanded is invalid. Received: " + tag);
        }
        // The expanded and not-expanded page variants are separate layouts with their own numbers
        // (4 and 5), tags and binding classes; neither case accepts the other's tag.
        case  LAYOUT_HAFKIDSNAVIGATEPAGENOTEXPANDED: {
          if ("layout/haf_kids_navigate_page_not_expanded_0".equals(tag)) {
            return new HafKidsNavigatePageNotExpandedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_kids_navigate_page_not_expanded is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFKIDSAPPAVATAR: {
          if ("layout/haf_kidsapp_avatar_0".equals(tag)) {
            return new HafKidsappAvatarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_kidsapp_avatar is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFNAVIGATESWIPECARDPRODUCTLINE: {
          if ("layout/haf_navigate_swipe_card_product_line_0".equals(tag)) {
            return new HafNavigateSwipeCardProductLineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_navigate_swipe_card_product_line is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFSCREENAPPINFO: {
          if ("layout/haf_screen_app_info_0".equals(tag)) {
            return new HafScreenAppInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_screen_app_info is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFSCREENGLOBALMESSAGES: {
          if ("layout/haf_screen_global_messages_0".equals(tag)) {
            return new HafScreenGlobalMessagesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_screen_global_messages is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFSCREENMESSAGES: {
          if ("layout/haf_screen_messages_0".equals(tag)) {
            return new HafScreenMessagesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_screen_messages is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFSCREENNEWSFEED: {
          if ("layout/haf_screen_news_feed_0".equals(tag)) {
            return new HafScreenNewsFeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_screen_news_feed is invalid. Received: " + tag);
        }
        // haf_screen_news_feed (11) and haf_screen_news_feed_list (12) are likewise distinct.
        // Because equals compares the full string, suffix included, the list tag is rejected in
        // the feed case and the reverse.
        case  LAYOUT_HAFSCREENNEWSFEEDLIST: {
          if ("layout/haf_screen_news_feed_list_0".equals(tag)) {
            return new HafScreenNewsFeedListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_screen_news_feed_list is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFSCREENNEWSITEM: {
          if ("layout/haf_screen_news_item_0".equals(tag)) {
            return new HafScreenNewsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_screen_news_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFSCREENPUSHCENTERMAIN: {
          if ("layout/haf_screen_push_center_main_0".equals(tag)) {
            return new HafScreenPushCenterMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_screen_push_center_main is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFSCREENSUBSCRIPTIONS: {
          if ("layout/haf_screen_subscriptions_0".equals(tag)) {
            return new HafScreenSubscriptionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_screen_subscriptions is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFSCREENTAKEMETHEREINITIALSEDIT: {
          if ("layout/haf_screen_takemethere_initials_edit_0".equals(tag)) {
            return new HafScreenTakemethereInitialsEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_screen_takemethere_initials_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFSCREENTAKEMETHEREITEMEDIT: {
          if ("layout/haf_screen_takemethere_item_edit_0".equals(tag)) {
            return new HafScreenTakemethereItemEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_screen_takemethere_item_edit is invalid. Received: " + tag);
        }
        // The item-edit layout and its kidsapp and onboarding variants (17, 18, 19) each require
        // their own tag string; no case ever matches on a shared prefix.
        case  LAYOUT_HAFSCREENTAKEMETHEREITEMEDITKIDSAPP: {
          if ("layout/haf_screen_takemethere_item_edit_kidsapp_0".equals(tag)) {
            return new HafScreenTakemethereItemEditKidsappBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_screen_takemethere_item_edit_kidsapp is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFSCREENTAKEMETHEREITEMEDITONBOARDING: {
          if ("layout/haf_screen_takemethere_item_edit_onboarding_0".equals(tag)) {
            return new HafScreenTakemethereItemEditOnboardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_screen_takemethere_item_edit_onboarding is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWALTERNATIVEJOURNEYITEM: {
          if ("layout/haf_view_alternative_journey_item_0".equals(tag)) {
            return new HafViewAlternativeJourneyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_alternative_journey_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWCONNECTIONSIMPLE: {
          if ("layout/haf_view_connection_simple_0".equals(tag)) {
            return new HafViewConnectionSimpleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_connection_simple is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWGETHELPCONTACT: {
          if ("layout/haf_view_get_help_contact_0".equals(tag)) {
            return new HafViewGetHelpContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_get_help_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWHOMEMODULEDASHBOARD: {
          if ("layout/haf_view_home_module_dashboard_0".equals(tag)) {
            return new HafViewHomeModuleDashboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_home_module_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWHOMEMODULERSSITEM: {
          if ("layout/haf_view_home_module_rss_item_0".equals(tag)) {
            return new HafViewHomeModuleRssItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_home_module_rss_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWKIDSAPPJOURNEY: {
          if ("layout/haf_view_kidsapp_journey_0".equals(tag)) {
            return new HafViewKidsappJourneyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_kidsapp_journey is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWKIDSAPPSTARTTRIP: {
          if ("layout/haf_view_kidsapp_start_trip_0".equals(tag)) {
            return new HafViewKidsappStartTripBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_kidsapp_start_trip is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWKIDSAPPSTOP: {
          if ("layout/haf_view_kidsapp_stop_0".equals(tag)) {
            return new HafViewKidsappStopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_kidsapp_stop is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWKIDSAPPTRANSFER: {
          if ("layout/haf_view_kidsapp_transfer_0".equals(tag)) {
            return new HafViewKidsappTransferBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_kidsapp_transfer is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWNEWSFEED: {
          if ("layout/haf_view_news_feed_0".equals(tag)) {
            return new HafViewNewsFeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_news_feed is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWNEWSITEMSUMMARY: {
          if ("layout/haf_view_news_item_summary_0".equals(tag)) {
            return new HafViewNewsItemSummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_news_item_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWPUSHCHANNELENTRY: {
          if ("layout/haf_view_push_channel_entry_0".equals(tag)) {
            return new HafViewPushChannelEntryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_push_channel_entry is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWPUSHMESSAGE: {
          if ("layout/haf_view_push_message_0".equals(tag)) {
            return new HafViewPushMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_push_message is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWREGIONSETTINGSENTRY: {
          if ("layout/haf_view_region_settings_entry_0".equals(tag)) {
            return new HafViewRegionSettingsEntryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_region_settings_entry is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWSHOWPERMISSIONBUTTON: {
          if ("layout/haf_view_show_permission_button_0".equals(tag)) {
            return new HafViewShowPermissionButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_show_permission_button is invalid. Received: " + tag);
        }
        // The nine stationtable layouts, numbers 35 to 43, follow the same pattern of one tag and
        // one binding class per case. Their order here mirrors the constant order, though the
        // switch does not depend on it.
        case  LAYOUT_HAFVIEWSTATIONTABLEENTRYCONTENT: {
          if ("layout/haf_view_stationtable_entry_content_0".equals(tag)) {
            return new HafViewStationtableEntryContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_stationtable_entry_content is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWSTATIONTABLEENTRYGROUPHEADER: {
          if ("layout/haf_view_stationtable_entry_group_header_0".equals(tag)) {
            return new HafViewStationtableEntryGroupHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_stationtable_entry_group_header is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWSTATIONTABLEENTRYGROUPEDVIEW: {
          if ("layout/haf_view_stationtable_entry_grouped_view_0".equals(tag)) {
            return new HafViewStationtableEntryGroupedViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_stationtable_entry_grouped_view is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWSTATIONTABLEENTRYSIGNET: {
          if ("layout/haf_view_stationtable_entry_signet_0".equals(tag)) {
            return new HafViewStationtableEntrySignetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_stationtable_entry_signet is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWSTATIONTABLEENTRYUNGROUPED: {
          if ("layout/haf_view_stationtable_entry_ungrouped_0".equals(tag)) {
            return new HafViewStationtableEntryUngroupedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_stationtable_entry_ungrouped is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWSTATIONTABLEMULTIGROUPHEADER: {
          if ("layout/haf_view_stationtable_multi_group_header_0".equals(tag)) {
            return new HafViewStationtableMultiGroupHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_stationtable_multi_group_header is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWSTATIONTABLEOVERVIEWDATE: {
          if ("layout/haf_view_stationtable_overview_date_0".equals(tag)) {
            return new HafViewStationtableOverviewDateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_stationtable_overview_date is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWSTATIONTABLEOVERVIEWFOOTER: {
          if ("layout/haf_view_stationtable_overview_footer_0".equals(tag)) {
            return new HafViewStationtableOverviewFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_stationtable_overview_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWSTATIONTABLETEXT: {
          if ("layout/haf_view_stationtable_text_0".equals(tag)) {
            return new HafViewStationtableTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_stationtable_text is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWSTOPLINESIMPLE: {
          if ("layout/haf_view_stop_line_simple_0".equals(tag)) {
            return new HafViewStopLineSimpleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_stop_line_simple is invalid. Received: " + tag);
        }
        // Entries 45 and 46 differ from all the others: their binding classes are constructed from
        // a View array, so the single view is wrapped in a one-element array. These same two
        // layouts are also accepted by the array overload below.
        case  LAYOUT_HAFVIEWSUBSCRIPTIONENTRY: {
          if ("layout/haf_view_subscription_entry_0".equals(tag)) {
            return new HafViewSubscriptionEntryBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for haf_view_subscription_entry is invalid. Received: " + tag);
        }
        // Same wrapping as in the subscription entry case; the tag check still looks only at this
        // one view.
        case  LAYOUT_HAFVIEWSUBSCRIPTIONGROUP: {
          if ("layout/haf_view_subscription_group_0".equals(tag)) {
            return new HafViewSubscriptionGroupBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for haf_view_subscription_group is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for a layout id that is not in the table. Each of the 46 mapped numbers has a
    // case that either returns or throws, so a mapped id never gets here.
    return null;
  }

  /**
   * Multi-root path, for layouts whose binding is built over several root views. Only subscription
   * entry and subscription group are handled; any other layout id, mapped or not, returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the table is read, which also keeps views[0] below
    // from throwing ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same lookup and the same rule that 0 means unknown as in the single-view overload.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the remaining views are passed to the binding
      // unexamined. A null first element would throw NullPointerException here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no default, so a known layout other than these two leaves it and returns
      // null. The single-view overload would instead have built a binding or thrown for it.
      switch(localizedLayoutId) {
        case  LAYOUT_HAFVIEWSUBSCRIPTIONENTRY: {
          if ("layout/haf_view_subscription_entry_0".equals(tag)) {
            // The whole array, not just views[0], goes to the binding, whereas the single-view
            // path passes an array of one.
            return new HafViewSubscriptionEntryBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for haf_view_subscription_entry is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWSUBSCRIPTIONGROUP: {
          if ("layout/haf_view_subscription_group_0".equals(tag)) {
            return new HafViewSubscriptionGroupBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for haf_view_subscription_group is invalid. Received: " + tag);
        }
      }
    }
    // Covers unknown ids as well as the 44 mapped layouts that have no case in this overload.
    return null;
  }

  /**
   * Reverse lookup from a tag string to a layout id. The result is 0 for a null tag or for a tag
   * that LayoutIdLookup.keys has no entry for.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checked first so that a null key never reaches the lookup's get call.
    if (tag == null) {
      return 0;
    }
    // The result is boxed. A miss comes back as null and becomes 0 on the next line, which also
    // avoids a NullPointerException from unboxing null.
    Integer tmpVal = LayoutIdLookup.keys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Converts a local binding id to its name through BrIdLookup.keys. Unlike getLayoutId, no
   * default replaces a missing entry, so whatever get returns for an unknown id goes straight to
   * the caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = BrIdLookup.keys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the other mappers this one relies on: a single mapper from the data-binding base
   * adapters library, created afresh on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single entry added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The dependency has the same simple name as this class but lives in another package, hence
    // the fully qualified name.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
