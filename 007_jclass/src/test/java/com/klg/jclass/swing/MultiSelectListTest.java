/*
 * These tests drive JCMultiSelectList through its package-visible buttons and its two inner lists.
 * They click the buttons, then compare the source and selection models and the selection the
 * component reports. The second test puts one object at two source indices and expects the pair to
 * move both ways as a single item.
 */
package com.klg.jclass.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;

import org.junit.jupiter.api.Test;

class MultiSelectListTest {

    /**
     * Copies the model into a List so assertEquals can compare it with List.of, reading only
     * getSize and getElementAt.
     */
    static List<Object> items(ListModel m) {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < m.getSize(); i++) l.add(m.getElementAt(i));
        return l;
    }

    @Test
    void movesItemsBetweenTheLists() {
        JCMultiSelectList list = new JCMultiSelectList(new Object[] { "a", "b", "c" });
        List<ListSelectionEvent> events = new ArrayList<>();
        // Records every selection event; the test only checks that a move fired at least one.
        list.addListSelectionListener(events::add);
        // nothing chosen yet: only "add all" can act
        assertFalse(list.selectItemButton.isEnabled());
        assertTrue(list.selectAllButton.isEnabled());
        assertFalse(list.deselectAllButton.isEnabled());

        // Choosing index 1, "b", in the source list is what enables the move-one button.
        list.sourceList.setSelectedIndex(1);
        assertTrue(list.selectItemButton.isEnabled());
        list.selectItemButton.doClick();
        // "b" leaves the source, and "a" and "c" keep their order.
        assertEquals(List.of("a", "c"), items(list.sourceList.getModel()));
        assertEquals(List.of("b"), items(list.selectionList.getModel()));
        // The component reports the selection list's contents as its selected values.
        assertArrayEquals(new Object[] { "b" }, list.getSelectedValues());
        assertFalse(events.isEmpty());

        list.selectAllButton.doClick();
        assertEquals(0, list.sourceList.getModel().getSize());
        assertEquals(3, list.getSelectedIndices().length);

        list.deselectAllButton.doClick();
        // Removing all puts the items back in their first order, not in the order they were moved.
        assertEquals(List.of("a", "b", "c"), items(list.sourceList.getModel()));
        assertTrue(list.isSelectionEmpty());
    }

    @Test
    void anItemAtTwoIndicesMovesAsOne() {
        Object x = "x";
        // The same object sits at indices 0 and 2, with "b" between.
        JCMultiSelectList list = new JCMultiSelectList(new Object[] { x, "b", x });
        list.sourceList.setSelectedIndex(0);
        list.selectItemButton.doClick();
        // Moving x from index 0 selects both source positions 0 and 2 and leaves only "b" behind.
        assertArrayEquals(new int[] { 0, 2 }, list.getSelectedIndices());
        assertEquals(List.of("b"), items(list.sourceList.getModel()));

        // Index 1 is the second entry of the selection list, so x must be listed there more than
        // once.
        list.selectionList.setSelectedIndex(1);
        list.deselectItemButton.doClick();
        assertTrue(list.isSelectionEmpty(), "no other item is selected instead");
        // Both copies of x return to either side of "b".
        assertEquals(List.of(x, "b", x), items(list.sourceList.getModel()));

        // a double click with nothing chosen leaves the lists as they are
        list.selectionList.clearSelection();
        list.deselectItem();
        list.sourceList.clearSelection();
        list.selectItem();
        // Neither call with an empty choice may move anything into the selection.
        assertTrue(list.isSelectionEmpty());
    }
}
