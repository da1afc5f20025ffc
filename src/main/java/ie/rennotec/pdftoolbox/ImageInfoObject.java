/*
 * Holds the settings for one image: its source path, output PDF path, sizes, position, border
 * values, quality, and flags for cropping, fitting and scaling. It has plain getters and setters
 * and no logic of its own. Other code fills it in and reads it back.
 */
package ie.rennotec.pdftoolbox;

public class ImageInfoObject {
	
	private float width, height, pdfWidth, pdfHeight; 
	/**
	 * Position starts at 0,0 unless set.
	 */
	private float x = 0, y = 0;
	private String path, finalPDFPath;
	private boolean crops;
	/**
	 * Starts at 1.0 unless changed.
	 */
	private float quality = 1.0f;
	/**
	 * Four values, all zero by default.
	 */
	private float[]borders = {0.0f, 0.0f, 0.0f, 0.0f};
	private boolean fitAll = false;
	private boolean cropToCentre = false;
	/**
	 * Not initialised, so it reads 0 until setScale is called.
	 */
	private float scale;
	private boolean scaleWidth = false;
	private boolean scaleHeight = false;
	private boolean scaleAll = false;
	
	
	
	public boolean isScaleWidth() {
		return scaleWidth;
	}
	public void setScaleWidth(boolean scaleWidth) {
		this.scaleWidth = scaleWidth;
	}
	public boolean isScaleHeight() {
		return scaleHeight;
	}
	public void setScaleHeight(boolean scaleHeight) {
		this.scaleHeight = scaleHeight;
	}
	public boolean isFitAll() {
		return fitAll;
	}
	public void setFitAll(boolean fitAll) {
		this.fitAll = fitAll;
	}
	public boolean isCropToCentre() {
		return cropToCentre;
	}
	public void setCropToCentre(boolean cropToCentre) {
		this.cropToCentre = cropToCentre;
	}
	public float getQuality() {
		return quality;
	}
	public void setQuality(float quality) {
		this.quality = quality;
	}
	public String getFinalPDFPath() {
		return finalPDFPath;
	}
	public void setFinalPDFPath(String finalPDFPath) {
		this.finalPDFPath = finalPDFPath;
	}
	public float getX() {
		return x;
	}
	public void setX(float x) {
		this.x = x;
	}
	public float getY() {
		return y;
	}
	public void setY(float y) {
		this.y = y;
	}
	public float getWidth() {
		return width;
	}
	public void setWidth(float width) {
		this.width = width;
	}
	public float getHeight() {
		return height;
	}
	public void setHeight(float height) {
		this.height = height;
	}
	public float getPdfWidth() {
		return pdfWidth;
	}
	public void setPdfWidth(float pdfWidth) {
		this.pdfWidth = pdfWidth;
	}
	public float getPdfHeight() {
		return pdfHeight;
	}
	public void setPdfHeight(float pdfHeight) {
		this.pdfHeight = pdfHeight;
	}
	public boolean isCrops() {
		return crops;
	}
	public void setCrops(boolean crops) {
		this.crops = crops;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	/**
	 * Returns the internal array itself, so changes made through it alter this object.
	 */
	public float[] getBorders() {
		return borders;
	}
	public void setBorders(float[] borders) {
		// Keeps the caller's array without copying it.
		this.borders = borders;
	}
	public float getScale() {
		return scale;
	}
	public void setScale(float scale) {
		this.scale = scale;
	}
	public boolean isScaleAll() {
		return scaleAll;
	}
	public void setScaleAll(boolean scaleAll) {
		this.scaleAll = scaleAll;
	}
	

}
