/*
 * Builds a horizontal row pairing a right-aligned, 170-pixel caption with a one-line text field,
 * and exposes the field's text, editability and enabled state. The constructor creates both
 * children through the protected factory methods, which also store them in the fields that the
 * getters and setters use.
 */
package com.telrinia.globaltools.edt.gui.widgets.fields;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class LabelTextComponent extends JPanel {
	/**
	 * Kept so that getLabel can return the caption built in newLabel.
	 */
	private JLabel labelField;
	private JTextField textField;
	private static final long serialVersionUID = 1L;
	
	public LabelTextComponent(String fieldName) {	// ctor
		initialize(fieldName);
	}
	
	public void setText(String text) {
		// if the text field doesn't currently exist, create it.
		if (textField == null) {
			newTextField();
		}
		
		textField.setText(text);
	}
	
	/**
	 * Goes through setText, so the field ends up holding an empty string rather than null.
	 */
	public void clearFieldText() {
		setText("");
	}
	

	public String getText() {
		return textField.getText();
	}
	
	public void setToolTip(String tooltip) {
		setToolTipText(tooltip);
	}
	
	public void setTextEditable(boolean editable) {
		textField.setEditable(editable);
	}
	
	public void setTextEnabled(boolean enabled) {
		textField.setEnabled(enabled);
	}
	
	public JLabel getLabel() {
		return labelField;
	}
	
	public JTextField getTextField() {
		return textField;
	}

	protected JLabel newLabel(String fieldName) {
		// The placeholder text given to the constructor is replaced by setText below, so only
		// fieldName is shown.
		labelField = new JLabel("jLabel" + fieldName);
		labelField.setAlignmentX(Component.CENTER_ALIGNMENT);
		labelField.setPreferredSize(new Dimension(170,16));
		labelField.setText(fieldName);
		labelField.setHorizontalAlignment(SwingConstants.RIGHT);
		return labelField;
	}
	
	protected JTextField newTextField() {
		// Starts empty with 10 columns, which sets the field's preferred width.
		textField = new JTextField("", 10);
		textField.setHorizontalAlignment(SwingConstants.LEFT);
		return textField;
	}
	

	private void initialize(String fieldName) {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(newLabel(fieldName));
		add(newTextField());
	}
}
