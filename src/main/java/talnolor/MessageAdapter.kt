/*
 * Turns a MessageList into one prebuilt View per message for a CustomListView. The constructor and
 * setData both run the same steps under the adapter's lock: build the items from the data, prune
 * them with prepareMessages, then call rebuildViews, so getView can index the views list by
 * position. prepareMessages removes duplicates and drops combined-filter children that also appear
 * at the root. It also removes filters left empty and any external-content-only messages whose
 * name index isn't 5. The accessibility text joins the views' content descriptions.
 */
package talnolor

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import de.talnolor.ui.view.CustomListView

class MessageAdapter<T : MessageList?>(context: Context?, var connection: Connection?, var repository: MessageRepository, filter: NavigationMessageFilter?, list: T, var isClickableEnabled: Boolean) : ItemListAdapter<T>(context, list, filter) {
    var views: ArrayList<View>? = null

    constructor(context: Context?, repository: MessageRepository, list: T) : this(context, null, repository, NavigationMessageFilter(repository), list, true)
    constructor(context: Context?, repository: MessageRepository, list: T, isClickableEnabled: Boolean) : this(context, null, repository, NavigationMessageFilter(repository), list, isClickableEnabled)
    constructor(context: Context?, repository: MessageRepository, filter: NavigationMessageFilter?, list: T, isClickableEnabled: Boolean) : this(context, null, repository, filter, list, isClickableEnabled)
    /**
     * This form keeps the given connection but turns clicking off, and it casts the list to T
     * without a check.
     */
    constructor(context: Context?, connection: Connection?, repository: MessageRepository, list: MessageList) : this(context, connection, repository, NavigationMessageFilter(repository), list as T, false)

    override fun getView(view: CustomListView, i: Int): View {
        // Views are made ahead of time in rebuildViews, so i must be a position in the current
        // item list.
        return views!![i]
    }

    override fun getHeaderView(view: CustomListView): View? {
        return null
    }

    override fun getAccessibilityText(): CharSequence {
        val accessibilityText = SpannableStringBuilder()
        if (views != null) {
            for (view in views!!) {
                if (view.contentDescription != null) {
                    accessibilityText.append(view.contentDescription)
                    // Each description ends with a newline, so three described views give three
                    // lines; views without a description add nothing.
                    accessibilityText.append('\n')
                }
            }
        }
        return accessibilityText
    }

    override fun setData(c: T) {
        synchronized(this) {
            // Data that is also a Connection replaces the current connection before the views are
            // built with it.
            if (c is Connection) {
                connection = c
            }
            data = c
            items = itemsProvider.buildItems(data)
            prepareMessages(items)
            rebuildViews()
        }
    }

    /**
     * Rebuilds the views of the list
     */
    fun rebuildViews() {
        if (views != null) {
            views?.clear()
        }

        // The old list is cleared before it is replaced, so code still holding it sees it empty.
        views = ArrayList()

        if (repository != null && data != null) {
            val messageViewFactory = MessageViewFactory(context, isClickableEnabled)

            for (i in items.indices) {
                val msg = items.get(i)
                val nameIndex = repository
                    .getNameIndex(msg)
                val view = messageViewFactory.create(msg, nameIndex, connection)
                // Only messages with name index 4 and combined filters become clickable, and only
                // while clicking is enabled for the adapter.
                view.isClickable = isClickableEnabled && (nameIndex.index == 4 || msg is CombinedFilter)
                views!!.add(view)
            }
        }
    }

    fun prepareMessages(messages: MutableList<Message>) {
        val formatter = MessageTextFormatter(repository)
        // Root duplicates are removed first, so children are later compared against the pruned
        // root list.
        formatter.removeDuplicateMessages(messages)

        // Remove all child filter messages that are also in the root list
        val filters: MutableList<CombinedFilter> = ArrayList()

        for (message in messages) {
            if (message is CombinedFilter) {
                filters.add(message)
            }
        }

        for (combinedFilter in filters) {
            // The cast treats the filter's items as a mutable list, because children are removed
            // from it in place.
            val childMessages = combinedFilter.items as MutableList<Message>
            formatter.removeDuplicateMessages(childMessages)
            val iterator = childMessages.iterator()
            while (iterator.hasNext()) {
                val childMessage = iterator.next()
                for (message in messages) {
                    // The first root message that counts as the same removes the child, and break
                    // stops the scan so that child is not removed twice.
                    if (formatter.isSameMessage(childMessage, message, true)) {
                        iterator.remove()
                        break
                    }
                }
            }
        }

        // Remove all combined filters without child messages
        val emptyFilters: MutableList<CombinedFilter> = ArrayList()

        for (filter in filters) {
            if (filter.items.isEmpty()) {
                emptyFilters.add(filter)
            }
        }

        // Empty filters are gathered first and removed afterwards, so messages is not changed
        // while it is being iterated.
        for (filter in emptyFilters) {
            messages.remove(filter)
        }

        // Remove external content messages, except those with index 5
        val iterator = messages.iterator()
        while (iterator.hasNext()) {
            val message = iterator.next()
            if (message.isExternalContentOnly && repository.getNameIndex(message).index != 5) {
                iterator.remove()
            }
        }
    }

    init {
        // Builds the items and views once at construction, with the same steps as setData.
        synchronized(this) {
            items = itemsProvider.buildItems(data)
            prepareMessages(items)
            rebuildViews()
        }
    }
}
