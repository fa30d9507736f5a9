/*
 * Keeps a history of text entries with use counts, held in memory and, while a key is set,
 * mirrored into Java Preferences under that key. setKey reloads the map from two preference nodes,
 * and addItem raises a count and writes it through. The getters return entries sorted by
 * descending count, optionally filtered by prefix or substring. A null key, or a backing store
 * failure while loading, leaves the history in memory only.
 */
package com.melsavo.history;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class History 
{
    /**
     * Default key used by the no-argument constructor, so all such histories read and write the
     * same preference node.
     */
    private String key = "Default";
    /**
     * Map from entry text to use count; every query is answered from this map, never from
     * Preferences directly.
     */
    private Map<String, Integer> items = new HashMap<String, Integer>();
    private Preferences prefsRoot = Preferences.userNodeForPackage(getClass());
    private Preferences historyItems, historyWeights;

    public History()
    {
        setKey(key);
    }

    public History(String key)
    {
        setKey(key);
    }



    public String getKey()
    {
        return key;
    }
    
    public void setKey(String key)
    {
        this.key = key;
        items.clear();
        if (key != null) {
            // Each key gets two child nodes: "key/items" maps a SHA-1 hex hash to the entry text,
            // and "key/weights" maps the same hash to its count. A hash with no stored weight
            // loads as 0.
            historyItems = prefsRoot.node(key + "/items");
            historyWeights = prefsRoot.node(key + "/weights");
            try {
                String text;
                for (String hash : historyItems.keys()) {
                    text = historyItems.get(hash, null);
                    Integer weight = historyWeights.getInt(hash, 0);
                    if (text != null) {
                        items.put(text, weight);
                    }
                }
            }
            catch (BackingStoreException ex) {
                // With the key nulled, later addItem and clear calls skip persistence; entries
                // read before the failure stay in the map.
                this.key = null;
            }
        }
    }

    public List<String> getAll()
    {
        return sortMap(items);
    }

    public String getItem(int index)
    {
        List<String> all = getAll();
        if (all != null && all.size() > index) {
            return all.get(index);
        }
        return null;
    }

    public List<String> getFiltered(String filter, boolean fromStart)
    {
        Map<String, Integer> filteredMap = new HashMap<String, Integer>();

        for (String item : items.keySet()) {
            if (matches(item, filter, fromStart)) {
                filteredMap.put(item, items.get(item));
            }
        }

        return sortMap(filteredMap);
    }

    public String getFilteredItem(int index, String filter, boolean fromStart)
    {
        List<String> filtered = getFiltered(filter, fromStart);
        if (filtered != null && filtered.size() > index) {
                return filtered.get(index);
        }
        return null;
    }

    private List<String> sortMap(final Map<String, Integer> toSort)
    {
        List<String> list= new ArrayList<String>(toSort.keySet());

        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2)
            {
                // The negated comparison puts the highest count first, e.g. {a=1, b=3} gives [b,
                // a]; equal counts keep HashMap iteration order because the sort is stable.
                return -toSort.get(o1).compareTo(toSort.get(o2));
            }
        });

        return list;
    }

    private boolean matches(String str, String filter, boolean fromStart)
    {
        if (fromStart) {
                return str.startsWith(filter);
        } else {
                return str.contains(filter);
        }
    }

    public void addItem(String item)
    {
        try {
            if (item != null && !item.isEmpty()) {
                // The text is hashed so that arbitrary text can serve as a preference key; null or
                // empty items never reach here.
                MessageDigest digest = MessageDigest.getInstance("sha1");
                byte[] sha1 = digest.digest(item.getBytes());
                String hash = toHex(sha1);
    
                // A repeated entry is rewritten under the same hash with the count raised by one,
                // so it never produces a second stored entry.
                if (items.containsKey(item)) {
                    int count = items.get(item);
                    items.put(item, ++count);
                    if (key != null) {
                        historyItems.put(hash, item);
                        historyWeights.putInt(hash, count);
                    }
                } else {
                    items.put(item, 1);
                    if (key != null) {
                        historyItems.put(hash, item);
                        historyWeights.putInt(hash, 1);
                    }
                }
            }
        } catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException("No SHA1 support. Why?", ex);
        }
    }

    private String toHex(byte[] bytes) {
        String result = "";
        for (int i=0; i < bytes.length; i++) {
            // Adding 0x100 forces three hex digits so substring(1) leaves exactly two with any
            // leading zero kept: byte 0x0a gives 266, "10a", then "0a".
            result += Integer.toString( ( bytes[i] & 0xff ) + 0x100, 16).substring( 1 );
        }
        return result;
    }

    /**
     * Empties memory and, when keyed, both preference nodes; a store failure propagates as
     * BackingStoreException.
     */
    public void clear() throws BackingStoreException
    {
        items.clear();
        if (key != null) {
                historyWeights.clear();
                historyItems.clear();
        }

    }

}
