package ie.rennotec.copymoorebarcoding.colour;

import javax.swing.table.DefaultTableModel;

/**
 * The one shared table of colours. Column 1 holds each row's colour, a ColorEnum name such as
 * MAGENTA or a "[c, m, y, k]" mix on the 0-255 scale; ColourTableCellRenderer paints an empty cell
 * from it.
 */
public class ColourTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	static ColourTableModel unique;

	private ColourTableModel() {
		super(new Object[] { "Name", "Colour", "" }, 0);
	}

	public static synchronized ColourTableModel getInstance() {
		if (unique == null) {
			unique = new ColourTableModel();
		}
		return unique;
	}
}
