/*
 * Stands in for Java Advanced Imaging (javax.media.jai), which no package registry reached here
 * serves. Only the members that PyxisImageToPDF calls are present.
 */
package javax.media.jai.operator;

import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;

import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

/**
 * Shrinks an image by a factor in (0, 1] on each axis. Each output pixel is the average of the
 * source pixels it covers.
 */
public class SubsampleAverageDescriptor {

	public static RenderedOp create(RenderedImage source0, Double scaleX, Double scaleY, RenderingHints hints) {
		BufferedImage src = PlanarImage.wrapRenderedImage(source0).getAsBufferedImage();
		int srcW = src.getWidth();
		int srcH = src.getHeight();
		int dstW = Math.max(1, (int) Math.round(srcW * scaleX));
		int dstH = Math.max(1, (int) Math.round(srcH * scaleY));
		boolean alpha = src.getColorModel().hasAlpha();
		BufferedImage dst = new BufferedImage(dstW, dstH, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < dstH; y++) {
			int y0 = Math.min(srcH - 1, (int) (y / scaleY));
			int y1 = Math.max(y0 + 1, Math.min(srcH, (int) ((y + 1) / scaleY)));
			for (int x = 0; x < dstW; x++) {
				int x0 = Math.min(srcW - 1, (int) (x / scaleX));
				int x1 = Math.max(x0 + 1, Math.min(srcW, (int) ((x + 1) / scaleX)));
				long a = 0, r = 0, g = 0, b = 0;
				for (int sy = y0; sy < y1; sy++) {
					for (int sx = x0; sx < x1; sx++) {
						int argb = src.getRGB(sx, sy);
						a += argb >>> 24;
						r += (argb >> 16) & 0xff;
						g += (argb >> 8) & 0xff;
						b += argb & 0xff;
					}
				}
				long n = (long) (y1 - y0) * (x1 - x0);
				dst.setRGB(x, y, (int) ((a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n)));
			}
		}
		return new RenderedOp(dst);
	}
}
