/*
 * Builds display strings and an accessibility description from a Message. It also keeps one shared
 * holder for a tariff link provider that is tied to a lifecycle owner. The text getters choose
 * between a message's lead and its text, using the other as a fallback, and the combined forms put
 * the head in front. TariffHandler.init must run before getTariffLink can return links.
 */
package de.talnolor.utils;

import android.content.Context;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;

import talnolor.Connection;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import talnolor.Message;
import talnolor.TariffLinkProvider;

/**
 * Utilities for displaying and formatting messages.
 */
public final class MessagingUtils {
    /**
     * Joins head and body with one space; for example, head "Strike" and text "Trains stop" give
     * "Strike Trains stop".
     */
    final private static String MESSAGE_FORMAT = "%s %s";

    /* LONG */
    public static String getMessageLongForLongTag(Message msg) {
        return getMessageLongText(msg);
    }

    /* SHORT */
    public static String getMessageShortForShortTag(Message msg) {
        return getMessageShortText(msg);
    }

    /* HEAD */
    public static String getMessageHeadForShortTag(Message msg) {
        // getReferencedText returns its field argument unchanged, so this call and the next two
        // head getters all yield msg.getHead().
        return getReferencedText(msg, msg.getHead());
    }

    public static String getMessageHeadForTitleTag(Message msg) {
        return getReferencedText(msg, msg.getHead());
    }

    public static String getMessageHeadForLongTag(Message msg) {
        return getReferencedText(msg, msg.getHead());
    }

    public static String getMessageHeadForIconTag(Message msg) {
        // Returns null for any message, so callers must handle a missing head for icon tags.
        return null;
    }

    /* COMBINATIONS */
    public static String getMessageFullText(Message msg) {
        return String.format(MESSAGE_FORMAT, TalnolorTextUtils.nullToEmpty(msg.getHead()), TalnolorTextUtils.nullToEmpty(getMessageLongText(msg)));
    }

    public static String getMessageShortText(Message msg) {
        // Prefers the lead and falls back to the text; for example, a null lead with text "Works"
        // gives "Works".
        return TalnolorTextUtils.nullToEmpty(msg.getLead() != null ? msg.getLead() : msg.getText());
    }

    public static String getMessageLongText(Message msg) {
        // Mirrors the short form: prefers the text and falls back to the lead.
        return TalnolorTextUtils.nullToEmpty(msg.getText() != null ? msg.getText() : msg.getLead());
    }

    public static String getMessageTeaserText(Message msg) {
        // Puts the short text after the head, while getMessageFullText puts the long text there.
        return String.format(MESSAGE_FORMAT, TalnolorTextUtils.nullToEmpty(msg.getHead()), TalnolorTextUtils.nullToEmpty(getMessageShortText(msg)));
    }

    public static String getMessageLongForAttributeTag(Message msg) {
        return getMessageLongText(msg);
    }

    /**
     * Automatically generates a string representing the message and its type. This is intended for use within
     * content description
     */
    public static CharSequence getMessageContentDescription(Context context, TalnolorDataTypes.MessageStyleType type, String text, boolean hasOnClickListener) {
        // Picks one of two format resources depending on whether the message has a click listener;
        // the chosen one is filled with the style description and the text further down.
        int formatId = hasOnClickListener ? R.string.haf_descr_messaging_clickable : R.string.haf_descr_messaging;

        // description of the message style, default if no style is given
        int genericDescriptionId;
        // A null type, like any style not named in the switch, gets the default description.
        if (type == null) {
            genericDescriptionId = R.string.haf_descr_messaging_default;
        } else {
            switch (type) {
                case CRITICAL:
                    genericDescriptionId = R.string.haf_descr_messaging_critical;
                    break;
                case INFO:
                    genericDescriptionId = R.string.haf_descr_messaging_info;
                    break;
                case ANNOUNCEMENT:
                    genericDescriptionId = R.string.haf_descr_messaging_announcement;
                    break;
                default:
                    genericDescriptionId = R.string.haf_descr_messaging_default;
                    break;
            }
        }

        // The style description is the first format argument and the text is the second; the
        // filled string then goes through WebContentUtils.linkifyHtml.
        String fullDescription = context.getString(formatId, context.getString(genericDescriptionId), text);
        return WebContentUtils.linkifyHtml(context, fullDescription, true);
    }

    public static class TariffHandler implements DefaultLifecycleObserver {
        /**
         * Only one handler is current at a time, and getTariffLink reads it statically, so links
         * come from the provider passed to the latest init call.
         */
        public static TariffHandler current;
        public LifecycleOwner owner;
        public TariffLinkProvider linkProvider;

        public TariffHandler(LifecycleOwner owner, TariffLinkProvider linkProvider) {
            this.owner = owner;
            this.linkProvider = linkProvider;
        }

        public static TariffLinkProvider.TariffLinkAction getTariffLink(Message message, Connection interchange) {
            // Returns null before init has run, after the owner has been destroyed, or when the
            // provider is null.
            return current == null || current.linkProvider == null ? null : current.linkProvider.createLink(message.getExternalContent(), interchange);
        }

        public static void init(LifecycleOwner owner, TariffLinkProvider linkProvider) {
            // Unregisters the previous handler from its owner before replacing it; otherwise the
            // old owner's destroy event would reset current and drop the new handler.
            if (current != null) {
                current.owner.getLifecycle().removeObserver(current);
            }
            current = new TariffHandler(owner, linkProvider);
            owner.getLifecycle().addObserver(current);
        }

        @Override
        public void onCreate(LifecycleOwner owner) {

        }

        @Override
        public void onStart(LifecycleOwner owner) {

        }

        @Override
        public void onResume(LifecycleOwner owner) {

        }

        @Override
        public void onPause(LifecycleOwner owner) {

        }

        @Override
        public void onStop(LifecycleOwner owner) {

        }

        @Override
        public void onDestroy(LifecycleOwner owner) {
            // Reacts only when its own owner is destroyed, then drops the owner and provider
            // references and resets current.
            if (TariffHandler.this.owner == owner) {
                owner.getLifecycle().removeObserver(this);
                TariffHandler.this.owner = null;
                TariffHandler.this.linkProvider = null;
                TariffHandler.current = null;
            }
        }
    }

    public static String getReferencedText(Message result, String field) {
        return field;

    }

}
