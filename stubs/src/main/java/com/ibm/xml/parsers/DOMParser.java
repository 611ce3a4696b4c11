// Stand-in for the DOM parser of IBM's XML parser for Java (com.ibm.xml.parsers, served by no
// registry): hands the parse on to the JDK's JAXP DocumentBuilder.
package com.ibm.xml.parsers;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

public class DOMParser
{
	private boolean continueAfterFatalError;
	private ErrorHandler errorHandler;
	private Document document;

	public void setContinueAfterFatalError(boolean continueAfterFatalError)
	{
		this.continueAfterFatalError = continueAfterFatalError;
	}

	public void setErrorHandler(ErrorHandler errorHandler)
	{
		this.errorHandler = errorHandler;
	}

	/** Parses the document at the given URI or file name; getDocument then returns it. */
	public void parse(String uri) throws SAXException, IOException
	{
		document = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/continue-after-fatal-error",
				continueAfterFatalError);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(errorHandler);
			document = builder.parse(uri);
		}
		catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}

	public Document getDocument()
	{
		return document;
	}
}
