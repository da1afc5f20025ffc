/*
 * Stands in for Java Advanced Imaging (javax.media.jai), which no package registry reached here
 * serves. Only the members that PyxisImageToPDF calls are present.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;

/**
 * The result of an image operation.
 */
public class RenderedOp extends PlanarImage {

	public RenderedOp(BufferedImage result) {
		super(result);
	}
}
