/*
 * Editable combo box whose editor autocompletes and filters from a History shared with this box;
 * the History starts on the default key until setKey switches it, and addToHistory records
 * entries. A custom UI keeps the popup open across temporary focus loss.
 */
package com.melsavo.history;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class HistoryComboBox extends JComboBox
{
   private History history = new History();

    public HistoryComboBox()
    {
        super(new HistoryComboBoxModel());
        setEditor(new HistoryComboBoxEditor(history, this));
        setEditable(true);
    }

    @Override
    public void updateUI()
    {
        setUI(new HistoryComboBoxUI());
    }
    
    public void setKey(String key)
    {
        history.setKey(key);
    }

    public void addToHistory(String item)
    {
        history.addItem(item);
    }

    public History getHistory()
    {
        return history;
    }

	class HistoryComboBoxUI extends BasicComboBoxUI
	{

		@Override
		protected FocusListener createFocusListener()
		{
			return new FocusHandler() {

				@Override
				public void focusLost(FocusEvent e)
				{
					// Only permanent focus loss closes the popup; a temporary loss leaves it
					// showing but still repaints.
					hasFocus = false;
					if (!e.isTemporary()) {
						setPopupVisible(comboBox, false);
					}
					comboBox.repaint();
				}

			};
		}

	}
}
