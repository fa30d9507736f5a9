/*
 * Combo box editor backed by a text field whose HistoryDocument autocompletes from the shared
 * History. When the user inserts text, insertUpdate refills the combo's model with every history
 * entry containing that text, refreshes it and opens the popup. The isSetting flag and the
 * document's isInserting flag keep text set by code from triggering refiltering.
 */
package com.melsavo.history;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.text.BadLocationException;

class HistoryComboBoxEditor implements ComboBoxEditor, DocumentListener
{

    JTextField textField = new JTextField(15);
    private boolean isSetting = false;
    HistoryComboBox comboBox;

    public HistoryComboBoxEditor(History history, HistoryComboBox comboBox)
    {
        this.comboBox = comboBox;
        HistoryDocument document = new HistoryDocument(textField, history);
        textField.setDocument(document);
        document.addDocumentListener(this);
		// Removes any combo box UI focus handler found on the text field; if none is found,
		// handler stays null and removeFocusListener does nothing.
		FocusListener[] listeners = textField.getFocusListeners();
		FocusListener handler = null;
		for (FocusListener l : listeners) {
			if (l instanceof BasicComboBoxUI.FocusHandler) {
				handler = l;
			}
		}
		textField.removeFocusListener(handler);
    }

    public Component getEditorComponent()
    {
        return textField;
    }

    public void setItem(Object anObject)
    {
        // isSetting keeps setItem from overwriting the typed text while insertUpdate is
        // repopulating the model.
        if (anObject != null && !isSetting) {
            isSetting = true;
            textField.setText(anObject.toString());
            isSetting = false;
        }
    }

    public Object getItem()
    {
        return textField.getText();
    }

    public void selectAll()
    {
        textField.selectAll();
    }

    public void addActionListener(ActionListener l)
    {
        textField.addActionListener(l);
    }

    public void removeActionListener(ActionListener l)
    {
        textField.removeActionListener(l);
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        HistoryComboBoxModel model = (HistoryComboBoxModel) comboBox.getModel();
        HistoryDocument document = (HistoryDocument) textField.getDocument();

        // A typed character fires this from HistoryDocument.insertString before autocomplete runs,
        // so filtering uses the typed text; the later setText from autocomplete arrives with
        // isInserting true and is skipped.
        if (!isSetting && !document.isInserting()) {
            isSetting = true;
            String text = "";
            try {
                    text = document.getText(0, document.getLength());
            } catch (BadLocationException ex) {
                throw new RuntimeException(ex);
            }
            if (text != null && text.length() > 0) {
                    // Substring match, unlike the document's prefix autocompletion; results keep
                    // descending count order.
                    List<String> filtered = comboBox.getHistory().getFiltered(text, false);
                    model.removeAllElements();
                    for (String str : filtered) {
                            model.addElement(str);
                    }
                    // The model fires no events on add or remove, so this call is what makes the
                    // list show the new entries.
                    model.update();
                    comboBox.setPopupVisible(true);
            }
            isSetting = false;
        }
    }

    /**
     * Deleting text leaves the popup list as it was last filtered.
     */
    @Override
    public void removeUpdate(DocumentEvent e)
    {
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
    }
}
