package talnolor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NavigationMessageFilter implements ItemListAdapter.ItemsFactory {

    public MessageRepository dataSource;
    public final ItemComparator comparator;

    public NavigationMessageFilter(MessageRepository dataSource) {
        this.dataSource = dataSource;
        comparator = new ItemComparator(dataSource);
    }

    @Override
    public synchronized ArrayList buildItems(MessageList input) {
        ArrayList newItems = new ArrayList();

        // A missing repository or input yields an empty list.
        if (dataSource == null || input == null) {
            return newItems;
        }

        ArrayList<Message> results = new ArrayList<>();

        ArrayDeque<MessageList> queue = new ArrayDeque<>(128);

        queue.add(input);

        // flatten all messages tree into a list by using breadth first search algorithm
        while (!queue.isEmpty()) {

            MessageList list = queue.poll();

            if (list != null) {

                for (int i = 0; i < list.getMessageCount(); i++) {

                    if (list.getMessage(i) != null) {
                        // Each message is copied before the duplicate check, so equality is tested
                        // on the copies.
                        Message message = Message.Companion.copy(list.getMessage(i));

                        // skip equal messages
                        if (!results.contains(message)) {
                            results.add(message);
                        }
                    }
                }

                if (list instanceof MessageHolder) {
                    // Child lists are appended behind the current level, giving breadth-first
                    // order.
                    queue.addAll(((MessageHolder) list).getChildren());
                }
            }
        }


        CombinedFilter disruptionFilter = new CombinedFilter();
        CombinedFilter barrierFilter = new CombinedFilter();

        // Only the barrier container gets a group key.
        barrierFilter.type = "attr_info";


        int disruptionsCount = 0;
        int barrierCount = 0;

        // iterate over all elements
        for (int i = 0; i < results.size(); i++) {

            Message element = results.get(i);

            // look up the group of the element
            NameIndexPair indexedName = dataSource.findGroup(element);
            if (indexedName == null) {
                continue;
            }

            // create sub-group for disruptions
            if (FeatureFlags.matches(2, indexedName.index)) {
                disruptionsCount++;

                // add disruption-filter as container for disruption messages, if we found at least one message
                if (disruptionsCount == 1) {
                    newItems.add(disruptionFilter);
                }

                // add message to inner list, that acts like a sub-group
                disruptionFilter.items.add(element);
            }

            // create sub-group for barrier-free info
            else if (FeatureFlags.matches(7, indexedName.index)) {
                barrierCount++;

                // add barrier-filter as container for barrier-free messages, if we found at least one message
                if (barrierCount == 1) {
                    newItems.add(barrierFilter);
                }

                // add message to inner list, that acts like a sub-group
                barrierFilter.items.add(element);
            } else {

                // elements unrelated to any group are added directly

                newItems.add(element);
            }

        }

        // sort both sub-groups and the list itself
        if (disruptionFilter.items != null) {
            Collections.sort(disruptionFilter.items, comparator);
        }

        if (barrierFilter.items != null) {
            Collections.sort(barrierFilter.items, comparator);
        }

        // The containers are sorted together with the plain messages.
        Collections.sort(newItems, comparator);

        return newItems;
    }

    public static final class ItemComparator implements Comparator<Message> {
        public final MessageRepository dataSource;

        public ItemComparator(MessageRepository dataSource) {
            this.dataSource = dataSource;
        }

        @Override
        public final int compare(Message o1, Message o2) {

            // Sorts ascending by the sort field.
            int sortOrder = o1.getSort() - o2.getSort();

            if (sortOrder != 0) {
                return sortOrder;
            }

            ArrayList groupNames = dataSource.tags;

            NameIndexPair firstGroup = dataSource.findGroup(o1);
            NameIndexPair secondGroup = dataSource.findGroup(o2);

            // Ties fall back to group position; a group not in the list gives index -1 and sorts
            // first.
            return groupNames.indexOf(firstGroup) - groupNames.indexOf(secondGroup);
        }
    }

}
