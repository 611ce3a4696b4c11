/*
 * Registers cell editor and renderer class names for JCField types in the central
 * EditorRendererRegistry, one entry per data type and field-kind name. Each static method fetches
 * that registry and makes a fixed series of addClass calls, naming the data type, the field kind
 * and the editor and renderer classes by fully qualified name strings. registerFieldEditors pairs
 * each editor with its matching field renderer, registerFieldRenderers makes the same pairs but
 * always renders with JCLabelFieldCellRenderer, and useFieldCellAsDefault registers one pair per
 * type under a null name. The methods share no state and can be called in any order.
 */
package com.klg.jclass.field.cell;

import com.klg.jclass.cell.EditorRendererRegistry;

/**
 * This class can change the renderers/editors registry.  It can be
 * used to specify all JCFields should be used for both the
 * JCComponentCellRenderer and JCComponentCellEditor registry.
 */
public class JCFieldCellRegister {

    /**
     * These constants are the field-kind names passed as the second argument to addClass, so each
     * entry written here is keyed by a data type name together with one of these exact strings.
     */
    public static final String SPIN_FIELD = "spin";
    public static final String COMBO_FIELD = "combo";
    public static final String TEXT_FIELD = "text";
    /**
     * In the shown registrations the popup name is used only for the five date and time types:
     * Calendar, java.util.Date, java.sql.Date, Time and Timestamp.
     */
    public static final String POPUP_FIELD = "popup";
    public static final String LABEL_FIELD = "label";

    /**
     * Holds no state; every registration method is static, so an instance is not needed to use
     * them.
     */
    public JCFieldCellRegister() {
    }

