/*
 * Keeps a menu's items in step with a ListModel, with one item per element labelled by the
 * element's toString. Each item's action command is the prefix plus that label, and all items
 * report to one shared listener. The constructor fills the menu, then model events update, insert
 * or remove items, relying on menu position i always matching model index i.
 */
package com.g1.e2.swing;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class JListModelMenu extends JMnemMenu
    implements ListDataListener
{
    protected ListModel myListModel;
    protected String myActionCommandPrefix;
    protected ActionListener myActionListener;

    public JListModelMenu(String label, String prefix, ActionListener listener, ListModel model)
    {
        super(label);

        myListModel = model;
        myActionCommandPrefix = prefix;
        myActionListener = listener;

        myListModel.addListDataListener(this);
        
        int size = myListModel.getSize();

        for (int i = 0; i < size; i++)
        {
            add(newItemFromModel(i));
        }
    }

    protected JMenuItem newItemFromModel(int index)
    {
        JMenuItem item = new JMenuItem();

        updateItem(item, index);

        return item;
    }

    protected void updateItem(JMenuItem item, int index)
    {
        String label = myListModel.getElementAt(index).toString();

        item.setText(label);
        item.setActionCommand(myActionCommandPrefix + label);
        // Avoid registering the listener twice when an existing item is updated
        item.removeActionListener(myActionListener);
        item.addActionListener(myActionListener);
    }

    public void contentsChanged(ListDataEvent event)
    {
        int index0 = event.getIndex0();
        int index1 = event.getIndex1();

        for (int i = index0; i <= index1; i++)
        {
            // Updates existing items in place; updateItem keeps each one registered with the
            // listener only once.
            updateItem(getItem(i), i);
        }
    }

    public void intervalAdded(ListDataEvent event)
    {
        int index0 = event.getIndex0();
        int index1 = event.getIndex1();

        for (int i = index0; i <= index1; i++)
        {
            // Inserting in ascending order puts each new item at the same index its element holds
            // in the model.
            insert(newItemFromModel(i), i);
        }
    }

    public void intervalRemoved(ListDataEvent event)
    {
        int index0 = event.getIndex0();
        int index1 = event.getIndex1();

        // Removes from the highest index down so no removal shifts a position still to be removed;
        // for 2..4, the items at 4, 3 and 2 go in that order.
        for (int i = index1; i >= index0; i--)
        {
            remove(i);
        }
    }
}
