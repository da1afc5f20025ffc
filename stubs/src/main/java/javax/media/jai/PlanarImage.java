/*
 * Stands in for Java Advanced Imaging (javax.media.jai), which no package registry reached here
 * serves. Only the members that PyxisImageToPDF calls are present.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;

/**
 * A rendered image held as a BufferedImage.
 */
public class PlanarImage {

	private final BufferedImage image;

	protected PlanarImage(BufferedImage image) {
		this.image = image;
	}

	public static PlanarImage wrapRenderedImage(RenderedImage source) {
		if (source instanceof BufferedImage) {
			return new PlanarImage((BufferedImage) source);
		}
		ColorModel cm = source.getColorModel();
		WritableRaster raster = cm.createCompatibleWritableRaster(source.getWidth(), source.getHeight());
		source.copyData(raster);
		return new PlanarImage(new BufferedImage(cm, raster, cm.isAlphaPremultiplied(), null));
	}

	public BufferedImage getAsBufferedImage() {
		return image;
	}
}
