package ie.rennotec.pdftoolbox;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

/** The page ranges that Extract, Rotation, Scale and Reposition read. */
class PagesTest {

	@Test
	void rangesExpandInTheOrderTypedAndStopAtPageZero() {
		Pages pages = new Pages();
		assertArrayEquals(new int[] { 1, 2, 3, 5, 7 }, pages.getPagesArray("1-3,5, 7"));
		assertArrayEquals(new int[] { 3, 1, 3 }, pages.getPagesArray("3,1,3"));
		assertArrayEquals(new int[] { 5 }, pages.getPagesArray("5-3"));
		assertArrayEquals(new int[] { 2, 0, 0 }, pages.getPagesArray("2,0,5"));
	}
}
