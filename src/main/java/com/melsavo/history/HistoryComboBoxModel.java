/*
 * List model for the combo box, holding items in insertion order plus a separate selected item.
 * Adding and removing elements changes the list without notifying listeners, so callers refresh
 * views with update.
 */
package com.melsavo.history;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

public class HistoryComboBoxModel extends AbstractListModel implements MutableComboBoxModel
{
    private List items = new ArrayList();
    private Object selectedItem;

    public HistoryComboBoxModel()
    {
    }

    @Override
    public void addElement(Object obj)
    {
        items.add(obj);
    }

    @Override
    public void removeElement(Object obj)
    {
        items.remove(obj);
    }

    @Override
    public void removeElementAt(int index)
    {
        items.remove(index);
    }

    @Override
    public void insertElementAt(Object obj, int index)
    {
        items.add(index, obj);
    }
    
    @Override
    public int getSize()
    {
        return items.size();
    }

    @Override
    public Object getElementAt(int index)
    {
        return items.get(index);
    }

    @Override
    public Object getSelectedItem()
    {
        return selectedItem;
    }

    @Override
    public void setSelectedItem(Object val)
    {
      // Fires a change only when the selection really differs, comparing null-safely in both
      // directions, so setting the same value twice notifies no listener.
      if (selectedItem == null && val == null) {
        return;
      }
      
      if (selectedItem != null && selectedItem.equals(val)) {
        return;
      }

      if (val != null && val.equals(selectedItem)) {
        return;
      }
      
      selectedItem = val;
      fireContentsChanged(this, -1, -1);
    }

    public void update()
    {
        // Reports the whole item range as changed in one event.
        fireContentsChanged(this, 0, items.size());
    }

    public void removeAllElements()
    {
        items.clear();
    }
}
