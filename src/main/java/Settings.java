/*
 * Builds the control window and routes each user action to SPanel's static line store or to the
 * Visual window it creates. Add Line parses the slope and base fields, Remove Line parses an id,
 * Clear All empties the store, and Load CSV reads slope,base rows from a chosen file and adds
 * them. The checkboxes set SPanel's drawing flags and the combo box resizes the Visual window. Bad
 * input shows a dialog instead of throwing.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class Settings extends JFrame {

	public JLabel removeLabel = new JLabel("Line id:");
	public JTextField removeField = new JTextField(3);

	public JLabel slopeLabel = new JLabel("Slope:");
	public JTextField slopeField = new JTextField(12);

	public JLabel baseLabel = new JLabel("Base:");
	public JTextField baseField = new JTextField(9);

	public JButton addButton = new JButton("Add Line");
	public JButton removeButton = new JButton("Remove Line");
	public JButton loadButton = new JButton("Load CSV");
	public JButton clearButton = new JButton("Clear All");

	public JCheckBox originCheckbox = new JCheckBox("Show Origin");
	public JCheckBox interCheckbox = new JCheckBox("Show Intersections");

	public JComboBox resolutionBox = new JComboBox(new String[] { "1920x1080", "1000x1000", "1024x768", "800x600", "500x500" });

	Font font = new Font("SansSerif", Font.PLAIN, 11);
	/**
	 * Field initializers run before the constructor body, so the Visual window is already shown
	 * when this window is built.
	 */
	Visual visual = new Visual();
	
	public static void main(String[] args) {
		new Settings();
	}

	public Settings() {
		this.setTitle("Line Visualizer - www.linetool.example");
		this.setPreferredSize(new Dimension(400, 240));

		SpringLayout layout = new SpringLayout();
		setLayout(layout);

		setLocationRelativeTo(null);
		setResizable(false);
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		addComponent(loadButton, 5, 15, layout, font);
		loadButton.setPreferredSize(new Dimension(100, 20));
		loadButton.setFocusPainted(false);
		//Load CSV button code
		loadButton.addActionListener(event -> {
			final JFileChooser fc = new JFileChooser();
			fc.setMultiSelectionEnabled(false);
			int returnVal = fc.showOpenDialog(this);

			if (returnVal == JFileChooser.APPROVE_OPTION) { //File to load chosen
				File file = fc.getSelectedFile();
				try {
					// FileReader throws FileNotFoundException here if the file cannot be opened,
					// handled by the outer catch.
					BufferedReader reader = new BufferedReader(new FileReader(file));
					String line;
					// Rows are gathered first and added after reading, so rows read before a bad
					// row or a read error are still added; e.g. rows 1,2 then x,3 then 2,0 add
					// only y = x + 2.
					List<Line> lines = new ArrayList<>();
					// The reader is closed on leaving this block, including after a break or an
					// IOException.
					try (reader) {
						while ((line = reader.readLine()) != null) { //Read line by line
							// Only zero-length rows are skipped; a row of spaces splits into one
							// part and stops the load.
							if (line.isEmpty())
								continue;

							// A limit of -1 keeps trailing empty parts, so "1," gives two parts
							// and fails at parsing, while "1,2,3" gives three and fails here.
							String[] split = line.split(",", -1);
							if (split.length != 2) {
								JOptionPane.showMessageDialog(null, "The following line is not valid: \n" + line + " \n Must be in format: \"slope,base\"", "Line Visualizer - Invalid line", JOptionPane.INFORMATION_MESSAGE);
								//Not valid line : exit
								break;
							}

							try {
								//Parse input
								double slope = Double.parseDouble(split[0]);
								double base = Double.parseDouble(split[1]);
								//Correct, save the line
								lines.add(new Line(slope, base));
							} catch (NumberFormatException e) {
								JOptionPane.showMessageDialog(null, "Invalid valid floating point number for the base and/or slope :\n " + (line), "Line Visualizer - NumberFormatException", JOptionPane.INFORMATION_MESSAGE);
								//Not valid line : exit
								break;
							}
						}

					} catch (IOException e) {
						JOptionPane.showMessageDialog(null, "Failed to load file!", "Line Visualizer - IOException", JOptionPane.INFORMATION_MESSAGE);
					}
					// SPanel.addLine gives each the lowest free id and records its crossings with
					// every line already stored.
					for (Line l : lines) { //Add loaded lines
						SPanel.addLine(l.m, l.b);
					}

				} catch (FileNotFoundException e1) {
					JOptionPane.showMessageDialog(null, "Selected file not found!", "Line Visualizer - FileNotFoundException", JOptionPane.INFORMATION_MESSAGE);
				}
			}
			System.out.println(returnVal);
		});

		addComponent(clearButton, 160, 15, layout, font);
		clearButton.setPreferredSize(new Dimension(100, 20));
		clearButton.setFocusPainted(false);
		clearButton.addActionListener(event -> {
			// Clears lines and crossings but not the checkbox flags or colors, so the next line
			// added gets id 0 again.
			SPanel.clearAll();
		});

		addComponent(slopeLabel, 5, 65, layout, font);
		addComponent(slopeField, 40, 65, layout, font);
		addComponent(baseLabel, 150, 65, layout, font);
		addComponent(baseField, 185, 65, layout, font);
		addComponent(addButton, 290, 65, layout, font);
		addButton.setPreferredSize(new Dimension(80, 20));
		addButton.setFocusPainted(false);
		addButton.addActionListener(event -> {
			try {
				// Slope is parsed first; if either field fails, nothing is added.
				double slope = Double.parseDouble(slopeField.getText());
				double base = Double.parseDouble(baseField.getText());
				SPanel.addLine(slope, base);
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(null, "Please enter a valid floating point number for the base and/or slope", "Line Visualizer - NumberFormatException", JOptionPane.INFORMATION_MESSAGE);
			}
		});

		addComponent(removeLabel, 5, 115, layout, font);
		addComponent(removeField, 45, 115, layout, font);
		addComponent(removeButton, 90, 115, layout, font);
		removeButton.setPreferredSize(new Dimension(100, 20));
		removeButton.setFocusPainted(false);
		removeButton.addActionListener(event -> {
			try {
				// An id with no line, or outside the store, changes nothing and shows no message.
				int id = Integer.parseInt(removeField.getText());
				SPanel.removeLine(id);
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(null, "Please enter a valid line id (integer)", "Line Visualizer - NumberFormatException", JOptionPane.INFORMATION_MESSAGE);
			}
		});

		addComponent(originCheckbox, 5, 165, layout, font);
		originCheckbox.setFocusPainted(false);
		originCheckbox.addActionListener(event -> {
			// Only the flag changes here; the Visual window's refresh thread repaints within about
			// 100 ms.
			SPanel.setPaintOrigin(originCheckbox.isSelected());
		});
		addComponent(interCheckbox, 125, 165, layout, font);
		interCheckbox.setFocusPainted(false);
		interCheckbox.addActionListener(event -> {
			SPanel.setPaintIntersections(interCheckbox.isSelected());
		});
		
		addComponent(resolutionBox, 275, 165, layout, font);
		resolutionBox.setFocusable(false);
		// Index 2 is 1024x768, Visual's starting size; the listener is attached afterwards, so
		// this selection does not trigger a resize.
		resolutionBox.setSelectedIndex(2);
		resolutionBox.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Changing the choice also fires DESELECTED for the old item; acting only on
				// SELECTED resizes once.
				if(e.getStateChange() == ItemEvent.SELECTED) {
					// Each case matches an entry of resolutionBox by its text; an entry without a
					// case here does nothing.
					switch(e.getItem().toString()) {
					case "1920x1080":
						System.out.println("a");
						visual.setResolution(1920, 1080);
						break;
					case "1000x1000":
						visual.setResolution(1000, 1000);
						break;
					case "1024x768":
						visual.setResolution(1024, 768);
						break;
					case "800x600":
						visual.setResolution(800, 600);
						break;
					case "500x500":
						visual.setResolution(500, 500);
						break;
					}
				}
			}
		});

		pack();
		setVisible(true);
	}

	/**
	 * Gives the component the shared font and places it at fixed pixel offsets x and y from the
	 * left and top edges through SpringLayout constraints.
	 */
	private void addComponent(JComponent component, int x, int y, SpringLayout layout, Font font) {
		component.setFont(font);
		add(component);
		component.setLocation(x, y);
		layout.putConstraint(SpringLayout.WEST, component, x, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.NORTH, component, y, SpringLayout.NORTH, this);
	}

}
