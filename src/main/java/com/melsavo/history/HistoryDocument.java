/*
 * Plain text document that, after each insertion while its component has focus, replaces the text
 * with the most used history entry starting with it and selects the completed suffix. Its History
 * is built from a key, passed in, or left as the default-key instance.
 */
package com.melsavo.history;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public class HistoryDocument extends PlainDocument
{
    /**
     * Default-key History, kept only when the component-only constructor is used.
     */
    private History history = new History();
    private final JTextComponent component;
    private boolean isInserting = false;
    private String typedText = null;

    public HistoryDocument(JTextComponent component, String historyKey)
    {
        this.history = new History(historyKey);
        this.component = component;
    }

    public HistoryDocument(JTextComponent component, History history)
    {
        this.history = history;
        this.component = component;
    }

    public HistoryDocument(JTextComponent component)
    {
        this.component = component;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet attributes) throws BadLocationException
    {
        super.insertString(offs, str, attributes);
        autocomplete();
    }

    private void autocomplete() throws BadLocationException
    {
        // isInserting blocks re-entry, since setText below inserts again and would call back into
        // here; the focus check skips text set by code while unfocused.
        if (!isInserting && component.hasFocus()) {
            isInserting = true;
            typedText = getText(0, getLength());
            if (typedText != null && typedText.length() > 0) {
                String autocompletion = history.getFilteredItem(0, typedText, true);
                if (autocompletion != null) {
                    component.setText(autocompletion);
                    // Selecting only the completed part lets the next keystroke replace it: typing
                    // "ap" with "apple" in history shows "apple" with "ple" selected.
                    component.setSelectionStart(typedText.length());
                    component.setSelectionEnd(autocompletion.length());
                }
            }
            isInserting = false;
        }
    }

    public void addToHistory(String str)
    {
        history.addItem(str);
    }

    public History getHistory()
    {
        return history;
    }

    public void setHistory(History history)
    {
        this.history = history;
    }

    public boolean isInserting()
    {
        return this.isInserting;
    }
}