    /*
     * Registers the JCComponentCellEditor and JCComponentCellRenderer
     * specific to the appropriate JCField for each supported data type
     * in the central EditorRendererRegistry, under the text, spin and
     * popup field names.
     */
    public static void registerFieldEditors() {
	// Every addClass call below writes into this one object, which is the same registry the other
	// two methods fetch.
	EditorRendererRegistry reg =
	    EditorRendererRegistry.getCentralRegistry();

	// Numeric types get two entries, a text field and a spin field, and no popup field; for
	// BigDecimal this gives the keys (BigDecimal, "text") and (BigDecimal, "spin").
	reg.addClass("java.math.BigDecimal", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCTextFieldCellRenderer");
	reg.addClass("java.math.BigDecimal", SPIN_FIELD,
		     "com.klg.jclass.field.cell.JCSpinFieldCellEditor",
		     "com.klg.jclass.field.cell.JCSpinFieldCellRenderer");
	reg.addClass("java.lang.Byte", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCTextFieldCellRenderer");
	reg.addClass("java.lang.Byte", SPIN_FIELD,
		     "com.klg.jclass.field.cell.JCSpinFieldCellEditor",
		     "com.klg.jclass.field.cell.JCSpinFieldCellRenderer");
	// Calendar gets three entries: text, spin and popup, each with the editor and renderer of the
	// same field kind.
	reg.addClass("java.util.Calendar", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCTextFieldCellRenderer");
	reg.addClass("java.util.Calendar", SPIN_FIELD,
		     "com.klg.jclass.field.cell.JCSpinFieldCellEditor",
		     "com.klg.jclass.field.cell.JCSpinFieldCellRenderer");
	reg.addClass("java.util.Calendar", POPUP_FIELD,
		     "com.klg.jclass.field.cell.JCPopupFieldCellEditor",
		     "com.klg.jclass.field.cell.JCPopupFieldCellRenderer");
	// Worked example: after this method runs, java.util.Date has three keys, "text" with the text
	// editor and renderer, "spin" with the spin pair and "popup" with the popup pair.
	reg.addClass("java.util.Date", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCTextFieldCellRenderer");
	reg.addClass("java.util.Date", SPIN_FIELD,
		     "com.klg.jclass.field.cell.JCSpinFieldCellEditor",
		     "com.klg.jclass.field.cell.JCSpinFieldCellRenderer");
	reg.addClass("java.util.Date", POPUP_FIELD,
		     "com.klg.jclass.field.cell.JCPopupFieldCellEditor",
		     "com.klg.jclass.field.cell.JCPopupFieldCellRenderer");
	reg.addClass("java.lang.Double", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCTextFieldCellRenderer");
	reg.addClass("java.lang.Double", SPIN_FIELD,
		     "com.klg.jclass.field.cell.JCSpinFieldCellEditor",
		     "com.klg.jclass.field.cell.JCSpinFieldCellRenderer");
	reg.addClass("java.lang.Float", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCTextFieldCellRenderer");
	reg.addClass("java.lang.Float", SPIN_FIELD,
		     "com.klg.jclass.field.cell.JCSpinFieldCellEditor",
		     "com.klg.jclass.field.cell.JCSpinFieldCellRenderer");
	reg.addClass("java.lang.Integer", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCTextFieldCellRenderer");
	reg.addClass("java.lang.Integer", SPIN_FIELD,
		     "com.klg.jclass.field.cell.JCSpinFieldCellEditor",
		     "com.klg.jclass.field.cell.JCSpinFieldCellRenderer");
	reg.addClass("java.lang.Long", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCTextFieldCellRenderer");
	reg.addClass("java.lang.Long", SPIN_FIELD,
		     "com.klg.jclass.field.cell.JCSpinFieldCellEditor",
		     "com.klg.jclass.field.cell.JCSpinFieldCellRenderer");
	// String is registered only under the text name; unlike the other twelve types it has no spin
	// entry and, like the numeric types, no popup entry.
	reg.addClass("java.lang.String", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCTextFieldCellRenderer");
	reg.addClass("java.lang.Short", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCTextFieldCellRenderer");
	reg.addClass("java.lang.Short", SPIN_FIELD,
		     "com.klg.jclass.field.cell.JCSpinFieldCellEditor",
		     "com.klg.jclass.field.cell.JCSpinFieldCellRenderer");
	// The key is the exact class name string, so java.sql.Date is listed on its own with its own
	// three entries next to java.util.Date.
	reg.addClass("java.sql.Date", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCTextFieldCellRenderer");
	reg.addClass("java.sql.Date", SPIN_FIELD,
		     "com.klg.jclass.field.cell.JCSpinFieldCellEditor",
		     "com.klg.jclass.field.cell.JCSpinFieldCellRenderer");
	reg.addClass("java.sql.Date", POPUP_FIELD,
		     "com.klg.jclass.field.cell.JCPopupFieldCellEditor",
		     "com.klg.jclass.field.cell.JCPopupFieldCellRenderer");
	reg.addClass("java.sql.Time", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCTextFieldCellRenderer");
	reg.addClass("java.sql.Time", SPIN_FIELD,
		     "com.klg.jclass.field.cell.JCSpinFieldCellEditor",
		     "com.klg.jclass.field.cell.JCSpinFieldCellRenderer");
	reg.addClass("java.sql.Time", POPUP_FIELD,
		     "com.klg.jclass.field.cell.JCPopupFieldCellEditor",
		     "com.klg.jclass.field.cell.JCPopupFieldCellRenderer");
	// Timestamp completes the thirty calls of this method: seven numeric types with two entries
	// each, five date and time types with three each, and String with one.
	reg.addClass("java.sql.Timestamp", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCTextFieldCellRenderer");
	reg.addClass("java.sql.Timestamp", SPIN_FIELD,
		     "com.klg.jclass.field.cell.JCSpinFieldCellEditor",
		     "com.klg.jclass.field.cell.JCSpinFieldCellRenderer");
	reg.addClass("java.sql.Timestamp", POPUP_FIELD,
		     "com.klg.jclass.field.cell.JCPopupFieldCellEditor",
		     "com.klg.jclass.field.cell.JCPopupFieldCellRenderer");
    }

    /*
     * Registers the JCComponentCellEditor specific to the appropriate
     * JCField for each supported data type in the central
     * EditorRendererRegistry, under the text, spin and popup field names,
     * with JCLabelFieldCellRenderer as the renderer.
     */
    public static void registerFieldRenderers() {
	// Writes the same thirty data type and name keys as registerFieldEditors, with the same editor
	// classes; only the renderer differs, and it is JCLabelFieldCellRenderer for every entry.
	EditorRendererRegistry reg =
	    EditorRendererRegistry.getCentralRegistry();

	// For each pairing here a cell is drawn by the label renderer and edited by the text, spin or
	// popup field editor chosen by the name.
	reg.addClass("java.math.BigDecimal", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.math.BigDecimal", SPIN_FIELD,
		     "com.klg.jclass.field.cell.JCSpinFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.lang.Byte", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.lang.Byte", SPIN_FIELD,
		     "com.klg.jclass.field.cell.JCSpinFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.util.Calendar", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.util.Calendar", SPIN_FIELD,
		     "com.klg.jclass.field.cell.JCSpinFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	// Even the popup entries use the label renderer, so a Calendar cell under "popup" is shown as
	// a label and edited with the popup field editor.
	reg.addClass("java.util.Calendar", POPUP_FIELD,
		     "com.klg.jclass.field.cell.JCPopupFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.util.Date", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.util.Date", SPIN_FIELD,
		     "com.klg.jclass.field.cell.JCSpinFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.util.Date", POPUP_FIELD,
		     "com.klg.jclass.field.cell.JCPopupFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.lang.Double", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.lang.Double", SPIN_FIELD,
		     "com.klg.jclass.field.cell.JCSpinFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.lang.Float", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.lang.Float", SPIN_FIELD,
		     "com.klg.jclass.field.cell.JCSpinFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.lang.Integer", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.lang.Integer", SPIN_FIELD,
		     "com.klg.jclass.field.cell.JCSpinFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.lang.Long", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.lang.Long", SPIN_FIELD,
		     "com.klg.jclass.field.cell.JCSpinFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	// As in registerFieldEditors, String gets only the text name here, so a lookup for String
	// under "spin" or "popup" finds no entry made by this method.
	reg.addClass("java.lang.String", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.lang.Short", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.lang.Short", SPIN_FIELD,
		     "com.klg.jclass.field.cell.JCSpinFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.sql.Date", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.sql.Date", SPIN_FIELD,
		     "com.klg.jclass.field.cell.JCSpinFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.sql.Date", POPUP_FIELD,
		     "com.klg.jclass.field.cell.JCPopupFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.sql.Time", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.sql.Time", SPIN_FIELD,
		     "com.klg.jclass.field.cell.JCSpinFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.sql.Time", POPUP_FIELD,
		     "com.klg.jclass.field.cell.JCPopupFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	// Timestamp's three entries end the method; calling both this method and registerFieldEditors
	// writes two different renderers to identical keys, and which one remains depends on how
	// addClass handles a repeated key.
	reg.addClass("java.sql.Timestamp", TEXT_FIELD,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.sql.Timestamp", SPIN_FIELD,
		     "com.klg.jclass.field.cell.JCSpinFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
	reg.addClass("java.sql.Timestamp", POPUP_FIELD,
		     "com.klg.jclass.field.cell.JCPopupFieldCellEditor",
		     "com.klg.jclass.field.cell.JCLabelFieldCellRenderer");
    }

    /**
     * After this method is called, the renderers and editors used for JC
     * Field components are as follows:
     * <ul>
     * <li>JCTextFieldCellEditor and JCTextFieldCellRenderer for
     *     BigDecimal class
     * <li>JCTextFieldCellEditor and JCTextFieldCellRenderer for
     *     Byte class
     * <li>JCPopupFieldCellEditor and JCPopupFieldCellRenderer for
     *     Calendar class
     * <li>JCPopupFieldCellEditor and JCPopupFieldCellRenderer for
     *     Date class
     * <li>JCTextFieldCellEditor and JCTextFieldCellRenderer for
     *     Double class
     * <li>JCTextFieldCellEditor and JCTextFieldCellRenderer for
     *     Float class
     * <li>JCTextFieldCellEditor and JCTextFieldCellRenderer for
     *     Integer class
     * <li>JCTextFieldCellEditor and JCTextFieldCellRenderer for
     *     Long class
     * <li>JCTextFieldCellEditor and JCTextFieldCellRenderer for
     *     String class
     * <li>JCTextFieldCellEditor and JCTextFieldCellRenderer for
     *     Short class
     * <li>JCPopupFieldCellEditor and JCPopupFieldCellRenderer for
     *     java.sql.Date class
     * <li>JCPopupFieldCellEditor and JCPopupFieldCellRenderer for
     *     java.sql.Time class
     * <li>JCPopupFieldCellEditor and JCPopupFieldCellRenderer for
     *     java.sql.Timestamp class
     * </ul>
     */
    public static void useFieldCellAsDefault() {
	// Unlike the other two methods, every call here passes null as the field-kind name, giving
	// thirteen entries, one per data type, with no spin pairings at all.
	EditorRendererRegistry reg =
	    EditorRendererRegistry.getCentralRegistry();
	// Numeric types and String map to the text field editor and renderer; for example BigDecimal
	// gets JCTextFieldCellEditor with JCTextFieldCellRenderer.
	reg.addClass("java.math.BigDecimal", null,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCTextFieldCellRenderer");
	reg.addClass("java.lang.Byte", null,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCTextFieldCellRenderer");
	// Calendar and the other date and time types map to the popup field pair instead of the text
	// pair.
	reg.addClass("java.util.Calendar", null,
		     "com.klg.jclass.field.cell.JCPopupFieldCellEditor",
		     "com.klg.jclass.field.cell.JCPopupFieldCellRenderer");
	reg.addClass("java.util.Date", null,
		     "com.klg.jclass.field.cell.JCPopupFieldCellEditor",
		     "com.klg.jclass.field.cell.JCPopupFieldCellRenderer");
	reg.addClass("java.lang.Double", null,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCTextFieldCellRenderer");
	reg.addClass("java.lang.Float", null,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCTextFieldCellRenderer");
	reg.addClass("java.lang.Integer", null,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCTextFieldCellRenderer");
	reg.addClass("java.lang.Long", null,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCTextFieldCellRenderer");
	reg.addClass("java.lang.String", null,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCTextFieldCellRenderer");
	reg.addClass("java.lang.Short", null,
		     "com.klg.jclass.field.cell.JCTextFieldCellEditor",
		     "com.klg.jclass.field.cell.JCTextFieldCellRenderer");
	// The java.sql types are listed separately from java.util.Date because each entry is keyed by
	// its exact class name string.
	reg.addClass("java.sql.Date", null,
		     "com.klg.jclass.field.cell.JCPopupFieldCellEditor",
		     "com.klg.jclass.field.cell.JCPopupFieldCellRenderer");
	reg.addClass("java.sql.Time", null,
		     "com.klg.jclass.field.cell.JCPopupFieldCellEditor",
		     "com.klg.jclass.field.cell.JCPopupFieldCellRenderer");
	// Timestamp is the last of the five date and time types given the popup field pair under the
	// null name.
	reg.addClass("java.sql.Timestamp", null,
		     "com.klg.jclass.field.cell.JCPopupFieldCellEditor",
		     "com.klg.jclass.field.cell.JCPopupFieldCellRenderer");
    }
}
