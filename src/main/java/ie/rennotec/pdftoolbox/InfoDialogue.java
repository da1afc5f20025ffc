/*
 * A single shared dialog that shows a status message above a progress bar. getInstance builds it
 * once and on each call shows it with a new message on top of other windows. updateProgressValue
 * changes the bar and text, and closeDialog hides it so the same instance can be reused. The label
 * and bar are static and are created by the constructor, so getInstance must run before
 * updateProgressValue.
 */
package ie.rennotec.pdftoolbox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class InfoDialogue extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	private static JProgressBar progressBar;
	static InfoDialogue unique;
	JFrame parentWindow;
	private  static JLabel infoLbl;
	private String infoMessage;
	private int progressValue = 0;

	private InfoDialogue() {
		buildInfoDialogue();
	}

	/**
	 * Returns the shared dialog, showing it with the given message.
	 */
	public static InfoDialogue getInstance(JFrame parent, String initialInformation) {
		if (unique == null) {
			unique = new InfoDialogue();
			// The dialog is placed relative to the first parent only; later calls reuse that
			// position.
			unique.setLocationRelativeTo(parent);
		}
		// The text is replaced on every call, including when the existing dialog is reused.
		infoLbl.setText(initialInformation);
		unique.setVisible(true);
		unique.setAlwaysOnTop(true);
		return unique;
	}

	/**
	 * Create the dialog.
	 */
	private void buildInfoDialogue() {
		setBounds(100, 100, 556, 151);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// The two outer 25px columns act as margins. The label and the bar each span columns 1 and
		// 2. The rows are a 15px top gap, a label row at least 30px high, a 10px gap, then the
		// bar.
		contentPanel.setLayout(new MigLayout("", "[25px:n:25px][][grow][25px:n:25px]", "[15px:n:15px][30px:n][10px:n:10px][]"));
		
		infoLbl = new JLabel("Something is happening Information message");
		infoLbl.setForeground(new Color(128, 128, 128));
		infoLbl.setHorizontalAlignment(SwingConstants.CENTER);
		infoLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 15));
		contentPanel.add(infoLbl, "cell 1 1 2 1,alignx center");

		progressBar = new JProgressBar();
		progressBar.setMaximumSize(new Dimension(32767, 10));
		progressBar.setMinimumSize(new Dimension(10, 10));
		contentPanel.add(progressBar, "cell 1 3 2 1,growx");
	

	}
	
	public static void closeDialog(){
		if (unique != null){

			  // Only hidden, not disposed, so the next getInstance shows the same window.
			  unique.setVisible(false);
		}
	}

	public static void updateProgressValue(int value, String info){
		progressBar.setValue(value);
		infoLbl.setText(info);
	}

	public static void setInfoMessage(String string) {
		
	}

	public JProgressBar getProgressBar() {
		return progressBar;
	}

	public JLabel getInfoLbl() {
		return infoLbl;
	}

	public String getInfoMessage() {
		return infoMessage;
	}

	public int getProgressValue() {
		return progressValue;
	}

	/**
	 * Only stores the number; the progress bar itself moves only through updateProgressValue.
	 */
	public void setProgressValue(int progressValue) {
		this.progressValue = progressValue;
	}

}
