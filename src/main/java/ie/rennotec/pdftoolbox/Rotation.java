/*
 * Loads an image and returns it redrawn to undo its EXIF orientation tag. ImageInformation
 * supplies the orientation and size, getExifTransformation builds the matching AffineTransform,
 * and transformedImage applies it. If the metadata cannot be read, the identity transform is used.
 * If the image cannot be read, the exception from transformedImage is caught and null is returned.
 */
package ie.rennotec.pdftoolbox;

import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.MetadataException;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Rotation {
	

  public static BufferedImage getRotatedBufferedImage(String path){

	  ImageInformation info = null;
	  
	try {
		info = ImageInformation.readImageInformation(new File(path));
	} catch (MetadataException | ImageProcessingException | IOException e) {
		e.printStackTrace();
	}
	  
	  AffineTransform transform = getExifTransformation(info);
	  
	  BufferedImage bi = null;
	try {
		bi = ImageIO.read(new File(path));
	} catch (IOException e) {
		e.printStackTrace();
	}
	  try {
		bi = transformedImage(bi, transform);
	} catch (Exception e) {
		e.printStackTrace();
	}
	  return bi;
  }
	public static BufferedImage getRotatedBufferedImage(ImageInfoObject infoObj){
		  ImageInformation info = null;
		  
		try {
			info = ImageInformation.readImageInformation(new File(infoObj.getPath()));
		} catch (MetadataException | ImageProcessingException | IOException e) {
			e.printStackTrace();
		}
		  
		  AffineTransform transform = getExifTransformation(info);
		  
		  BufferedImage bi = null;
		try {
			bi = ImageIO.read(new File(infoObj.getPath()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		  try {
			bi = transformedImage(bi, transform);
		} catch (Exception e) {
			e.printStackTrace();
		}
		  return bi;
	  }

/**
 * Maps orientation values 1 to 8 to a transform. Any other value leaves the identity. For case 6,
 * a 400x300 image becomes x' = 300 - y, y' = x, so (0,0) goes to (300,0) and (400,300) goes to
 * (0,400), giving a 300x400 result.
 */
public static AffineTransform getExifTransformation(ImageInformation info) {

  AffineTransform t = new AffineTransform();

  // no orientation information - leave the image as it is
  if (info == null) {
      return t;
  }

  switch (info.orientation) {
  case 1:
      break;
  case 2: // Flip X
      t.scale(-1.0, 1.0);
      t.translate(-info.width, 0);
      break;
  case 3: // PI rotation 
      t.translate(info.width, info.height);
      t.rotate(Math.PI);
      break;
  case 4: // Flip Y
      t.scale(1.0, -1.0);
      t.translate(0, -info.height);
      break;
  case 5: // - PI/2 and Flip X
      t.rotate(-Math.PI / 2);
      t.scale(-1.0, 1.0);
      break;
  case 6: // PI/2 rotation
      t.translate(info.height, 0);
      t.rotate(Math.PI / 2);
      break;
  case 7: // 3PI/2 and Flip X
      t.scale(-1.0, 1.0);
      t.translate(-info.height, 0);
      t.translate(0, info.width);
      t.rotate(3 * Math.PI / 2);
      break;
  case 8: // 3PI/2 rotation
      t.translate(0, info.width);
      t.rotate(3 * Math.PI / 2);
      break;
  }

  return t;
}
public static BufferedImage transformedImage(BufferedImage image, AffineTransform transform) throws Exception {

  AffineTransformOp op = new AffineTransformOp(transform, AffineTransformOp.TYPE_BICUBIC);       
  // Grey images keep their own colour model. For other images, passing null lets
  // createCompatibleDestImage choose one, sized to the transformed bounds.
  BufferedImage destinationImage = op.createCompatibleDestImage(image, (image.getType() == BufferedImage.TYPE_BYTE_GRAY) ? image.getColorModel() : null);
  Graphics2D g = destinationImage.createGraphics();
  // The destination is cleared to white before filtering, so any area the transformed image does
  // not cover stays white.
  g.setBackground(Color.WHITE);
  g.clearRect(0, 0, destinationImage.getWidth(), destinationImage.getHeight());
  destinationImage = op.filter(image , destinationImage);

  return destinationImage;
	}
}
