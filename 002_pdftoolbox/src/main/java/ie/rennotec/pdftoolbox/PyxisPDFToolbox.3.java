package ie.rennotec.pdftoolbox;

import ie.rennotec.copymoorebarcoding.colour.PyxisCMYKColorChooser;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class PyxisPDFToolbox implements SharedVariableInterface {
    public static JFrame frmPyxisPdfToolbox;

    private static DefaultListModel<String> pdfPathsModel = new DefaultListModel<String>();

    GlobalWorker gWorker = new GlobalWorker();

    static ArrayList<String> processedFileNameAL = null;
    static int processedALPosition = 0;
    
    PyxisOverlay pyxisOverlay = null;

    private String repositionAgainPath = null;

    String source1, finalPath1;

    static boolean fullyLoaded = false;

    String[] paths = null;
    private JSpinner leftBorder;
    private JSpinner topBorder;
    private JSpinner rightBorder;
    private JSpinner bottomBorder;
    private JSpinner scaleWidthSpin;
    private JSpinner scaleHeightSpin;
    private JRadioButton rdbtnAddCrops;
    private JRadioButton rdbtnAddBorder;
    private JSpinner markLengthSpin;
    private JSpinner markOffsetSpin;
    private JTextField scalePageRangeTxt;
    public static JCheckBox chckbxColour;
    private JCheckBox chckbxLink;
    private JSpinner tbLeftSpin;
    private JSpinner tbRightSpin;
    private JSpinner tbTopSpin;
    private JSpinner tbBottomSpin;
    private JScrollPane trimBoxScrollPane;
    private JLabel trimBoxLbl;
    private JCheckBox chckbxLinkTrimBox;
    private JCheckBox chckbxOptionallyDrawMarks;
    private JRadioButton rdbtnAlternateEverySecond;
    private JComboBox<PyxisPaperSizesEnum> moveToCombo;
    private JSpinner moveByDistanceSpin;
    private JTextField repositionRangeTxt;
    public static JRadioButton rdbtnMoveSelectedPage;
    private JButton repositionAgainBtn;
    private JSpinner spinOverlayStartPage;
    private JSpinner spinOverlaySkipPages;
    private JCheckBox chckbxOverlayIncrement;
    private JCheckBox chckbxAll;
    private JTextField txtFileExtension;
    private JCheckBox chckbxAppendToFile;
    private JTextField txtAppendToFileName;
    private JCheckBox chckbxRemoveFileExtension;
    private JTextArea textArea;
    private JTextField txtReplaceWith;

    protected void createFileFromFileNames() {
        String path = selectDestination("Choose Directory", "FileNames_List.txt");
        if (path != null) {
            // Both ".pdf" and ".PDF" are removed wherever they occur in the chosen path.
            path = path.replace(".pdf", "");
            path = path.replace(".PDF", "");
        }
        System.out.println(path);
        if (path != null) {
            String extension = null;
            String extra = null;
            // A blank extension is passed as null here. createFileFromExistingList passes the
            // trimmed text even when it is empty.
            if (txtFileExtension.getText().trim().length() > 0) {
                extension = txtFileExtension.getText().trim();
            }
            // extra stays null unless appending is selected.
            if (chckbxAppendToFile.isSelected()) {
                extra = txtAppendToFileName.getText();
            }
            boolean removeExtension = chckbxRemoveFileExtension.isSelected();
            String replaceWith = txtReplaceWith.getText();

            new NameListMaker().makeFileNameFile(path, extension, extra, removeExtension, replaceWith);
        }
    }

    protected void createFileFromExistingList() {
        String text = textArea.getText();
        if (text != null && text.trim().length() > 0) {
            String extension = null;
            String extra = null;
            extension = txtFileExtension.getText().trim();

            if (chckbxAppendToFile.isSelected()) {
                extra = txtAppendToFileName.getText();
            }
            boolean removeExtension = chckbxRemoveFileExtension.isSelected();
            String replaceWith = txtReplaceWith.getText();
            new NameListMaker().makeFileNameFileFromExistingList(text, extension, extra, removeExtension, replaceWith);
        }
    }

    public void addToFileNameProcessingList(String text) {
        if (processedFileNameAL == null) {
            processedFileNameAL = new ArrayList<String>();
        }
        System.out.println("Adding to al . . .");

        processedFileNameAL.add(text);
        // The position counter grows with every add, so it stays equal to the list size unless it
        // is changed elsewhere.
        processedALPosition++;

    }

    protected void reverseFileNameReprocessing() {
        System.out.println("reverse last file processing task.");

        // At least two entries are needed before anything is restored; otherwise only a message is
        // printed.
        if (processedFileNameAL != null && processedFileNameAL.size() >= 2) {

            int size = processedFileNameAL.size();
            System.out.println("processedFileNameAL size  " + size);

            // When entries were only added through addToFileNameProcessingList,
            // processedALPosition equals size. Then pos is -1 and is clamped to 0, so the first
            // stored entry is restored.
            int pos = (size - processedALPosition) - 1;

            if (pos < 0) {
                pos = 0;
            }
            System.out.println("processedFileNameAL position  " + pos);

            // pos can only reach size when processedALPosition is negative. In that case the
            // second-last entry is used.
            if (pos >= processedFileNameAL.size()) {
                // We are just a little bit too far to back up the list. ! 
                pos = (processedFileNameAL.size()) - 2;
            }
            String value = processedFileNameAL.get(pos);
            System.out.println("value " + value);
            textArea.setText(value);
        } else {
            System.out.println("processedFileNameAL == null or size is < 2");
        }
    }

    protected void processOverlay() {
        // paths[0] is the base file and its page count drives the page list; paths[1] is the
        // overlay.
        if (pdfPathsModel.size() < 2) {
            gWorker.showWarningMessage("Both a base pdf and an overlay pdf are required at the first two positions under the PDF tab.", "Files Required", frmPyxisPdfToolbox);
            return;
        }
        InfoDialogue.getInstance(frmPyxisPdfToolbox, "Please wait . . .");

        String[] paths = new String[pdfPathsModel.size()];
        for (int i = 0; i < pdfPathsModel.size(); i++) {
            paths[i] = pdfPathsModel.getElementAt(i);
        }

        InfoDialogue.getInstance(frmPyxisPdfToolbox, "Preparing to create overlay. Please wait . . .");

        String base = paths[0];
        int startNumber = (int) spinOverlayStartPage.getValue();
        int pagesToSkip = (int) spinOverlaySkipPages.getValue();

        ArrayList<Integer> pageArrayList = getPageArray(startNumber, pagesToSkip, base);

        // One PyxisOverlay is created lazily and reused for later runs.
        if (pyxisOverlay == null) {
            pyxisOverlay = new PyxisOverlay();
        }
        boolean incrementOverlay = chckbxOverlayIncrement.isSelected();

        Runnable overlayRunnable = () -> {
            pyxisOverlay.overlay(paths, frmPyxisPdfToolbox, startNumber, pageArrayList, incrementOverlay);
        };

        // The overlay runs off the calling thread. The lambda captures the local values, so later
        // UI changes do not affect a run already started.
        new Thread(overlayRunnable).start();

    }

    /**
     * startPage is 1-based and turned into a 0-based index, then every (skipCount + 1)th page is
     * taken. With start 3, skip 1 and a 10-page base this gives 2, 4, 6, 8. It returns an empty
     * list when startPage is past the last page, and with skip 0 it takes every page from the
     * start.
     */
    private ArrayList<Integer> getPageArray(int startPage, int skipCount, String path) {
        int pageCount = gWorker.getPageCount(path);
        ArrayList<Integer> pageArrayList = new ArrayList<Integer>();
        for (int i = (startPage - 1); i < pageCount; i = i + 1 + skipCount) {
            pageArrayList.add(i);
        }
        return pageArrayList;
    }

    protected void flattenPdfForm() {
        if (!fullyLoaded) {
            return;
        }
        // This array is only used to test whether the list is empty.
        String[] paths = new String[pdfPathsModel.size()];
        if (paths.length == 0) {
            InfoDialogue.closeDialog();
            return;
        } else {

            new Thread(new Runnable() {
                public void run() {

                    try {
                        InfoDialogue.getInstance(frmPyxisPdfToolbox, "Flattening Acro Form. Please wait . . .");

                        String source = (String) pdfPathsModel.getElementAt(0);
                        // The output goes next to the source with a "_Flat_Form" suffix, and any
                        // existing file there is deleted first. A failed delete is ignored.
                        String savePath = getNewSavePath(source, "_Flat_Form");
                        File f = new File(savePath);
                        try {
                            if (f.exists()) {
                                f.delete();
                            }
                        } catch (Exception ex) {

                        }
                        FormFlattener flattener = new FormFlattener();
                        flattener.flattenAcroForm(source, savePath);
                        gWorker.displayPDFFile(savePath);
                        // The wait dialog is closed on both the success and the exception path.
                        InfoDialogue.closeDialog();
                    } catch (Exception e) {
                        InfoDialogue.closeDialog();
                        e.printStackTrace();
                    }
                }
            }
            ).start();
        }
    }

    protected void repositionAgain() {
        if (repositionAgainPath == null) {

            repositionAgainBtn.setEnabled(false);
            return;
        }

        String paths[] = new String[pdfPathsModel.size()];
        if (paths.length == 0) {

            InfoDialogue.closeDialog();
            return;
        } else {

            // The previous shift result goes to the head of the list, so shiftArt takes it as its
            // source and the new shift adds to the last one. Earlier entries stay in the list
            // behind it.
            pdfPathsModel.insertElementAt(repositionAgainPath, 0);
            shiftArt();

        }

    }

    protected void enableDisableRePositionRangeField() {
        if (rdbtnMoveSelectedPage.isSelected()) {
            // Disabling the field also clears it, so a stale range cannot be used once
            // whole-document moves are selected.
            repositionRangeTxt.setEnabled(true);
        } else {
            repositionRangeTxt.setEnabled(false);
            repositionRangeTxt.setText("");
        }
    }

    protected void shiftArt() {
        if (!fullyLoaded) {
            return;
        }

        String[] paths = new String[pdfPathsModel.size()];
        if (paths.length == 0) {
            InfoDialogue.closeDialog();
            return;
        } else {

            String source = (String) pdfPathsModel.getElementAt(0);
            // The spinner models must hold Float values, or these casts throw ClassCastException.
            // The same holds for the other float casts of spinner values.
            float distanceMM = (float) moveByDistanceSpin.getValue();
            String direction = (String) moveToCombo.getSelectedItem();
            boolean alternate = rdbtnAlternateEverySecond.isSelected();

            MarginShifter shifter = new MarginShifter();

            String pageRange = repositionRangeTxt.getText();

            ArrayList<Integer> pageRangeAL = null;
            boolean rangeOk = false;

            // A blank range leaves rangeOk false and pageRangeAL null. That means a whole-document
            // shift, or a warning if only selected pages are to be moved.
            if (pageRange.trim().length() == 0) {
                System.out.println("RANGE IS OK . . . ");
                rangeOk = false;
            } else {
                rangeOk = true;
                Pages pages = new Pages();
                int[] pagesSelected = pages.getPagesArray(pageRange);
                pageRangeAL = new ArrayList<Integer>();

                for (int p : pagesSelected) {

                    pageRangeAL.add(p);
                    // Sorting after each add leaves the page list in ascending order whatever
                    // order the range text gave.
                    Collections.sort(pageRangeAL);

                }

            }

            String destination = null;

            if (rdbtnMoveSelectedPage.isSelected()) {
                if (pageRangeAL == null || pageRangeAL.size() == 0 || rangeOk == false) {
                    gWorker.showWarningMessage("Please enter a valid page range.", "Page Range Required", frmPyxisPdfToolbox);
                    return;
                }
                destination = shifter.shift(alternate, distanceMM, direction, source, frmPyxisPdfToolbox, true, pageRangeAL);

            } else {

                destination = shifter.shift(alternate, distanceMM, direction, source, frmPyxisPdfToolbox, false, null);
            }
            // The result path is kept for repositionAgain, and the button is enabled only while
            // such a path exists.
            if (destination != null) {
                repositionAgainBtn.setEnabled(true);
                repositionAgainPath = destination;
            } else {
                repositionAgainBtn.setEnabled(false);
                repositionAgainPath = null;
            }

        }

    }

    protected void updateTrimBoxLink(float val) {
        if (!chckbxLinkTrimBox.isSelected()) {
            return;
        }
        tbLeftSpin.setValue(val);
        tbRightSpin.setValue(val);
        tbTopSpin.setValue(val);
        tbBottomSpin.setValue(val);

    }

    protected void setFinalTrimBox() {
        if (!fullyLoaded) {
            return;
        }
        String[] paths = new String[pdfPathsModel.size()];
        if (paths.length == 0) {
            //There is nothing to process.
            InfoDialogue.closeDialog();
            return;
        } else {
            for (int i = 0; i < pdfPathsModel.size(); i++) {
                paths[i] = pdfPathsModel.getElementAt(i);
            }

            String path = getNewSavePath(paths[0], "_Trim_Box_Reset");
            // An output path that is null, contains the text "null" or is under 10 characters is
            // taken as a cancelled choice, and nothing is written.
            if (path == null || path.contains("null") || path.trim().length() < 10) {
                return;
            }

            for (int i = 0; i < pdfPathsModel.size(); i++) {
                paths[i] = pdfPathsModel.getElementAt(i);
            }

            String tempTrimBoxPath = FULL_PATH_TO_WORKING_DIRECTORY + "TRIM_BOX_TEST.pdf";
            TrimBoxMaker tbMaker = new TrimBoxMaker();
            ArrayList<Float> tbSettings = new ArrayList<>();
            // The settings list order is left, bottom, right, top, and
            // drawTrimBoxBasedOnUserSettings receives it in that order.
            tbSettings.add(0, (Float) tbLeftSpin.getValue());
            tbSettings.add(1, (Float) tbBottomSpin.getValue());
            tbSettings.add(2, (Float) tbRightSpin.getValue());
            tbSettings.add(3, (Float) tbTopSpin.getValue());
            try {

                ArrayList<Float> tbSettings1 = tbMaker.drawTrimBoxBasedOnUserSettings(paths[0], path, tempTrimBoxPath, tbSettings);
                // The returned values are written back to the spinners.
                setTrimboxInitialValues(tbSettings1);
                if (chckbxOptionallyDrawMarks.isSelected()) {
                    drawOptionalMarksOnTrimBox(path);
                }
                gWorker.displayPDFFile(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String drawOptionalMarksOnTrimBox(String finalPath) {
        float offset = (float) markOffsetSpin.getValue();
        float length = (float) markLengthSpin.getValue();

        Marks marks = new Marks(frmPyxisPdfToolbox);
        
        if (rdbtnAddCrops.isSelected()) {
            try {
               // The marks are drawn in place, because the source and destination are the same
               // file.
               marks.drawCropMarksBasedOnTrimBox(finalPath, finalPath, offset, length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (rdbtnAddBorder.isSelected()) {
            try {
                marks.drawBorderMarksBasedOnTrimBox(finalPath, finalPath, length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        InfoDialogue.closeDialog();
        return finalPath;
    }

    protected void setTrimBox() {
        if (!fullyLoaded) {
            return;
        }
        String[] paths = new String[pdfPathsModel.size()];
        if (paths.length == 0) {
            //There is nothing to process.
            InfoDialogue.closeDialog();
            return;
        } else {

            for (int i = 0; i < pdfPathsModel.size(); i++) {
                paths[i] = pdfPathsModel.getElementAt(i);
            }

            BufferedImage bi = null;

            // The same temporary file is used for every preview and is overwritten each time.
            String tempTrimBoxPath = FULL_PATH_TO_WORKING_DIRECTORY + "TRIM_BOX_TEST.pdf";
            TrimBoxMaker tbMaker = new TrimBoxMaker();
            ArrayList<Float> tbSettings = new ArrayList<Float>();
            tbSettings.add(0, (Float) tbLeftSpin.getValue());
            tbSettings.add(1, (Float) tbBottomSpin.getValue());
            tbSettings.add(2, (Float) tbRightSpin.getValue());
            tbSettings.add(3, (Float) tbTopSpin.getValue());

            try {

                tbSettings = tbMaker.drawTrimBoxBasedOnUserSettings(paths[0], tempTrimBoxPath, tbSettings);
                // The preview is fitted to the scroll pane less a 20-pixel margin, after rendering
                // the first page at 72 dpi.
                float w = trimBoxScrollPane.getWidth() - 20;
                float h = trimBoxScrollPane.getHeight() - 20;
                bi = Thumbnailer.convertPDFPageToImage(tempTrimBoxPath, tempTrimBoxPath, 0, 72);
                float scale = getPreviewScaleValue(bi, w, h);
                bi = Thumbnailer.remoteZoom(bi, scale);
                trimBoxLbl.setText("");
                trimBoxLbl.setIcon(new ImageIcon(bi));
                updateTrimboxDisplayValues(tbSettings);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    protected void createBlankPDF() {
        if (!fullyLoaded) {
            return;
        }

        // The size in the default file name is rounded to whole millimetres, for example 209.6 x
        // 297.2 becomes "210W x 297H (mm)".
        String size = Math.round((float) scaleWidthSpin.getValue()) + "W x " + Math.round((float) scaleHeightSpin.getValue()) + "H (mm)";

        String path = selectDestination("Select Destination", "Blank_PDF " + size + ".pdf");
        if (path == null || path.contains("null") || path.trim().length() < 10) {
            return;
        }
        PyixsBlankInserter pbi = new PyixsBlankInserter();
        float width = (float) scaleWidthSpin.getValue();
        float heith = (float) scaleHeightSpin.getValue();

        // Millimetres are converted to points, and the same rectangle is passed for both boxes.
        PDRectangle r = new PDRectangle(gWorker.getPointsFromMM(width), gWorker.getPointsFromMM(heith));

        pbi.createPdfDocument(path, 1, frmPyxisPdfToolbox, 0f, r, r);

        InfoDialogue.closeDialog();

        gWorker.displayPDFFile(path);
    }

    protected void updateLink(float val) {
        if (!chckbxLink.isSelected()) {
            return;
        }
        topBorder.setValue(val);
        leftBorder.setValue(val);
        rightBorder.setValue(val);
        bottomBorder.setValue(val);
    }

    protected void autoSetBOrderValues() {
        float val = 0;
        // The link is cleared first, so updateLink, if it runs as these values change, leaves each
        // spinner at its own value. This keeps the bottom at 5 while the others are 0.
        chckbxLink.setSelected(false);
        topBorder.setValue(val);
        leftBorder.setValue(val);
        rightBorder.setValue(val);
        bottomBorder.setValue(5f);
    }

    protected void openCYMKMixer() {

        // The page range field is enabled only while the colour option is selected, and it is
        // cleared of focus otherwise by being disabled.
        if (chckbxColour.isSelected()) {
            scalePageRangeTxt.setEnabled(true);
            PyxisCMYKColorChooser.getInstance(frmPyxisPdfToolbox);

        } else {
            scalePageRangeTxt.setEnabled(false);

        }
    }

    protected void testIfGrayscale() {
        String[] paths = new String[pdfPathsModel.size()];
        if (paths.length == 0) {
            //There is nothing to process.
            InfoDialogue.closeDialog();
            return;
        } else {
            for (int i = 0; i < pdfPathsModel.size(); i++) {
                paths[i] = pdfPathsModel.getElementAt(i);
            }
            String path = paths[0];
            path = path.replace(".pdf", "");
            if (path == null || path.trim().length() == 0) {

                gWorker.showWarningMessage("There is no file to process.", "Impossible", frmPyxisPdfToolbox);
                return;
            }
            source1 = paths[0];

            // Only the file name after the last separator is kept, without ".pdf".
            int idx1 = path.lastIndexOf(FILE_SEPARATOR);
            path = path.substring(idx1 + 1);

            // The image always goes to the same file in the working directory, replacing the
            // previous one.
            finalPath1 = FULL_PATH_TO_WORKING_DIRECTORY + "image.jpg";

            new Thread(new Runnable() {

                public void run() {

                    try {
                        Thumbnailer.processSinglePageIMAGEWithPDFBox(source1, finalPath1, frmPyxisPdfToolbox, true);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

    protected void convertFileToImage(boolean reWrap) {
        // "All" hands off to the batch conversion, and nothing below runs.
        if (chckbxAll.isSelected()) {
            convertAllFilesToImage(reWrap);
            return;
        }
        String[] paths = new String[pdfPathsModel.size()];
        if (paths.length == 0) {
            //There is nothing to process.
            InfoDialogue.closeDialog();
            return;
        } else {
            for (int i = 0; i < pdfPathsModel.size(); i++) {
                paths[i] = pdfPathsModel.getElementAt(i);
            }
            String path = paths[0];
            path = path.replace(".pdf", "");
            if (path == null || path.trim().length() == 0) {

                gWorker.showWarningMessage("There is no file to process.", "Impossible", frmPyxisPdfToolbox);
                return;
            }
            source1 = paths[0];

            int idx1 = path.lastIndexOf(FILE_SEPARATOR);
            path = path.substring(idx1 + 1);
            if (!reWrap) {
                finalPath1 = selectImageDestination("Save Image", path);

            } else {
                path += "_re_wrapped";
                finalPath1 = selectImageDestination("Save Re-Wrapped PDF", path);
            }

            // A destination under 7 characters is treated as cancelled.
            if (finalPath1 == null || finalPath1.trim().length() < 7) {
                return;
            }
            finalPath1 = finalPath1.trim();

            // The page size and trim box of the first file are read before the thread starts. The
            // rebuilt PDF uses them for its pages.
            float[] wh = PyxisMediaBoxes.getWidthAndHeight(paths[0]);
            PDRectangle trimBox = PyxisMediaBoxes.getTrimBox(paths[0]);
            new Thread(new Runnable() {

                public void run() {

                    ArrayList<String> imagePaths = Thumbnailer.convertEachPDFPageToImage(source1, finalPath1, frmPyxisPdfToolbox);
                    System.out.println("creating wrapped pdf " + imagePaths.get(0) + " finalPath1 " + finalPath1);
                    // The rebuilt PDF is written under the image path with its extension changed
                    // to ".pdf".
                    finalPath1 = finalPath1.replaceAll(".jpg", ".pdf");
                    createReWrappedPDFs(imagePaths, wh[0], wh[1], trimBox, finalPath1);
                    InfoDialogue.closeDialog();
                    gWorker.displayPDFFile(finalPath1);
                }
            }).start();

        }

    }
}
