/*
 * Puts the wait cursor on components and later restores their earlier cursors in last-in,
 * first-out order. Each activate saves the component's current cursor at the front of a list
 * before switching it. Each deactivate removes the most recent entry and sets that saved cursor
 * back. Nested activations are therefore undone innermost first.
 */
package com.g1.e2.swing;

import java.awt.Component;
import java.awt.Cursor;
import java.util.LinkedList;
import java.util.List;

/**
 * Helps set the cursor to a watch or hour glass during long-running operations.
 */
public class WaitCursorHelper {

    /**
     * Stack of saved cursors, with the front holding the most recent activation.
     */
    protected List myPreviousCursors = new LinkedList();

/*----------------------------------------------------------------------------*/
/* Construction                                                               */
/*----------------------------------------------------------------------------*/

    public WaitCursorHelper() {}

    public WaitCursorHelper(Component aComponent) {
        activate(aComponent);
    }

/*----------------------------------------------------------------------------*/
/* Accessors/Mutators                                                         */
/*----------------------------------------------------------------------------*/

    public void activate(Component theParent) {
        // Saving before setCursor records the cursor in place at that moment. Activating one
        // component twice saves the wait cursor the second time, so two deactivates are needed to
        // get back to the original.
        myPreviousCursors.add(0, new PreviousCursor(theParent));
        theParent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void deactivate() {
        // A deactivate with nothing saved does nothing.
        if (myPreviousCursors.size() > 0) {
            PreviousCursor pc = (PreviousCursor) myPreviousCursors.remove(0);
            pc.reinstate();
        }
    }

    protected static class PreviousCursor {

        protected Component myComponent;
        protected Cursor    myCursor;

        public PreviousCursor(Component aComponent) {
            myComponent = aComponent;
            myCursor    = aComponent.getCursor();
        }

        public void reinstate() {
            myComponent.setCursor(myCursor);
        }
    }
}
