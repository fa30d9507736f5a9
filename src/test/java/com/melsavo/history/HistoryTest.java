/*
 * Checks History without a UI: entries are counted and listed most-entered first, persisted under
 * the key, kept in memory only with a null key, and filtered by prefix or substring.
 */
package com.melsavo.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HistoryTest
{
    private static final String KEY = "test/history";
    private History history;

    @Before
    public void setUp() throws Exception
    {
        history = new History(KEY);
        history.clear();
    }

    @After
    public void tearDown() throws Exception
    {
        history.clear();
    }

    @Test
    public void countsEntriesAndStoresThemUnderTheKey() throws Exception
    {
        history.addItem("alpha");
        history.addItem("beta");
        history.addItem("beta");
        // null and "" add nothing, so two entries remain, beta ahead of alpha at two entries to
        // one.
        history.addItem(null);
        history.addItem("");
        assertEquals(Arrays.asList("beta", "alpha"), history.getAll());
        assertEquals("beta", history.getItem(0));
        assertNull(history.getItem(2));

        // A new History on the same key reads back the stored entries and counts; two more alpha
        // make three against beta's two, so alpha moves first.
        History reread = new History(KEY);
        assertEquals(Arrays.asList("beta", "alpha"), reread.getAll());
        reread.addItem("alpha");
        reread.addItem("alpha");
        assertEquals(Arrays.asList("alpha", "beta"), new History(KEY).getAll());

        history.clear();
        assertTrue(history.getAll().isEmpty());
        assertTrue(new History(KEY).getAll().isEmpty());
    }

    @Test
    public void nullKeyKeepsEntriesInMemoryOnly()
    {
        // With a null key, entries live only in this object and nothing reaches the store under
        // KEY.
        history.setKey(null);
        history.addItem("gamma");
        assertEquals(Arrays.asList("gamma"), history.getAll());
        assertTrue(new History(KEY).getAll().isEmpty());
    }

    @Test
    public void filtersByPrefixOrSubstring()
    {
        history.addItem("cat");
        history.addItem("concat");
        history.addItem("concat");
        history.addItem("dog");
        assertEquals(Arrays.asList("cat"), history.getFiltered("ca", true));
        // The substring match finds concat (two entries) ahead of cat (one); matching is
        // case-sensitive, and getFilteredItem indexes the filtered list, giving null past its end.
        assertEquals(Arrays.asList("concat", "cat"), history.getFiltered("cat", false));
        assertTrue(history.getFiltered("CAT", false).isEmpty());
        assertEquals("concat", history.getFilteredItem(0, "c", true));
        assertNull(history.getFilteredItem(1, "ca", true));
    }
}
