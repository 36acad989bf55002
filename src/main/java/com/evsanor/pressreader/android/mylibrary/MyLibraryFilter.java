/*
 * Sort settings for library groups: a mode chosen from three orders, plus an optional cid. sort
 * and sortBy pick a comparator by mode and sort the list in place. Each comparator puts newer
 * entries first, using the signals for its mode.
 */
package com.evsanor.pressreader.android.mylibrary;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class MyLibraryFilter implements Cloneable {
    public enum Mode {
        IssueDate,
        OrderDate,
        Alphabet
    }

    public Mode mode;
    /**
     * Not used in sorting or in equals; MyLibrarySorter.filter uses it to keep only items with
     * this cid.
     */
    public String cid;

    public MyLibraryFilter(Mode mode) {
        this.mode = mode;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MyLibraryFilter)) {
            return false;
        }
        final MyLibraryFilter that = (MyLibraryFilter) o;
        // Equality looks only at mode, so two filters with different cids compare equal.
        return mode.equals(that.mode);
    }


    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (Throwable e) {
            Timber.e(e);
            throw null;
        }
    }

    public void sort(List<MyLibraryGroup> collection) {
        sortBy(this.mode, collection);
    }

    public static void sortBy(Mode sortMode, List<MyLibraryGroup> collection) {

        // A null or empty list is left as it is. A null mode matches no branch and leaves the
        // order unchanged.
        if(null != collection && !collection.isEmpty()){
            if (Mode.Alphabet.equals(sortMode)) {
                Collections.sort(collection, new ByTitleComparator());
            } else if (Mode.IssueDate.equals(sortMode)) {
                Collections.sort(collection, new ByIssueDateComparator());
            } else if (Mode.OrderDate.equals(sortMode)) {
                Collections.sort(collection, new MessageIdComparator());
            }
        }
    }

    /**
     * Sorts by simplified title, ascending. Equal titles are ordered newest issue first.
     */
    private final static class ByTitleComparator implements Comparator<MyLibraryGroup> {

        @Override
        public int compare(MyLibraryGroup object1, MyLibraryGroup object2) {
            int result = object1.item.getTitleSimplified().compareTo(object2.item.getTitleSimplified());
            if (result == 0) {
                result = object2.item.getIssueDate().compareTo(object1.item.getIssueDate());
            }

            return result;
        }
    }

    /**
     * Newest sort issue date first.
     */
    private final static class ByIssueDateComparator implements Comparator<MyLibraryGroup> {

        @Override
        public int compare(MyLibraryGroup object1, MyLibraryGroup object2) {

            int result = object2.getSortIssueDate().compareTo(object1.getSortIssueDate());
            if (result == 0) {
                result = object1.getSortIssueDate().compareTo(object2.getSortIssueDate());
            }
            return result;
        }
    }

    /**
     * Most recent sent time first. If sent times tie and are not both zero, the larger message id
     * comes first. If still tied, the value from getMessageId comes next, then the newer issue
     * date. For example, sent times 200 and 100 put the 200 entry first. Sent times of 0 and 0
     * skip the message id step and go on to the getMessageId fallback.
     */
    private final static class MessageIdComparator implements Comparator<MyLibraryGroup> {

        @Override
        public int compare(MyLibraryGroup object1, MyLibraryGroup object2) {

            Long messageId1 = object1.item.getSentTime();
            Long messageId2 = object2.item.getSentTime();
            int result = messageId2.compareTo(messageId1);
            if(result == 0 && (messageId1 != 0L || messageId2 != 0L)){
                messageId1 = object1.item.getMessageId();
                messageId2 = object2.item.getMessageId();
                result = messageId2.compareTo(messageId1);
            }
            if (result == 0) {
                Date issueDate1 = object1.item.getIssueDate();
                Date issueDate2 = object2.item.getIssueDate();

                messageId1 = getMessageId(object1);
                messageId2 = getMessageId(object2);
                result = messageId2.compareTo(messageId1);
                if (result == 0) {
                    result = issueDate2.compareTo(issueDate1);
                }
            }

            return result;
        }

        /**
         * Uses the message date when it is positive, otherwise the message id.
         */
        private Long getMessageId(MyLibraryGroup object) {
            Long messageDate = object.item.getMessageDate();
            if (messageDate > 0) {
                return messageDate;
            } else {
                return object.item.getMessageId();
            }
        }
    }
}
