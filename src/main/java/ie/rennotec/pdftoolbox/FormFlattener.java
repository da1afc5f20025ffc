package ie.rennotec.pdftoolbox;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;

/**
 * Saves a copy of a PDF whose AcroForm fields are flattened: their values become page content and
 * the fields are gone. A PDF without a form is saved as it is.
 */
public class FormFlattener {

	public void flattenAcroForm(String source, String destination) throws IOException {
		try (PDDocument document = PDDocument.load(new File(source))) {
			PDAcroForm acroForm = document.getDocumentCatalog().getAcroForm();
			if (acroForm != null) {
				// Appearances are built first, so fields without one still show their values.
				acroForm.refreshAppearances();
				acroForm.flatten();
			}
			document.getDocumentInformation().setProducer(PyxisPDFToolbox.FILE_CREATOR);
			document.save(destination);
		}
	}
}
