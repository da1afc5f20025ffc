package ie.rennotec.pdftoolbox;

import java.util.ArrayList;

import javax.swing.JOptionPane;

public class Pages implements SharedVariableInterface{
	
	/**
	 * Static and shared by all callers. It is set to false on a page 0 or a parse error, and this
	 * class never sets it back to true.
	 */
	static boolean pagesOk = true;
	

    /**
     * Keeps the page order as entered, duplicates included.
     */
    public int[] getPagesArray(String selectedPages){
    	

		ArrayList<String> sortedPages = reArrangePages(selectedPages);
		// A range that could not be parsed was warned of and selects no page.
		if (sortedPages == null) {
			return new int[0];
		}
		
		//now our unknown ArrayList sized is sorted we can send it to the [] of known size that is our int[]
		
		int sortedPagesArray[] = new int[sortedPages.size()];
		
		int counter = 0;
		
		for(String sp: sortedPages){
			
			
			sortedPagesArray[counter] = Integer.valueOf(sp);
			
			// Stops at page 0; the remaining slots stay 0. Example: "2,0,5" gives [2,0,0].
			if(sortedPagesArray[counter] == 0){
				pagesOk = false;
				break;
			}
			
			counter++;
		}
		
		return sortedPagesArray;
		
		
	}
	
	/**
	 * Expands a page range into single page numbers. Spaces are ignored.
	 * example pageRange input '1-3,4,7-9,5'
	 * example output 1,2,3,4,7,8,9,5
	 * @param pageRange the comma separated pages and ranges
	 * @return the page numbers, or null if the range could not be parsed
	 * 
	 */
	 
	private static ArrayList<String> reArrangePages(String pageRange) {
		
		//lets ignore all spaces here
		pageRange = pageRange.replace(" ", "");
		
		//remove any instance of an invalid  character
		pageRange = pageRange.replaceAll("[^-,\\da-zA-Z\\s]|(?<!,)\\s", "");
				
		ArrayList<String> pageNumbers = new ArrayList<String>();
		
		String pageArray[] = pageRange.split(",");
		
		try {

			for (String s : pageArray) {

				// if this value contains a hyphen it is an instruct to add
				// this whole page range to the valid pages array.
				if (s.contains("-")) {

					// Only the first two parts are used, so "3-5-7" expands as 3-5.
					// Empty parts are kept, so "3-" fails as a number, not as a missing part.
					String[] pageArrayDash = s.split("-", -1);
					
					//lets remove any spaces as Ints aren't supposed to contain spaces
					String rangeStartNo = pageArrayDash[0].replace(" ", "");
					String rangeEndNo = pageArrayDash[1].replace(" ", "");

					int rangeStart = Integer.valueOf(rangeStartNo);

					int rangeEnd = Integer.valueOf(rangeEndNo);

					pageNumbers.add(rangeStartNo);
					
					// Example: "1-3" has a difference of 2 and adds 1, 2, 3. A descending range
					// such as "5-3" adds only 5.
					int difference = rangeEnd - rangeStart;
					
					for (int i = 0; i < difference; i++) {

						pageNumbers.add(String.valueOf(rangeStart + i + 1));

					}

				} else {
				
					// Parsed here so that "3a" or an empty entry is warned of like a bad range.
					pageNumbers.add(String.valueOf(Integer.valueOf(s)));
				
				}
							
			}
			return pageNumbers;
		
		} catch (NumberFormatException e) {
			// On a parse error the user is warned, pagesOk becomes false and null is returned.
			showWarningMessage("Error parsing selected range. Please check that you have entered valid data.",
					"Page Range Error");
			e.printStackTrace();
			pagesOk = false;
		}
		
		return null;
		
	}

	protected void p(String text){
    }
    
    public void showMessage(String message, String title){
   		JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
   	}
	
   	public void showMessage(String message){
   		String title = "";
   		JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
   	}
	
/**
 * Static because the static reArrangePages calls it.
 */
public static void showWarningMessage(String message, String title){
    	JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);
    }
    
    public void showErrorMessage(String message, String title){
    	JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
    }
}
