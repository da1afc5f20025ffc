/*
 * Renders table cells by painting their background from the colour string in column 1 of the same
 * row of ColourTableModel, not from the cell's own value. A named colour maps to a Color constant.
 * A comma-separated CMYK list is converted through CMYKObject.getRGBfromCMYK.
 */
package ie.rennotec.copymoorebarcoding.colour;

import ie.rennotec.pdftoolbox.SharedVariableInterface;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This renderer simply sets the background color for 
 * a cell from the colour value in column 1 of the colour table model.
 */
public class ColourTableCellRenderer extends DefaultTableCellRenderer implements SharedVariableInterface  {

	static ColourTableCellRenderer unique;

	private static final long serialVersionUID = 1L;
	private ColourTableCellRenderer() {

	}

	/**
	 * Get instance of class
	 * @return ColourTableCellRenderer
	 */
	public static ColourTableCellRenderer getInstance() {
		// Each call builds a new renderer and stores it in unique.
		unique = new ColourTableCellRenderer();
		return unique;
	}
	/**
	 * Get the component for the table cell
	 */
	@Override
	public synchronized Component getTableCellRendererComponent(JTable table, Object obj,
			boolean isSelected, boolean hasFocus, int row, int column) {
		JLabel cell = (JLabel)super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
		// DefaultTableCellRenderer reuses one label for every cell, so the colours are reset on
		// each call; otherwise the previous cell's background would carry over.
		cell.setBackground(Color.white);
		cell.setForeground(Color.darkGray);

		String val = cell.getText();
		boolean colourMatchFound = true;
		// When this test fails, colourMatchFound stays true and the plain white cell is returned
		// at the end.
		if (val =="") {
			if (ColourTableModel.getInstance().getValueAt(row, 1).equals("MAGENTA")) {
				cell.setBackground(Color.magenta);
			}else  
				if (ColourTableModel.getInstance().getValueAt(row, 1).equals("CYAN")) {
					cell.setBackground(Color.CYAN);
				}
			if (ColourTableModel.getInstance().getValueAt(row, 1).equals("BLACK")) {
				cell.setBackground(Color.BLACK);
			}
			if (ColourTableModel.getInstance().getValueAt(row, 1).equals("RED")) {
				cell.setBackground(Color.RED);
			}
			if (ColourTableModel.getInstance().getValueAt(row, 1).equals("YELLOW")) {
				cell.setBackground(Color.YELLOW);
			}
			if (ColourTableModel.getInstance().getValueAt(row, 1).equals("GREEN")) {
				cell.setBackground(Color.GREEN);
			}
			if (ColourTableModel.getInstance().getValueAt(row, 1).equals("BLUE")) {
				cell.setBackground(Color.BLUE);
			}
			if (ColourTableModel.getInstance().getValueAt(row, 1).equals("WHITE")) {
				cell.setBackground(Color.WHITE);
			}
			if (ColourTableModel.getInstance().getValueAt(row, 1).equals("TRANSPARENT")) {
				// Alpha 0 makes the background fully transparent.
				cell.setBackground(new Color(255,255,255,0));
			}
			if (ColourTableModel.getInstance().getValueAt(row, 1).equals("LIGHT_GRAY")) {
				// This is black at alpha 40, a faint grey overlay.
				cell.setBackground(new Color(0,0,0,40));
			} else {
				colourMatchFound = false;
			}
			if (colourMatchFound) {
				return cell;
			}
		}
		if (!colourMatchFound){
			
			String mix = (String) ColourTableModel.getInstance().getValueAt(row, 1);
			if (!mix.contains(",")) {
				return cell;
			} else {
				mix = mix.replace("[", "");
				mix = mix.replace("]", "");
				// Guards against a bracketed value with no numbers; for example, "[,]" leaves ","
				// of length 1.
				if (mix.trim().length() < 2) {
					return cell;
				}
				String[] colourTokens = mix.split(",");
				int i = 0;
				// Fewer than four tokens, or non-numeric tokens, throw here while the table
				// paints.
				int c = Integer.parseInt(colourTokens[i++].trim());
				int m = Integer.parseInt(colourTokens[i++].trim());
				int y = Integer.parseInt(colourTokens[i++].trim());
				int k = Integer.parseInt(colourTokens[i++].trim());
				CMYKObject cmykObj = new CMYKObject(c,m,y,k);
				int rgb[] = cmykObj.getRGBfromCMYK();
				Color mixedColour = new Color(rgb[0],rgb[1],rgb[2]);
				// For "[0,255,255,0]", red is 255*255/255=255 and green and blue are 0, so the
				// background is pure red.
				cell.setBackground(mixedColour);
			}
		}
		return cell;
	}
}
