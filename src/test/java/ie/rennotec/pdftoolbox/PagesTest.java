/*
 * Checks how Pages parses range text. Ranges expand in the order typed, spaces are allowed and
 * duplicates stay. A falling range such as 5-3 gives only 5. Text it cannot read returns an empty
 * array after one warning each time.
 */
package ie.rennotec.pdftoolbox;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/** The page ranges that Extract, Rotation, Scale and Reposition read. */
class PagesTest {

	@Test
	void rangesExpandInTheOrderTypedAndStopAtPageZero() {
		Pages pages = new Pages();
		assertArrayEquals(new int[] { 1, 2, 3, 5, 7 }, pages.getPagesArray("1-3,5, 7"));
		assertArrayEquals(new int[] { 3, 1, 3 }, pages.getPagesArray("3,1,3"));
		assertArrayEquals(new int[] { 5 }, pages.getPagesArray("5-3"));
		// Once a 0 is read, every later slot reads 0, so the array still has three entries.
		assertArrayEquals(new int[] { 2, 0, 0 }, pages.getPagesArray("2,0,5"));
	}

	@Test
	void rangesThatCannotBeReadAreWarnedOfAndSelectNoPage() {
		Harness.startDismisser();
		Harness.messages.clear();
		Pages pages = new Pages();
		for (String range : new String[] { "x-2", "3-", "1,,3", "3a" }) {
			assertArrayEquals(new int[0], pages.getPagesArray(range), range);
		}
		assertEquals(Collections.nCopies(4, "Error parsing selected range. Please check that you have entered valid data."),
				Harness.messages);
	}
}
