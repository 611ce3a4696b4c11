/*
 * Builds a panel of printer session options whose set of controls depends on two switches: PDF
 * mode and a flag string. The constructor turns the flag into flagSet, shrinks the font and layout
 * on small screens, adds the controls through addOptions, and outside PDF mode enables either best
 * fit or the tractor and inherit-parms options. The concatenation and termination fields register
 * the panel as their listener, so each of their edits goes through propertyChange into validate.
 * areValuesValid runs the same checks over all three time fields, showing an error dialog on the
 * first bad value. setPrinterCodePageList and setFontFaceNames let callers reload two choice lists
 * after the panel is built.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.print.PDT;
import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.awt.HODDialog;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.HODConstants;
import com.ibm.eNetwork.HOD.common.gui.HButton;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Properties;

/**
 * This panel displays some print options. These include: Draw Field
 * Attribute, Font code page for printers, Inactivity interval timeout,
 * Command concatenation timeout, Termination timeout, Best fit, Ignore field
 * attributes, SCS sense codes, Inherit job parms, Tractor, and the PDF paper
 * size, orientation and font.
 */

public class DataPanelHPrintOptions extends DataPanel implements
		PropertyChangeListener, HODConstants {
	/**
	 * Message section used to look up the font, best-fit and related labels in the Environment.
	 */
	private static String winPrtSection = "winprt";
	private DataText concatTimeText;
	private DataText termTimeText;
	private DataText intervTimeText;
	private PDT pdt = new PDT();
	/**
	 * Holds the number parsed by the latest validate call; each time field overwrites it, so it
	 * only matters within a single check.
	 */
	private int timeValue;
	private DataChoice fontCodePageChoice;
	private DataBoolean tractorBool;
	private DataBoolean bestFitBool;
	private DataBoolean ignoreAttrBool;
	private DataBoolean scsSenseBool;
	private DataBoolean inheritParmsBool;
	private DataChoice pdfPaperSizeChoice;
	private DataChoice pdfPaperOrientationChoice;
	private DataChoice pdfFontChoice;
	private DataChoice drawFieldAttrChoice;
	/**
	 * True when the constructor's flag was "1". In that case the concatenation, termination, SCS
	 * sense and inherit-parms controls are never created, and their fields stay null.
	 */
	private boolean flagSet;
	/**
	 * Message section for the paper form names shown in the PDF paper-size list.
	 */
	private static String hptSection   = "hpt";

	private void addIntervTime(Environment e) {
		intervTimeText = new DataText("KEY_PRINT_INTERVTIME", "intervTime",
				true, e);
		addData(intervTimeText, e.getMessage("hod", "KEY_INACTIVITY_DESC"));
	}

	/**
	 * This builds the panel.
	 * 
	 * @param e
	 *            the environment
	 * @param bestFitMode
	 *            enables best fit and disables tractor and inherit parms
	 *            (used only when pdfMode is false)
	 * @param pdfMode
	 *            true to show the PDF options
	 * @param flag
	 *            "1" hides the concatenation, termination and SCS sense
	 *            options
	 */
	public DataPanelHPrintOptions(Environment e, boolean bestFitMode,
			boolean pdfMode, String flag) {
		super(e);
		// flag must not be null, since equals is called on it directly.
		flagSet = flag.equals("1");
		// Runs before any control is added, so the smaller font and the replacement layout are
		// already in place when addOptions fills the panel.
		adjustForSmallScreen();
		addOptions(e, pdfMode);
		if (!pdfMode) {
			// Only called outside PDF mode, because bestFitBool and tractorBool are created only
			// then and applyPrintMode dereferences both.
			applyPrintMode(bestFitMode);
		}
	}

	private void adjustForSmallScreen() {
		Toolkit tk = getToolkit();
		Dimension dim = tk.getScreenSize();
		// Any screen 480 pixels tall or less counts as small, for example a 640 by 480 display.
		if (dim.height <= 480) {
			setFont(new Font("dialog", Font.PLAIN, 10));
			setLayout(new DataPanelLayout(this, 0, 0));
		}
	}

	private void addFontCodePage(Environment e) {
		Properties pList = new Properties();
		pList.put("KEY_DEFAULT_CAP", "0");
		fontCodePageChoice = new DataChoice("KEY_PRINT_FONTCP",
				"printerFontCodePage", pList, true, false, e);
		addData(fontCodePageChoice, e.getMessage("hod", "KEY_PRT_FONTCP_DESC"));
	}

	/**
	 * Does nothing in PDF mode, where the code page choice is never created. Otherwise the list is
	 * hidden, replaced with pList, and shown again.
	 */
	void setPrinterCodePageList(Properties pList) {
		if (fontCodePageChoice != null) {
			fontCodePageChoice.setVisible(false);
			fontCodePageChoice.loadList(pList);
			fontCodePageChoice.setVisible(true);
		}
	}

	// Create the PDF page setup controls.
	private void addPdfOptions(Environment e) {

		// Each entry maps a localized form name, used as the key, to the numeric form code stored
		// for the pdfPaperSize property.
		Properties pPaperSizes = new Properties();
		pPaperSizes.put(e.getMessage(hptSection, "KEY_FORM_A3"), "5");
		pPaperSizes.put(e.getMessage(hptSection, "KEY_FORM_A4"), "6");
		pPaperSizes.put(e.getMessage(hptSection, "KEY_FORM_A5"), "7");
		pPaperSizes.put(e.getMessage(hptSection, "KEY_FORM_B4_ISO"), "17");
		pPaperSizes.put(e.getMessage(hptSection, "KEY_FORM_B5_ISO"), "18");
		pPaperSizes.put(e.getMessage(hptSection, "KEY_FORM_B4_JIS"), "28");
		pPaperSizes.put(e.getMessage(hptSection, "KEY_FORM_B5_JIS"), "29");
		pPaperSizes.put(e.getMessage(hptSection, "KEY_FORM_C5"), "40");
		pPaperSizes.put(e.getMessage(hptSection, "KEY_FORM_DL"), "46");
		pPaperSizes.put(e.getMessage(hptSection, "KEY_FORM_EXECUTIVE"), "47");
		pPaperSizes.put(e.getMessage(hptSection, "KEY_FORM_LEDGER"), "50");
		pPaperSizes.put(e.getMessage(hptSection, "KEY_FORM_LETTER"), "51");
		pPaperSizes.put(e.getMessage(hptSection, "KEY_FORM_LEGAL"), "52");
		pPaperSizes.put(e.getMessage(hptSection, "KEY_FORM_NUMBER9"), "66");
		pPaperSizes.put(e.getMessage(hptSection, "KEY_FORM_NUMBER10"), "67");
		pPaperSizes.put(e.getMessage(hptSection, "KEY_FORM_MONARCH"), "73");
		pPaperSizes.put(e.getMessage(hptSection, "KEY_FORM_CONT80"), "10000");
		pPaperSizes.put(e.getMessage(hptSection, "KEY_FORM_CONT132"), "10001");
		pdfPaperSizeChoice = new DataChoice("KEY_PDF_PAPER_SIZE",
				"pdfPaperSize", pPaperSizes, true, false, e);
		addData(pdfPaperSizeChoice, e.getMessage("hod", "KEY_PAPER_SIZE_DESC"));

		Properties pOrient = new Properties();
		pOrient.put("KEY_PDF_PORTRAIT", "0");
		pOrient.put("KEY_PDF_LANDSCAPE", "1");
		pdfPaperOrientationChoice = new DataChoice(
				"KEY_PDF_PAPER_ORIENTATION", "pdfPaperOrientation", pOrient,
				true, false, e);
		addData(pdfPaperOrientationChoice, e
				.getMessage("hod", "KEY_PAPER_ORIENTATION_DESC"));

		Properties pFonts = new Properties();
		pFonts.put("Courier", "Courier");
		pdfFontChoice = new DataChoice(e.getMessage(winPrtSection, "WPIN_FONT"),
				"pdfFont", pFonts, true, false, e);
		addData(pdfFontChoice, e.getMessage(winPrtSection, "WPIN_FONT_DESC"));

		// Groups the controls starting at pdfPaperSize; the count 3 covers paper size, orientation
		// and font, which were added in that order just above.
		addGroup(new DataGroup(e.nls("KEY_PDF_PDF_OPTIONS"), "pdfPaperSize",
				3));
	}

	/**
	 * Does nothing unless PDF mode created pdfFontChoice. The list starts with only Courier until
	 * this reloads it.
	 */
	void setFontFaceNames(Properties pFonts) {
		if (pdfFontChoice != null) {
			pdfFontChoice.setVisible(false);
			pdfFontChoice.loadList(pFonts);
			pdfFontChoice.setVisible(true);
		}
	}

	/*
	 * this adds options to the pane
	 */
	private void addOptions(Environment e, boolean pdfMode) {

		Properties pDrawFA = new Properties();
		pDrawFA.put("KEY_PRINT_DRAWFA_NONE", "0");
		pDrawFA.put("KEY_PRINT_DRAWFA_HERE", "1");
		pDrawFA.put("KEY_PRINT_DRAWFA_NEXT", "2");
		drawFieldAttrChoice = new DataChoice("KEY_PRINT_DRAWFA",
				"drawFieldAttr", pDrawFA, true, false, e);
		addData(drawFieldAttrChoice, e.getMessage("hod", "KEY_DRAWFA_DESC"));

		// PDF does not use font code page
		if (!pdfMode)
			addFontCodePage(e);

		if (!pdfMode)
			addIntervTime(e);

		// These two fields get the panel as listener, so their edits are checked immediately. The
		// inactivity field is only checked through areValuesValid.
		if (!flagSet) {
			concatTimeText = new DataText("KEY_PRINT_CONCTIME", "concatTime",
					true, e);
			addData(concatTimeText, e.getMessage("hod", "KEY_CONCTIME_DESC"));
			concatTimeText.addPropertyChangeListener(this);

			termTimeText = new DataText("KEY_PRINT_TERMTIME", "termTime", true,
					e);
			addData(termTimeText, e.getMessage("hod", "KEY_TERMTIME_DESC"));
			termTimeText.addPropertyChangeListener(this);
		}

		if (!pdfMode) {
			bestFitBool = new DataBoolean(e.getMessage(winPrtSection,
					"WPIN_BEST_FIT"), "bestFit", "KEY_YES", "KEY_NO", e, e
					.getMessage(winPrtSection, "WPIN_BESTFIT_Y_DESC"), e
					.getMessage(winPrtSection, "WPIN_BESTFIT_N_DESC"));
			addData(bestFitBool);
		}

		ignoreAttrBool = new DataBoolean("KEY_PRINT_IGNORATTR", "ignoreAttr",
				"KEY_YES", "KEY_NO", e, e.getMessage("hod",
						"KEY_IGNORE_Y_DESC"), e.getMessage("hod",
						"KEY_IGNORE_N_DESC"));
		addData(ignoreAttrBool);

		if (!flagSet) {
			scsSenseBool = new DataBoolean("KEY_PRINT_SCSSENSE", "SCSSense",
					"KEY_YES", "KEY_NO", e, e.getMessage("hod",
							"KEY_SCSSENSE_Y_DESC"), e.getMessage("hod",
							"KEY_SCSSENSE_N_DESC"));
			addData(scsSenseBool);

			// Inherit parms needs both a clear flag and non-PDF mode, so it may be null even
			// outside PDF mode, which applyPrintMode allows for.
			if (!pdfMode) {
				inheritParmsBool = new DataBoolean("KEY_PRINT_INHERPARMS",
						"inheritParms", "KEY_YES", "KEY_NO", e, e.getMessage(
								"hod", "KEY_INHERIT_Y_DESC"), e.getMessage(
								"hod", "KEY_INHERIT_N_DESC"));
				addData(inheritParmsBool);
			}
		}

		// PDF gets the page setup options instead of tractor
		if (pdfMode) {
			addPdfOptions(e);
		} else {
			tractorBool = new DataBoolean("KEY_PRINT_TRACTOR", "tractor",
					"KEY_YES", "KEY_NO", e, e.getMessage("hod",
							"KEY_TRACTOR_Y_DESC"), e.getMessage("hod",
							"KEY_TRACTOR_N_DESC"));
			addData(tractorBool);
		}

	}

	/**
	 * Lets the base class handle the change first, then checks the new value. The result of
	 * validate is not used here, so a bad value only produces the error dialog.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		super.propertyChange(e);
		validate(e.getPropertyName(), (String) e.getNewValue());
	}

	/**
	 * A null Data means that control was never created for this mode or flag, and it counts as
	 * valid.
	 */
	private boolean validate(String field, Data d) {
		if (d == null) {
			return true;
		}
		return validate(field, d.getValue());
	}

	/**
	 * A value that does not parse as an int, including an empty string, shows the error and
	 * returns false. Termination and concatenation times only have an upper bound, so 32767 passes
	 * and 40000 fails.
	 */
	private boolean validate(String field, String content) {
		if (field == "concatTime") {
			try {
				timeValue = (Integer.valueOf(content)).intValue();
			} catch (Exception e) {
				showError(env.getMessage("hod", "KEY_INVALID_VALUE", content,
						env.nls("KEY_PRINT_CONCTIME")));
				return false;
			}
			if (timeValue > 32767) {
				showError(env.getMessage("hod", "KEY_INVALID_VALUE", content,
						env.nls("KEY_PRINT_CONCTIME")));
				return false;
			}
		}
		if (field == "termTime") {
			try {
				timeValue = (Integer.valueOf(content)).intValue();
			} catch (Exception e) {
				showError(env.getMessage("hod", "KEY_INVALID_VALUE", content,
						env.nls("KEY_PRINT_TERMTIME")));
				return false;
			}
			if (timeValue > 32767) {
				showError(env.getMessage("hod", "KEY_INVALID_VALUE", content,
						env.nls("KEY_PRINT_TERMTIME")));
				return false;
			}
		}
		if (field == "intervTime") {
			try {
				timeValue = (Integer.valueOf(content)).intValue();
			} catch (Exception e) {
				showError(env.getMessage("hod", "KEY_INVALID_VALUE", content,
						env.nls("KEY_PRINT_INTERVTIME")));
				return false;
			}
			// The inactivity interval must be 0 or from 10 to 255. For example, 0 and 10 pass,
			// while 5 and 256 fail.
			if (timeValue > 255 || (timeValue < 10 && timeValue != 0)) {
				showError(env.getMessage("hod", "KEY_INVALID_VALUE", content,
						env.nls("KEY_PRINT_INTERVTIME")));
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds a dialog holding the message and one OK button, sized by pack and centered on the
	 * frame that contains this panel.
	 */
	private void showError(String message) {
		HODDialog error = new HODDialog(message, AWTUtil
				.findParentFrame(this));
		error.setTitle(env.nls("KEY_HOD"));
		HButton b = new HButton(env.nls("KEY_OK"));
		b.setAccessDesc(env.getMessage("hod", "KEY_OK_DESC"));
		error.addButton(b);

		error.pack();
		AWTUtil.center(error, AWTUtil.findParentFrame(this));
		error.show();
	}

	/**
	 * The && chain stops at the first failure, so each call shows at most one error dialog, and it
	 * checks the fields in the order concatenation, termination, inactivity.
	 */
	protected boolean areValuesValid() {
		return (validate("concatTime", concatTimeText)
				&& validate("termTime", termTimeText) && validate("intervTime",
				intervTimeText));
	}

	private void applyPrintMode(boolean bestFitMode) {
		bestFitBool.setEnabled(bestFitMode);
		// Tractor and inherit parms are always enabled opposite to best fit. With bestFitMode
		// true, best fit is on and the other two are disabled.
		tractorBool.setEnabled(!bestFitMode);
		if (inheritParmsBool != null) {
			inheritParmsBool.setEnabled(!bestFitMode);
		}
	}
}
