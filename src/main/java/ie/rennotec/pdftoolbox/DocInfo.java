package ie.rennotec.pdftoolbox;

import java.io.File;
import java.nio.file.Files;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;

public class DocInfo implements SharedVariableInterface{
	
	public static PDDocument addProducerInformation(PDDocument doc){
		try {
			System.out.println("saving at 16 doc info");
			
			// A fresh information object replaces any existing one, so only the producer remains
			// set.
			PDDocumentInformation docInfo=new PDDocumentInformation();
			docInfo.setProducer(PyxisPDFToolbox.FILE_CREATOR);
			doc.setDocumentInformation(docInfo);
			
		} catch(Exception e){
			e.printStackTrace();
		}
		return doc;
	}
	
	public static PDDocument addProducerInformation(String docPath){
		PDDocument doc = null;
		try {
			// Read into memory, as it is saved over the same file below.
			doc = PDDocument.load(Files.readAllBytes(new File(docPath).toPath()));
			System.out.println("saving at 16 doc info");
			
			PDDocumentInformation docInfo=new PDDocumentInformation();
			docInfo.setProducer(PyxisPDFToolbox.FILE_CREATOR);
			doc.setDocumentInformation(docInfo);
			// Overwrites the file it was read from. Returns null if loading fails.
			doc.save(docPath);
		} catch(Exception e){
			e.printStackTrace();
		}
		return doc;
	}

}
