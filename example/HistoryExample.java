import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import com.melsavo.history.HistoryCellEditor;
import com.melsavo.history.HistoryComboBox;
import com.melsavo.history.HistoryTextField;

/**
 * The library's example: each control keeps its own history. Enter in the text field or the combo
 * adds its text, and a committed table cell adds itself, so later typing completes from them.
 * Start with: java -cp target/classes example/HistoryExample.java
 */
public class HistoryExample
{
    public static void main(String[] args)
    {
        SwingUtilities.invokeLater(() -> {
            HistoryTextField field = new HistoryTextField();
            field.setKey("example/field");
            field.addActionListener(e -> field.addToHistory(field.getText()));

            HistoryComboBox combo = new HistoryComboBox();
            combo.setKey("example/combo");
            combo.getEditor().addActionListener(e -> combo.addToHistory(combo.getEditor().getItem().toString()));

            JTable table = new JTable(4, 2);
            table.setDefaultEditor(Object.class, new HistoryCellEditor("example/table"));
            table.setSurrendersFocusOnKeystroke(true);
            table.setPreferredScrollableViewportSize(new Dimension(300, 64));

            JPanel controls = new JPanel(new GridLayout(0, 2, 4, 4));
            controls.add(new JLabel("HistoryTextField"));
            controls.add(field);
            controls.add(new JLabel("HistoryComboBox"));
            controls.add(combo);

            JFrame frame = new JFrame("History example");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(controls, BorderLayout.NORTH);
            frame.add(new JScrollPane(table), BorderLayout.CENTER);
            frame.pack();
            frame.setVisible(true);
        });
    }
}
