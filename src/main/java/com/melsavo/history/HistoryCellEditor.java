/*
 * Table cell editor that edits with a HistoryTextField bound to the given history key and records
 * each value it returns to the table.
 */
package com.melsavo.history;

import javax.swing.DefaultCellEditor;
import javax.swing.table.TableCellEditor;

public class HistoryCellEditor extends DefaultCellEditor implements TableCellEditor
{

    public HistoryCellEditor(String historyKey)
    {
        super(new HistoryTextField());
        HistoryTextField textField = (HistoryTextField) getComponent();
        textField.setKey(historyKey);
    }

    /**
     * Each call adds the current text to the history, so every committed edit raises that text's
     * count by one.
     */
    public Object getCellEditorValue()
    {
        HistoryTextField textField = (HistoryTextField) getComponent();
        Object ret = super.getCellEditorValue();
        textField.addToHistory(ret.toString());
        return ret;
    }
}
