/*
 * Covers the Swing helpers. MnemonicHelper and the JMnem menu classes take a mnemonic from an
 * ampersand or from a resource bundle entry. WrappedListModel turns changes to its wrapped list
 * into ListDataEvents, and JListModelMenu and the recent-sites menu rebuild their items from a
 * list model. WaitCursorHelper switches a component to the wait cursor and back in nested pairs.
 */
package com.g1.e2.swing;

import static org.junit.jupiter.api.Assertions.*;

import com.g1.e2.config.RecentSiteList;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.io.StringReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SwingTest {

    @Test
    void mnemonicsFromTextAndBundles() throws Exception {
        // && stands for a literal ampersand and &Q marks Q, while a trailing & marks nothing. Text
        // alone yields a character mnemonic, not an int key code.
        MnemonicHelper plain = new MnemonicHelper("Save && &Quit");
        assertEquals("Save & Quit", plain.getText());
        assertEquals('Q', plain.getCharMnemonic());
        assertFalse(plain.hasIntMnemonic());
        assertFalse(new MnemonicHelper("No mnemonic&").hasCharMnemonic());

        // A .mnemonic entry may name a static field, found by reflection, or give a hex or decimal
        // key code; 0x45 and 86 are the codes of E and V. VK_X overrides the F marked in &File. A
        // field that cannot be resolved leaves the mnemonic at 0 instead of failing.
        ResourceBundle bundle = new PropertyResourceBundle(new StringReader(
                "file=&File\nfile.mnemonic=java.awt.event.KeyEvent.VK_X\n"
                + "edit=Edit\nedit.mnemonic=0x45\n"
                + "view=View\nview.mnemonic=86\n"
                + "wrap=Wrap\nwrap.mnemonic=NoSuchClass.FIELD\n"));
        JMnemMenu file = new JMnemMenu(bundle, "file");
        assertEquals("File", file.getText());
        assertEquals(KeyEvent.VK_X, file.getMnemonic());
        assertEquals(KeyEvent.VK_E, new JMnemMenuItem(bundle, "edit").getMnemonic());
        assertEquals(KeyEvent.VK_V, new JMnemCheckBoxMenuItem(bundle, "view").getMnemonic());
        JMnemMenuItem wrap = new JMnemMenuItem(bundle, "wrap");
        assertEquals("Wrap", wrap.getText());
        assertEquals(0, wrap.getMnemonic());
        // Without a bundle, &Open sets the key code of O.
        assertEquals(KeyEvent.VK_O, new JMnemMenu("&Open").getMnemonic());
    }

    /**
     * Lists each item as text=actionCommand, in menu order.
     */
    static String items(JMenu menu) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < menu.getItemCount(); i++) {
            text.append(menu.getItem(i).getText()).append('=').append(menu.getItem(i).getActionCommand()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    void listModelEventsAndMenu(@TempDir Path dir) {
        List<String> events = new ArrayList<>();
        WrappedListModel model = new WrappedListModel(new ArrayList(List.of("a", "b")));
        model.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) { events.add("+" + e.getIndex0() + ".." + e.getIndex1()); }
            public void intervalRemoved(ListDataEvent e) { events.add("-" + e.getIndex0() + ".." + e.getIndex1()); }
            public void contentsChanged(ListDataEvent e) { events.add("~" + e.getIndex0() + ".." + e.getIndex1()); }
        });
        List<String> actions = new ArrayList<>();
        // Each element becomes an item labelled with the element, whose action command is the
        // prefix plus the element. &Items sets the menu's own mnemonic.
        JListModelMenu menu = new JListModelMenu("&Items", "item:", e -> actions.add(e.getActionCommand()), model);
        assertEquals(KeyEvent.VK_I, menu.getMnemonic());
        assertEquals("a=item:a b=item:b", items(menu));

        // Each change fires one event covering the indices it touched: c appended gives +2..2, and
        // first at 0 gives +0..0. x and y inserted at 1 give +1..2, and set gives ~1..1. Removing
        // y, then at index 2, gives -2..2, and remove(0) gives -0..0.
        List list = model.getWrappedList();
        list.add("c");
        list.add(0, "first");
        list.addAll(1, List.of("x", "y"));
        list.set(1, "X");
        list.remove("y");
        list.remove(0);
        // retainAll removes a and then c, firing one event each with the index each had when
        // removed: a at 1, then c at 2 of X, b, c.
        list.retainAll(List.of("X", "b"));
        assertEquals(List.of("+2..2", "+0..0", "+1..2", "~1..1", "-2..2", "-0..0", "-1..1", "-2..2"), events);
        assertEquals(List.of("X", "b"), list);
        assertEquals(2, model.getSize());
        // The menu was rebuilt from the model's events, and clicking the second item passes its
        // action command to the listener.
        assertEquals("X=item:X b=item:b", items(menu));
        menu.getItem(1).doClick();
        assertEquals(List.of("item:b"), actions);

        // The menu is taken before /two is added yet lists /two first, so it follows later
        // changes. Its items use the recent_site: prefix.
        RecentSiteList sites = new RecentSiteList(dir.resolve("recent.properties").toFile());
        sites.addSite("/one");
        JMenu recent = sites.getMenuList("Recent", null);
        sites.addSite("/two");
        assertEquals("/two=recent_site:/two /one=recent_site:/one", items(recent));
        assertEquals("/two", sites.getListModel().getElementAt(0));
    }

    /**
     * Constructing the helper already shows the wait cursor, and a further activate nests inside
     * it, so the first deactivate keeps the wait cursor. The matching deactivate restores the very
     * cursor that was saved, and an extra deactivate changes nothing.
     */
    @Test
    void waitCursorNests() {
        JPanel panel = new JPanel();
        Cursor hand = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
        panel.setCursor(hand);
        WaitCursorHelper helper = new WaitCursorHelper(panel);
        assertEquals(Cursor.WAIT_CURSOR, panel.getCursor().getType());
        helper.activate(panel);
        helper.deactivate();
        assertEquals(Cursor.WAIT_CURSOR, panel.getCursor().getType());
        helper.deactivate();
        assertSame(hand, panel.getCursor());
        helper.deactivate();
        assertSame(hand, panel.getCursor());
    }

    /**
     * Clearing a non-empty list fires a single removal for the whole range, and the listener
     * already sees size 0; clearing an empty list fires nothing. addAll fires one event. Removals
     * through an iterator and sets through a subList also reach the listeners.
     */
    @Test
    void clearIteratorsAndSublistsFireEvents() {
        List<String> events = new ArrayList<>();
        WrappedListModel model = new WrappedListModel(new ArrayList(List.of("a", "b", "c")));
        model.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) { events.add("+"); }
            public void intervalRemoved(ListDataEvent e) { events.add("-" + e.getIndex0() + ".." + e.getIndex1() + " " + model.getSize()); }
            public void contentsChanged(ListDataEvent e) { events.add("~"); }
        });
        model.getWrappedList().clear();
        model.getWrappedList().clear();
        assertEquals(List.of("-0..2 0"), events);

        List wrapped = model.getWrappedList();
        wrapped.addAll(List.of("x", "y", "z"));
        Iterator i = wrapped.iterator();
        i.next();
        i.remove();
        // Index 0 of the subList is index 1 of the wrapped list y, z, so z becomes Z.
        wrapped.subList(1, 2).set(0, "Z");
        assertEquals(List.of("-0..2 0", "+", "-0..0 2", "~"), events);
        assertArrayEquals(new Object[] {"y", "Z"}, wrapped.toArray());
    }
}
