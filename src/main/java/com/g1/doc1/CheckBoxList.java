/*
 * Shows a JList whose model elements must be JCheckBox objects, each drawn as its own row. A mouse
 * press flips the box under the pointer, while the single-selection model only moves the
 * highlighted row.
 */
package com.g1.doc1;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * A list which displays JCheckBox controls for selection.
 */
public class CheckBoxList
        extends JList {
  protected static final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

  public CheckBoxList() {
    super();
    setCellRenderer(new CellRenderer());

    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // locationToIndex gives the nearest row, so a press below the last row still toggles that
        // row; -1 comes only from an empty list.
        int index = locationToIndex(e.getPoint());
        if (index != -1) {
          JCheckBox checkbox = (JCheckBox)
                  getModel().getElementAt(index);
          checkbox.setSelected(
                  !checkbox.isSelected());
          // Flipping the checkbox changes no model data, so the list would not repaint by itself.
          repaint();
        }
      }
    });

    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }

  protected class CellRenderer implements ListCellRenderer {
    public Component getListCellRendererComponent(
            JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
      JCheckBox checkbox = (JCheckBox) value;
      // The renderer is no component, so isEnabled is the list's own and boxes grey out with the
      // list.
      checkbox.setEnabled(isEnabled());
      checkbox.setBorderPainted(true);
      checkbox.setBorder(isSelected
              ? UIManager.getBorder(
              "List.focusCellHighlightBorder")
              : noFocusBorder);
      return checkbox;
    }
  } // CellRenderer
  
} // CheckBoxList
