/*
 * Builds a horizontal row that pairs a right-aligned, fixed-width caption with a drop-down list,
 * and wraps filling, selecting and clearing that list. The constructor adds the label and the
 * combo box produced by the protected factory methods, so a subclass that overrides them changes
 * what is laid out. The public methods then all act on the combo box held in comboField.
 */
package com.telrinia.globaltools.edt.gui.widgets.fields;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class LabelComboComponent extends JPanel {
	/**
	 * Assigned by newComboBox, which initialize calls during construction, so it is set before any
	 * public method runs.
	 */
	private JComboBox comboField;
	private static final long serialVersionUID = 1L;
	
	public LabelComboComponent(String fieldName) {	// ctor
		initialize(fieldName);
	}

	/**
	 * Appends each value in order after any existing items and keeps duplicates; when the list was
	 * empty, the default model selects the first value added.
	 */
	public void fillComboBox (Object[] values) {
		// if the combo box doesn't currently exist, create it.
		if (comboField == null) {
			newComboBox();
		}
		
		for (Object object : values) {
			comboField.addItem(object);
		}
	}

	public void fillComboBox (List<?> values) {
		// if the combo box doesn't currently exist, create it.
		if (comboField == null) {
			newComboBox();
		}
		
		for (Object object : values) {
			comboField.addItem(object);
		}
	}
	
	public void setComboSelection(Object selection) {
		// if the combo box doesn't currently exist, create it.
		if (comboField == null) {
			newComboBox();
		}
		
		comboField.setSelectedItem(selection);
	}

	/**
	 * Selects by position: -1 clears the selection, and an index outside the item range makes
	 * JComboBox throw IllegalArgumentException.
	 */
	public void setComboSelection(int selection) {
		// if the combo box doesn't currently exist, create it.
		if (comboField == null) {
			newComboBox();
		}
		
		comboField.setSelectedIndex(selection);
	}

	public void clearComboSelection() {
		// JComboBox treats index -1 as no selection, after which getComboBoxSelection returns
		// null.
		int nothingSelected = -1;
		comboField.setSelectedIndex(nothingSelected);
	}
	
	public void clearComboBox() {
		comboField.removeAllItems();
	}
	
	public Object getComboBoxSelection() {
		return comboField.getSelectedItem();
	}

	public JComboBox getComboBox() {
		return comboField;
	}

	public void setTooltip(String tooltipValue) {
		setToolTipText(tooltipValue);
	}

	protected JLabel newLabel(String fieldName) {
		JLabel lblNewField = new JLabel("jLabel" + fieldName);
		lblNewField.setAlignmentX(Component.CENTER_ALIGNMENT);
		// A fixed 170x16 preferred size keeps captions of different lengths from moving where the
		// combo box starts in the row.
		lblNewField.setPreferredSize(new Dimension(170,16));
		lblNewField.setText(fieldName);
		lblNewField.setHorizontalAlignment(SwingConstants.RIGHT);
		return lblNewField;
	}
	
	protected JComboBox newComboBox() {
		comboField = new JComboBox();
		// Setting both the preferred and the minimum size to 31x20 stops BoxLayout from shrinking
		// the box below that when the row is narrow.
		comboField.setPreferredSize(new Dimension(31,20));
		comboField.setMinimumSize(new Dimension(31,20));
		return comboField;
	}
	
	private void initialize(String fieldName) {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(newLabel(fieldName));
		add(newComboBox());
	}
}
