/*
 * Checks the HTML TableBuilder produces as cells are added to different sides. Each cell takes a
 * side of the area still free, and later cells fill what remains. Spans of earlier cells are
 * worked out from all the cells when getContent is called.
 */
package com.g1.e2.html;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TableBuilderTest {

    @Test
    void sidesLandWhereTheyAreAdded() {
        TableBuilder table = new TableBuilder();
        // The attribute text goes into the table tag as given and, as the later expectations show,
        // survives reset.
        table.setAttrib("border=\"1\"");
        table.addTop("a");
        table.addLeft("b");
        table.addTop("c");
        assertEquals(2, table.getRowCount());
        assertEquals(2, table.getColumnCount());
        assertEquals("<table border=\"1\"><tr><td colspan=\"2\">a</td></tr><tr><td>b</td><td>c</td></tr></table>",
                table.getContent());

        table.reset();
        table.addLeft("L");
        table.addTop("content");
        assertEquals("<table border=\"1\"><tr><td>L</td><td>content</td></tr></table>", table.getContent());

        table.reset();
        // A side looked up by name accepts its own cell attributes. R takes the right edge and
        // then spans the two rows that foot and head fill to its left.
        table.addSide(TableBuilder.getSideByName("right"), "R", "class=\"r\"");
        table.addBottom("foot");
        table.addTop("head");
        assertEquals("<table border=\"1\"><tr><td>head</td><td rowspan=\"2\" class=\"r\">R</td></tr><tr><td>foot</td></tr></table>",
                table.getContent());
        assertThrows(IllegalArgumentException.class, () -> TableBuilder.getSideByName("middle"));
    }

    @Test
    void cellsAddedAfterTheTableWasMadeCountToo() {
        TableBuilder table = new TableBuilder();
        table.addTop("a");
        table.addLeft("b");
        assertEquals("<table><tr><td>a</td></tr><tr><td>b</td></tr></table>", table.getContent());
        // Cells added after a getContent call still reshape the table. b now spans the rows of c
        // and d, and a spans both columns.
        table.addTop("c");
        table.addBottom("d");
        assertEquals(3, table.getRowCount());
        assertEquals("<table><tr><td colspan=\"2\">a</td></tr><tr><td rowspan=\"2\">b</td><td>c</td></tr>"
                + "<tr><td>d</td></tr></table>", table.getContent());
    }
}
