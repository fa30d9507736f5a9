/*
 * Text field whose document autocompletes from a History, starting on the default key.
 */
package com.melsavo.history;

import javax.swing.JTextField;

public class HistoryTextField extends JTextField {
    
    HistoryDocument historyDocument = new HistoryDocument(this);

    public HistoryTextField()
    {
        setDocument(historyDocument);
    }

    public HistoryTextField(String text)
    {
        setDocument(historyDocument);
        setText(text);
    }

    public void setKey(String key)
    {
        // Installs a fresh, empty document bound to the new key's History, so any current text is
        // dropped.
        historyDocument = new HistoryDocument(this, key);
        setDocument(historyDocument);
    }

    public History getHistory()
    {
        return historyDocument.getHistory();
    }

    public void setHistory(History history)
    {
        // Changes the History of the current document only; a later setKey replaces that document.
        historyDocument.setHistory(history);
    }

    public void addToHistory(String str)
    {
        historyDocument.addToHistory(str);
    }
}
