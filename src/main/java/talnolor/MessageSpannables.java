/*
 * Builds, once in the constructor, the spannable text for a list of messages. The title gets an
 * icon image span for each message, the icon resource ids are kept in the same order, and the
 * description joins each message's non-empty content description. The getters then return these
 * objects without rebuilding them.
 */
package talnolor;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import de.talnolor.utils.ImageUtils;
import de.talnolor.utils.MessagingUtils;

import java.util.ArrayList;
import android.text.style.ImageSpan;

public final class MessageSpannables<T extends MessageList> extends MessageIconMapper<T>
{

  public final ArrayList iconResIds = new ArrayList();
  public SpannableStringBuilder titleBuilder;
  public SpannableStringBuilder descriptionBuilder;

  public MessageSpannables(Context context, MessageRepository messageRepository, T messages)
  {
    super(context, messageRepository, messages);
    titleBuilder = new SpannableStringBuilder();
    descriptionBuilder = new SpannableStringBuilder();
    iconResIds.clear();
    for (int i = 0; i < this.messages.size(); i++)
    {
      Message m = this.messages.get(i);

      // Each message adds a plain space and then a space carrying its icon span, so three messages
      // give a six-character title.
      titleBuilder.append(" ");

      int iconResId = ImageUtils.getMessageIconResIdByType(this.context, m);
      titleBuilder.append(" ", new ImageSpan(this.context, iconResId), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      iconResIds.add(iconResId);

      CharSequence messageText = MessagingUtils.getMessageContentDescription(this.context, m.getMessageStyleType(), MessagingUtils.getMessageLongText(m), false);
      // Messages with empty text add nothing to the description; every other message is followed
      // by ';', e.g. "A;B;".
      if (!TextUtils.isEmpty(messageText))
      {
        descriptionBuilder.append(messageText);
        descriptionBuilder.append(";");
      }
    }
  }

  @Override
  public SpannableStringBuilder getDescription()
  {
    return descriptionBuilder;
  }

  @Override
  public ArrayList getIconResIds()
  {
    return iconResIds;
  }

}
