package ie.rennotec.pdftoolbox;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.exif.ExifIFD0Directory;

/**
 * The EXIF orientation of an image file and the size of the image as it is stored, in pixels.
 * Rotation turns the image upright from these values.
 */
public class ImageInformation {

	public final int orientation;
	public final int width;
	public final int height;

	public ImageInformation(int orientation, int width, int height) {
		this.orientation = orientation;
		this.width = width;
		this.height = height;
	}

	/**
	 * The orientation is 1 where the image carries no EXIF orientation tag.
	 */
	public static ImageInformation readImageInformation(File imageFile)
			throws IOException, MetadataException, ImageProcessingException {
		Metadata metadata = ImageMetadataReader.readMetadata(imageFile);
		ExifIFD0Directory directory = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
		int orientation = 1;
		if (directory != null && directory.containsTag(ExifIFD0Directory.TAG_ORIENTATION)) {
			orientation = directory.getInt(ExifIFD0Directory.TAG_ORIENTATION);
		}
		try (ImageInputStream in = ImageIO.createImageInputStream(imageFile)) {
			Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
			if (!readers.hasNext()) {
				throw new IOException("No image reader for " + imageFile);
			}
			ImageReader reader = readers.next();
			try {
				reader.setInput(in);
				return new ImageInformation(orientation, reader.getWidth(0), reader.getHeight(0));
			} finally {
				reader.dispose();
			}
		}
	}
}
