/*
 * Exposes a java.util.List as a Swing ListModel by wrapping it in an inner List. Each mutating
 * method of that inner List changes the backing list and then fires a ListDataEvent to the
 * registered listeners. Only changes made through getWrappedList() fire; edits made directly on
 * the original list do not. Iterators and sublists come from an AbstractList view that sends its
 * get, set, add and remove calls back through the wrapper, so edits through them fire as well.
 */
package com.g1.e2.swing;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.ListModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * List model that wraps an existing list and fires events when it is changed
 * through the wrapper.
 */
public class WrappedListModel implements ListModel {

    /**
     * The firing wrapper, not the caller's list; getSize and getElementAt read through it.
     */
    protected List myWrappedList;
    protected EventListenerList myListeners = new EventListenerList();

/*----------------------------------------------------------------------------*/
/* Construction                                                               */
/*----------------------------------------------------------------------------*/

    public WrappedListModel(List toBeWrapped) {
        myWrappedList = new WrappedList(toBeWrapped);
    }

/*----------------------------------------------------------------------------*/
/* Accessors/Mutators                                                         */
/*----------------------------------------------------------------------------*/

    public List getWrappedList() {
        return myWrappedList;
    }

/*----------------------------------------------------------------------------*/
/* Implements ListModel                                                       */
/*----------------------------------------------------------------------------*/

    public int getSize() {
        return myWrappedList.size();
    }

    public Object getElementAt(int whichOne) {
        return myWrappedList.get(whichOne);
    }

    public void addListDataListener(ListDataListener l) {
        myListeners.add(ListDataListener.class, l);
    }

    public void removeListDataListener(ListDataListener l) {
        myListeners.remove(ListDataListener.class, l);
    }

    /**
     * The index0 and index1 arguments are inclusive positions in the full list.
     */
    protected void fireListDataEvent(int type, int index0, int index1) {

        // Guaranteed to return a non-null array
        Object[] listeners = myListeners.getListeners(ListDataListener.class);

        // Notify the listeners first to last, creating the event lazily.
        ListDataEvent listDataEvent = null;
        for (int i = 0; i < listeners.length; ++i) {
            if (listDataEvent == null) {
                listDataEvent = new ListDataEvent(this, type, index0, index1);
            }
            ListDataListener l = (ListDataListener) listeners[i];
            // A type other than the three constants matches no case, so no listener method is
            // called.
            switch (type) {
                case ListDataEvent.CONTENTS_CHANGED : l.contentsChanged(listDataEvent);
                                                      break;
                case ListDataEvent.INTERVAL_ADDED   : l.intervalAdded(listDataEvent);
                                                      break;
                case ListDataEvent.INTERVAL_REMOVED : l.intervalRemoved(listDataEvent);
                                                      break;
            }
        }
    }

    /**
     * Ensures that changes to the wrapped list are fired to the model.
     */
    protected class WrappedList implements List {

        /**
         * The caller's list, shared rather than copied, which holds the actual elements.
         */
        protected List myList;

        /**
         * Iterators and sublists change the list through this list's own methods, so they fire
         * events too.
         */
        protected List myFiringView = new AbstractList() {
            // AbstractList builds its iterators and sublists on these five methods, so an
            // iterator's remove reaches WrappedList.remove(int) and fires.
            public Object get(int whichOne) { return WrappedList.this.get(whichOne); }
            public int size() { return WrappedList.this.size(); }
            public Object set(int whichOne, Object anObject) { return WrappedList.this.set(whichOne, anObject); }
            public void add(int whichSpot, Object anObject) { WrappedList.this.add(whichSpot, anObject); }
            public Object remove(int whichOne) { return WrappedList.this.remove(whichOne); }
        };

        public WrappedList(List toBeWrapped) {
            myList = toBeWrapped;
        }

        public int size() {
            return myList.size();
        }

        public void clear() {
            // The size is taken before clearing because it is zero afterwards. Three elements fire
            // INTERVAL_REMOVED 0..2, and an empty list fires nothing.
            int size = myList.size();
            myList.clear();
            if (size > 0) {
                WrappedListModel.this.fireListDataEvent(
                    ListDataEvent.INTERVAL_REMOVED, 0, size - 1);
            }
        }

        public boolean isEmpty() {
            return myList.isEmpty();
        }

        public Object[] toArray() {
            return myList.toArray();
        }

