/*
 * Checks the history-aware Swing controls end to end by showing each one in a real frame, giving
 * its editor focus and typing with a Robot, because completion only reacts to keys that arrive
 * while the field has focus. Each test stores entries under a key first, then asserts on text,
 * selection, popup state or the stored history. The helpers keep all reads and writes of component
 * state on the event thread through onEdt and invokeAndWait, and press waits for the queue to go
 * idle before a test reads that state.
 */
package com.melsavo.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Robot;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the controls in a shown window with real key presses, as completion only runs while the
 * field has focus. Needs a display (xvfb-run here).
 */
public class HistoryControlsTest
{
    /**
     * Two keys let a test show that a control reads only the history under its current key; setUp
     * and tearDown clear both, so entries left by other runs cannot change counts or order.
     */
    private static final String KEY = "test/controls";
    private static final String OTHER_KEY = "test/controls-other";
    private JFrame frame;
    private Robot robot;

    @Before
    public void setUp() throws Exception
    {
        new History(KEY).clear();
        new History(OTHER_KEY).clear();
        robot = new Robot();
        robot.setAutoDelay(20);
    }

    @After
    public void tearDown() throws Exception
    {
        if (frame != null) {
            SwingUtilities.invokeAndWait(() -> frame.dispose());
        }
        new History(KEY).clear();
        new History(OTHER_KEY).clear();
    }

    @Test
    public void textFieldCompletesFromItsHistory() throws Exception
    {
        History stored = new History(KEY);
        stored.addItem("apple");
        stored.addItem("apricot");
        stored.addItem("apricot");
        new History(OTHER_KEY).addItem("banana");

        // The field starts with "a"; typing p gives "ap", and completion picks apricot, entered
        // twice, over apple, entered once, and selects the untyped rest "ricot". The next p
        // replaces that selection with "app", which only apple extends, so "le" is selected.
        HistoryTextField field = onEdt(() -> new HistoryTextField("a"));
        assertEquals("a", field.getText());
        field.setHistory(stored);
        show(field, field);

        type("p");
        assertEquals("apricot", onEdt(field::getText));
        assertEquals("ricot", onEdt(field::getSelectedText));
        type("p");
        assertEquals("apple", onEdt(field::getText));
        assertEquals("le", onEdt(field::getSelectedText));

        // After the key switch, the field completes to banana, which only OTHER_KEY holds.
        SwingUtilities.invokeAndWait(() -> field.setKey(OTHER_KEY));
        type("b");
        assertEquals("banana", onEdt(field::getText));
    }

    @Test
    public void comboListsMatchesAndPicksOne() throws Exception
    {
        History stored = new History(KEY);
        stored.addItem("blueberry");
        stored.addItem("strawberry");
        stored.addItem("strawberry");
        stored.addItem("cherry");

        HistoryComboBox combo = onEdt(HistoryComboBox::new);
        assertTrue(combo.getUI() instanceof HistoryComboBox.HistoryComboBoxUI);
        combo.setKey(KEY);
        JTextField editor = (JTextField) combo.getEditor().getEditorComponent();
        show(combo, editor);

        // "b" occurs inside strawberry and blueberry but not cherry, so the popup lists those two,
        // strawberry first for its two entries, while the editor completes to blueberry, the only
        // one starting with "b".
        type("b");
        assertTrue(onEdt(combo::isPopupVisible));
        assertEquals(2, (int) onEdt(combo::getItemCount));
        assertEquals(Arrays.asList("strawberry", "blueberry"),
                Arrays.asList(combo.getItemAt(0), combo.getItemAt(1)));
        assertEquals("blueberry", onEdt(editor::getText));

        // Down then Enter takes the first listed item, strawberry, into the selection and the
        // editor and closes the popup.
        press(KeyEvent.VK_DOWN);
        press(KeyEvent.VK_ENTER);
        assertEquals("strawberry", onEdt(combo::getSelectedItem));
        assertEquals("strawberry", onEdt(editor::getText));
        assertFalse(onEdt(combo::isPopupVisible));
    }

    @Test
    public void comboPopupClosesOnlyOnPermanentFocusLoss() throws Exception
    {
        HistoryComboBox combo = onEdt(HistoryComboBox::new);
        combo.setKey(KEY);
        combo.addToHistory("plum");
        Component editor = combo.getEditor().getEditorComponent();
        show(combo, editor);
        type("p");
        assertTrue(onEdt(combo::isPopupVisible));

        // focusLost is sent straight to the editor's listeners rather than by moving real focus,
        // so the test chooses the temporary flag itself; only the permanent loss is expected to
        // close the popup.
        loseFocus(editor, true);
        assertTrue(onEdt(combo::isPopupVisible));
        loseFocus(editor, false);
        assertFalse(onEdt(combo::isPopupVisible));
    }

    @Test
    public void cellEditorRecordsCommittedValue() throws Exception
    {
        History stored = new History(KEY);
        stored.addItem("kiwi");
        stored.addItem("kumquat");

        JTable table = onEdt(() -> new JTable(1, 1));
        table.setDefaultEditor(Object.class, new HistoryCellEditor(KEY));
        show(table, table);
        Component editor = onEdt(() -> {
            table.editCellAt(0, 0);
            return table.getEditorComponent();
        });
        focus(editor);

        // "ku" completes to kumquat; Enter commits it to the cell and records a second kumquat
        // entry, which moves it ahead of kiwi.
        type("ku");
        press(KeyEvent.VK_ENTER);
        assertEquals("kumquat", onEdt(() -> table.getValueAt(0, 0)));
        assertEquals(Arrays.asList("kumquat", "kiwi"), new History(KEY).getAll());
    }

    private void show(final Component content, Component focused) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            frame.add(content);
            frame.pack();
            frame.setVisible(true);
        });
        focus(focused);
    }

    private void focus(final Component component) throws Exception
    {
        // A newly shown window takes focus later, so the request is repeated up to 100 times, 50
        // ms apart (about five seconds), before the assertion fails the test.
        for (int i = 0; i < 100 && !onEdt(component::isFocusOwner); i++) {
            SwingUtilities.invokeAndWait(() -> component.requestFocusInWindow());
            robot.delay(50);
        }
        assertTrue("focus", onEdt(component::isFocusOwner));
    }

    private void type(String text)
    {
        for (char c : text.toCharArray()) {
            // Each character is sent as its extended key code, pressed and released with no
            // modifier key.
            press(KeyEvent.getExtendedKeyCodeForChar(c));
        }
    }

    private void press(int keyCode)
    {
        robot.keyPress(keyCode);
        robot.keyRelease(keyCode);
        // waitForIdle lets the event queue handle the key before the next press or assertion reads
        // state.
        robot.waitForIdle();
    }

    private void loseFocus(final Component component, final boolean temporary) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            FocusEvent event = new FocusEvent(component, FocusEvent.FOCUS_LOST, temporary);
            for (FocusListener listener : component.getFocusListeners()) {
                listener.focusLost(event);
            }
        });
    }

    private static <T> T onEdt(Callable<T> task) throws Exception
    {
        // The task runs on the event thread inside invokeAndWait; get then returns its result, or
        // throws an ExecutionException that wraps whatever the task threw.
        FutureTask<T> future = new FutureTask<T>(task);
        SwingUtilities.invokeAndWait(future);
        return future.get();
    }
}
