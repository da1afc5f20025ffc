/*
 * Shows a modal CMYK colour chooser with four sliders for whole percents and four spinners for
 * tenth-percent steps, and pushes each change straight into PyxisPDFToolbox.lblC and
 * PyxisPDFToolbox.cmykArray. getInstance saves the toolbox state, then shows the single dialog and
 * blocks until Save or Cancel hides it. Slider listeners call updatePreview and spinner listeners
 * call updatePreviewFromSpin. Each copies its values into the other set of controls, scales
 * percents by 2.55 into a CMYKObject and paints its RGB result. Cancel puts back the saved toolbox
 * state; Save applies the slider colour once more.
 */
package ie.rennotec.copymoorebarcoding.colour;

import ie.rennotec.pdftoolbox.PyxisPDFToolbox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * The constructor is private, so instances come only through getInstance, which creates one and
 * reuses it after that.
 */
public class PyxisCMYKColorChooser extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	private JSlider cSlider;
	private JSlider mSlider;
	private JSlider ySlider;
	private JSlider kSlider;
	private JLabel cValueLbl;
	private JLabel mValueLbl;
	private JLabel yValueLbl;
	private JLabel kValueLbl;
	private JLabel cmykLbl;

	/**
	 * singleton
	 */
	static PyxisCMYKColorChooser unique;
	/**
	 * Used only to place the dialog next to the frame passed to the latest getInstance call.
	 */
	static JFrame callingWin;
	/** The colour and swatch in use when the dialog opened, put back by Cancel. */
	static int[] savedCmykArray;
	static Color savedColour;
	
	/**
	 * Holds the last CMYKObject built by either preview method. It is static, so it is shared and
	 * outlives each showing.
	 */
	static CMYKObject cmykObj;
	/**
	 * Spinner values are Float, from 0 to 100 in steps of 0.1, starting at 0, while the sliders
	 * start at 50. updatePreview casts to float before setValue so the boxed value stays a Float
	 * and the (Float) casts in updatePreviewFromSpin hold.
	 */
	SpinnerNumberModel cModel = new SpinnerNumberModel(new Float(0),
			new Float(0), new Float(100), new Float(0.1));
	SpinnerNumberModel mModel = new SpinnerNumberModel(new Float(0),
			new Float(0), new Float(100), new Float(0.1));
	SpinnerNumberModel yModel = new SpinnerNumberModel(new Float(0),
			new Float(0), new Float(100), new Float(0.1));
	SpinnerNumberModel kModel = new SpinnerNumberModel(new Float(0),
			new Float(0), new Float(100), new Float(0.1));

	/**
	 * 
	 * Create the dialog.
	 */
	private PyxisCMYKColorChooser() {
		createChooser();
	}

	/**
	 * The toolbox state is saved before setVisible because the dialog is modal: setVisible(true)
	 * blocks until Save or Cancel hides it. This method therefore returns only after the user has
	 * finished.
	 */
	public static PyxisCMYKColorChooser getInstance(JFrame callingFrame) {
		callingWin = callingFrame;
		if (unique == null) {
			unique = new PyxisCMYKColorChooser();
		}

		unique.setLocationRelativeTo(callingWin);
		savedCmykArray = PyxisPDFToolbox.cmykArray;
		savedColour = PyxisPDFToolbox.lblC.getBackground();
		unique.setVisible(true);

		return unique;

	}

	/**
	 * Builds every component once, on first use. The listeners attached here carry all later
	 * behaviour.
	 */
	private void createChooser() {
		setModal(true);
		setBounds(100, 100, 541, 287);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel
				.setLayout(new MigLayout(
						"",
						"[][][50px:n][30px:n][][20px:n:20px][25px:n][][35px:n][10px:n][60px:n][20px:n][][][]",
						"[][35px:n:35px][][][][]"));
		{
			JLabel lblNewLabel_5 = new JLabel(
					"Set Cyan, Magenta, Yellow and Black values below.");
			contentPanel.add(lblNewLabel_5, "cell 0 0 8 1");
		}
		{
			cmykLbl = new JLabel("<html>\nCMYK<br>\nPREVIEW\n</html>");
			cmykLbl.setBorder(new LineBorder(new Color(0, 0, 0), 1, true));
			cmykLbl.setHorizontalAlignment(SwingConstants.CENTER);
			cmykLbl.setOpaque(true);
			cmykLbl.setBackground(Color.WHITE);
			// MigLayout "cell 2 2 3 3" puts the preview at column 2, row 2, spanning three columns
			// and three rows, so it sits beside the C to Y rows.
			contentPanel.add(cmykLbl, "cell 2 2 3 3,grow");
		}
		{
			JLabel lblC = new JLabel("C");
			contentPanel.add(lblC, "cell 6 2,alignx right");
		}
		{
			// A default JSlider runs from 0 to 100 and starts at 50, so its value reads directly
			// as a percent.
			cSlider = new JSlider();
			cSlider.setMaximumSize(new Dimension(200, 29));
			cSlider.setMinimumSize(new Dimension(200, 29));
			cSlider.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					// Skips events raised while the dialog is still being built; the flag turns
					// true only as the last step of createChooser.
					if (fullyLoaded == false)
						return;

					// Shows the percent on a 0 to 255 scale, so 40 reads 102.00 and 100 reads
					// 255.00.
					cValueLbl
							.setText(getBigDecimalString2(cSlider.getValue() * (255 / 100.0)));
					updatePreview();
				}
			});
			// Only the cyan slider has this listener. It reacts to any bound property change of
			// the slider, not only its value, and repeats the same update.
			cSlider.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					if (fullyLoaded == false)
						return;
					cValueLbl
							.setText(getBigDecimalString2(cSlider.getValue() * (255 / 100.0)));
					updatePreview();
				}
			});

			contentPanel.add(cSlider, "cell 7 2");
		}
		{
			// The starting text is the slider's raw 50, not the scaled 127.50. The first move
			// replaces it.
			cValueLbl = new JLabel("50");
			contentPanel.add(cValueLbl, "cell 8 2");
		}
		{
			// Spinner listeners have no fullyLoaded guard; nothing sets a spinner value during
			// construction, so they do not fire early.
			cyanSpin = new JSpinner(cModel);
			cyanSpin.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					updatePreviewFromSpin();
				}
			});
			contentPanel.add(cyanSpin, "cell 10 2");
		}
		{
			label = new JLabel("%");
			label.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
			contentPanel.add(label, "cell 11 2");
		}
		{
			JLabel lblM = new JLabel("M");
			contentPanel.add(lblM, "cell 6 3,alignx right");
		}
		{
			mSlider = new JSlider();
			mSlider.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					if (fullyLoaded == false)
						return;
					mValueLbl
							.setText(getBigDecimalString2(mSlider.getValue() * (255 / 100.0)));
					updatePreview();
				}
			});
			mSlider.setMaximumSize(new Dimension(200, 29));
			mSlider.setMinimumSize(new Dimension(200, 29));
			contentPanel.add(mSlider, "cell 7 3");
		}
		{
			mValueLbl = new JLabel("50");
			contentPanel.add(mValueLbl, "cell 8 3");
		}
		{
			magentaSpin = new JSpinner(mModel);
			magentaSpin.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					updatePreviewFromSpin();
				}
			});
			contentPanel.add(magentaSpin, "cell 10 3");
		}
		{
			label_1 = new JLabel("%");
			label_1.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
			contentPanel.add(label_1, "cell 11 3");
		}
		{
			JLabel lblY = new JLabel("Y");
			contentPanel.add(lblY, "cell 6 4,alignx right");
		}
		{
			ySlider = new JSlider();
			ySlider.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					if (fullyLoaded == false)
						return;
					yValueLbl
							.setText(getBigDecimalString2(ySlider.getValue() * (255 / 100.0)));
					updatePreview();
				}
			});
			ySlider.setMinimumSize(new Dimension(200, 29));
			ySlider.setMaximumSize(new Dimension(200, 29));
			contentPanel.add(ySlider, "cell 7 4");
		}
		{
			yValueLbl = new JLabel("50");
			contentPanel.add(yValueLbl, "cell 8 4");
		}
		{
			yellowSpin = new JSpinner(yModel);
			yellowSpin.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					updatePreviewFromSpin();
				}
			});
			contentPanel.add(yellowSpin, "cell 10 4");
		}
		{
			label_2 = new JLabel("%");
			label_2.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
			contentPanel.add(label_2, "cell 11 4");
		}
		{
			JLabel lblK = new JLabel("K");
			contentPanel.add(lblK, "cell 6 5,alignx right");
		}
		{
			kSlider = new JSlider();
			kSlider.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					if (fullyLoaded == false)
						return;
					kValueLbl
							.setText(getBigDecimalString2(kSlider.getValue() * (255 / 100.0)));
					updatePreview();
				}
			});
			kSlider.setMaximumSize(new Dimension(200, 29));
			kSlider.setMinimumSize(new Dimension(200, 29));
			contentPanel.add(kSlider, "cell 7 5");
		}
		{
			kValueLbl = new JLabel("50");
			contentPanel.add(kValueLbl, "cell 8 5");
		}
		{
			blackSpin = new JSpinner(kModel);
			blackSpin.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					updatePreviewFromSpin();
				}
			});
			contentPanel.add(blackSpin, "cell 10 5");
		}
		{
			label_3 = new JLabel("%");
			label_3.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
			contentPanel.add(label_3, "cell 11 5");
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {

						// The slider and spinner changes pushed to the toolbox label and cmykArray
						// are undone.
						PyxisPDFToolbox.cmykArray = savedCmykArray;
						PyxisPDFToolbox.lblC.setBackground(savedColour);
						// Hiding the modal dialog lets the blocked getInstance call return.
						unique.setVisible(false);
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
			{
				JButton okButton = new JButton("Save");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						addNewColour();
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Pressing Enter in the dialog triggers Save.
				getRootPane().setDefaultButton(okButton);
			}
		}
		fullyLoaded = true;
	}

	/**
	 * new BigDecimal(double) keeps the exact binary value. Rounding to two places HALF_EVEN hides
	 * tiny errors, so a product just under 255 still prints as 255.00.
	 */
	public static String getBigDecimalString2(double dbl) {
		BigDecimal bd = new BigDecimal(dbl);
		bd = bd.setScale(2, RoundingMode.HALF_EVEN);

		String formattedString = customFormat("###,###.00", bd);

		return formattedString;
	}

	/**
	 * A new DecimalFormat is built on each call and uses the default locale's symbols. With the
	 * pattern "###,###.00" a value of 1234.5 prints as 1,234.50 and zero prints as .00, since no
	 * integer digit is required.
	 */
	public static String customFormat(String pattern, BigDecimal value) {
		DecimalFormat myFormatter = new DecimalFormat(pattern);
		return myFormatter.format(value);
	}

	/**
	 * Repaints from the slider positions, which hold only whole percents, then hides the dialog.
	 */
	protected void addNewColour() {

		Arrays.toString(cmykObj.getCmyk());
		PyxisPDFToolbox.lblC.setBackground(updatePreview());

		unique.setVisible(false);
	}

	/**
	 * 
	 * @return col - Color obj
	 */
	protected Color updatePreview() {
		// Sliders drive this path. Setting the spinners fires updatePreviewFromSpin, which sets
		// the sliders back. The cycle stops once values match, because Swing's slider and spinner
		// models fire only when a value actually changes.
		int c = cSlider.getValue();
		int m = mSlider.getValue();
		int y = ySlider.getValue();
		int k = kSlider.getValue();

		cyanSpin.setValue((float) c);
		magentaSpin.setValue((float) m);
		yellowSpin.setValue((float) y);
		blackSpin.setValue((float) k);

		// percentages scaled to the 0-255 range
		CMYKObject colObj = new CMYKObject(c * 2.55F, m * 2.55F, y * 2.55F, k * 2.55F);
		// Only the first three entries are read as red, green and blue. java.awt.Color throws
		// IllegalArgumentException if any is outside 0 to 255.
		int[] rgb = colObj.getRGBfromCMYK();
		cmykObj = colObj;

		Color col = new Color(rgb[0], rgb[1], rgb[2]);
		PyxisPDFToolbox.lblC.setBackground(col);
		// Overwrites the shared array on every change; Cancel puts back the one saved at opening.
		PyxisPDFToolbox.cmykArray = colObj.getCmyk();
		cmykLbl.setBackground(col);
		return col;
	}

	/**
	 * 
	 * @return col - Background colour obj
	 */
	protected Color updatePreviewFromSpin() {
		// Spinners drive this path and keep tenth-percent precision for the colour itself.
		float c = (Float) cyanSpin.getValue();
		float m = (Float) magentaSpin.getValue();
		float y = (Float) yellowSpin.getValue();
		float k = (Float) blackSpin.getValue();

		// The sliders get the truncated whole percent, so 33.7 moves the slider to 33, while the
		// colour below is built from 33.7 × 2.55.
		cSlider.setValue((int) c);
		mSlider.setValue((int) m);
		ySlider.setValue((int) y);
		kSlider.setValue((int) k);

		// percentages scaled to the 0-255 range
		CMYKObject colObj = new CMYKObject(c * 2.55F, m * 2.55F, y * 2.55F, k * 2.55F);
		int[] rgb = colObj.getRGBfromCMYK();
		cmykObj = colObj;

		Color col = new Color(rgb[0], rgb[1], rgb[2]);
		PyxisPDFToolbox.lblC.setBackground(col);
		// Like updatePreview, this replaces the toolbox array on every change; Cancel restores the
		// one saved when the dialog opened.
		PyxisPDFToolbox.cmykArray = colObj.getCmyk();
		cmykLbl.setBackground(col);
		return col;
	}

	/**
	 * Static, so the flag belongs to the class and stays true after the single instance is built.
	 */
	static boolean fullyLoaded = false;
	private JSpinner cyanSpin;
	private JSpinner magentaSpin;
	private JSpinner yellowSpin;
	private JSpinner blackSpin;
	private JLabel label;
	private JLabel label_1;
	private JLabel label_2;
	private JLabel label_3;

	/**
	 * These accessors hand out the live components. A value set through them fires the same
	 * listeners as user input and so updates the toolbox.
	 */
	public JSlider getCSlider() {
		return cSlider;
	}

	public JSlider getMSlider() {
		return mSlider;
	}

	public JSlider getYSlider() {
		return ySlider;
	}

	public JSlider getKSlider() {
		return kSlider;
	}

	public JLabel getCValueLbl() {
		return cValueLbl;
	}

	public JLabel getMValueLbl() {
		return mValueLbl;
	}

	public JLabel getYValueLbl() {
		return yValueLbl;
	}

	public JLabel getKValueLbl() {
		return kValueLbl;
	}

	public JLabel getCmykLbl() {
		return cmykLbl;
	}

	public JSpinner getCyanSpin() {
		return cyanSpin;
	}

	public JSpinner getMagentaSpin() {
		return magentaSpin;
	}

	public JSpinner getBlackSpin() {
		return blackSpin;
	}

	public JSpinner getYellowSpin() {
		return yellowSpin;
	}

}