        public Object get(int whichOne) {
            return myList.get(whichOne);
        }

        public Object remove(int whichOne) {
            // The backing list changes first, so an exception from it propagates before any event
            // fires.
            Object removed = myList.remove(whichOne);
            WrappedListModel.this.fireListDataEvent(
                ListDataEvent.INTERVAL_REMOVED, whichOne, whichOne);
            return removed;
        }

        public void add(int whichSpot, Object anObject) {
            myList.add(whichSpot, anObject);
            WrappedListModel.this.fireListDataEvent(
                ListDataEvent.INTERVAL_ADDED, whichSpot, whichSpot);
        }

        public int indexOf(Object anObject) {
            return myList.indexOf(anObject);
        }

        public int lastIndexOf(Object anObject) {
            return myList.lastIndexOf(anObject);
        }

        public boolean add(Object anObject) {
            boolean success = myList.add(anObject);
            if (success) {
                // List.add appends, so the new element is last; a size of 4 after the add gives
                // index 3.
                int index = myList.size()-1;
                WrappedListModel.this.fireListDataEvent(
                    ListDataEvent.INTERVAL_ADDED, index, index);
            }
            return success;
        }

        public boolean contains(Object anObject) {
            return myList.contains(anObject);
        }

        public boolean remove(Object anObject) {
            boolean success = false;
            // Looking up the index first lets the event carry the position; in [a,b,a], remove(a)
            // removes and reports index 0.
            int whichOne = myList.indexOf(anObject);
            if (whichOne >= 0) {
                myList.remove(whichOne);
                success = true;
                WrappedListModel.this.fireListDataEvent(
                    ListDataEvent.INTERVAL_REMOVED, whichOne, whichOne);
            }
            return success;
        }

        public boolean addAll(int startSpot, Collection collection) {
            // Example: inserting 3 elements at 2 into a list of 5 grows it to 8, giving the range
            // 2..4.
            int originalSize = size();
            boolean success = myList.addAll(startSpot, collection);
            if (success) {
                WrappedListModel.this.fireListDataEvent(
                    ListDataEvent.INTERVAL_ADDED, startSpot, startSpot+(size()-originalSize)-1);
            }
            return success;
        }

        public boolean addAll(Collection collection) {
            // Example: appending 3 elements to a list of 5 gives the range 5..7.
            int originalSize = size();
            boolean success = myList.addAll(collection);
            if (success) {
                WrappedListModel.this.fireListDataEvent(
                    ListDataEvent.INTERVAL_ADDED, originalSize, size()-1);
            }
            return success;
        }

        public boolean containsAll(Collection collection) {
            return myList.containsAll(collection);
        }

        public boolean removeAll(Collection collection) {
            boolean success = false;
            // Each element goes through remove(Object), so each removal fires its own single-index
            // event.
            for (Iterator i = collection.iterator(); i.hasNext(); ) {
                if (remove(i.next())) {
                    success = true;
                }
            }
            return success;
        }

        public boolean retainAll(Collection collection) {
            boolean success = false;
            // Decrementing i retests the element that shifted into slot i. For [a,b,c] retaining
            // {c}, a is removed at 0, then b at 0, and c stays, firing two events.
            for (int i = 0; i < size(); ++i) {
                if (!collection.contains(get(i))) {
                    remove(i);
                    --i;
                    success = true;
                }
            }
            return success;
        }

        public Iterator iterator() {
            // This iterator comes from the firing view, so removals through it fire events.
            return myFiringView.iterator();
        }

        public List subList(int startSpot, int endSpot) {
            // The view's sublist passes its edits to the view with the sublist's offset added, so
            // events carry positions in the full list.
            return myFiringView.subList(startSpot, endSpot);
        }

        public ListIterator listIterator() {
            return myFiringView.listIterator();
        }

        public ListIterator listIterator(int startSpot) {
            return myFiringView.listIterator(startSpot);
        }

        public Object set(int whichOne, Object anObject) {
            // CONTENTS_CHANGED fires even when the new element equals the old one.
            Object replaced = myList.set(whichOne, anObject);
            WrappedListModel.this.fireListDataEvent(
                ListDataEvent.CONTENTS_CHANGED, whichOne, whichOne);
            return replaced;
        }

        public Object[] toArray(Object[] parameter) {
            return myList.toArray(parameter);
        }
    }
}
