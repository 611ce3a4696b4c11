package com.klg.jclass.field;

import com.klg.jclass.field.validate.FieldParseException;
import com.klg.jclass.field.validate.JCIPAddressValidator;
import com.klg.jclass.field.validate.JCStringValidator;
import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.field.validate.TextCursorEvent;
import com.klg.jclass.field.validate.TextEvent;
import com.klg.jclass.util.JCDebug;
import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.swing.AbstractSpinBox;
import com.klg.jclass.util.swing.JCListModel;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.undo.UndoableEdit;

/**
* This class binds a Swing component with a <I>JCValidator</I> and a
* <I>JCValueModel</I>.
*
* @see com.klg.jclass.util.value.JCValueModel
*/

public class Field implements Serializable, JCValueListener, ComboBoxModel
{
	public static final int VALID			= 1;
	public static final int UNDEREDIT		= 2;
	public static final int INVALID			= 3;

	public static final int SHOW_INVALID		= 1;
	public static final int RESTORE_DEFAULT	= 2;
	public static final int RESTORE_PREVIOUS	= 3;
	public static final int CLEAR_FIELD		= 4;

	public static final int AS_IS 			= 0;
	public static final int UPPERCASE 		= 1;
	public static final int LOWERCASE 		= 2;

	// the following fields are used for saving and restoring cosmetic
	// changes
	protected boolean 	internalBackgroundChange=false;
	protected boolean 	internalForegroundChange=false;

	protected Color		invalidBackground;
	protected Color		invalidForeground;
	protected Color		validBackground;
	protected Color		validForeground;

	// selects the field contents on focus and on commit
	protected boolean	select_on_enter;

	// used to hold edit value
	protected Object 	edit_initial_value;
	protected Class 	edit_class;

	transient Object	defaultValue;
	transient Object	previousValue=null;
	protected JCValidator		validator; 
	protected Locale		current;
	transient Object	event_source;
	protected Component	vc; 		// visual component

	protected int		state, invalidPolicy=SHOW_INVALID;
	protected boolean	beepOnInvalid=true;
	protected boolean	internal_text_change=false;
	protected boolean 	has_focus=false;
	protected boolean	auto_complete_mode=false;
	protected boolean	doing_completion=false;
	protected boolean	doing_commit=false;
	protected boolean	in_set_selected_item=false;
	protected boolean	in_contents_change=false;

	protected boolean	upDownPressed=false;


	// Listeners.
	transient JCListenerList	propertyListeners=null;
	transient JCListenerList	valueListeners	=null; 
	transient Listeners	listener 	= new Listeners();
	transient EventListenerList listenerList	= new EventListenerList();


	protected boolean	okayToBeep	=false; 
	protected boolean	allow_text_change=false;
	protected boolean	is_cell_editor=false;
	protected boolean	select_all = false;

	protected JCValueModel	valueModel	=null;

	/*
	* Our Swing Document class
	*/
	transient TextFieldDocument document = null;

	//   Indicates that value is being restored to the previous
	protected boolean	restoringPrevious=false;

	// cached ListDataListener class used as key in the listener list
	static Class listDataListenerClass;


	/**
	* Instantiates a <I>Field</I> class for the given visual component.
	* The <I>validator</I> is queried for the default value.
	*/

	public Field( Component vc, JCValidator validator) 
	{
		this.vc			= vc;
		this.validator	= validator;


		if ( validator != null)	defaultValue = validator.getDefaultValue();

		event_source	= vc;
	
		initialize();
	}

	/**
	* Adds a new interval listener to the list
	* @param		listener		A <B>ListDataListener</B> to be added
	*/
	public void addListDataListener 
		( ListDataListener listener)
	{
		// The class object is found once through classForName and cached; it is the key under
		// which list listeners are stored.
		listenerList.add (
			listDataListenerClass != null ? listDataListenerClass :
				( listDataListenerClass = 
				classForName ("javax.swing.event.ListDataListener")), 
				listener);
	}

	public void addNotify () 
	{
		JCDebug.println ("field", "Field.addNotify()");
	
		Object tmp = null;

		tmp = valueModel != null ? valueModel.getValue () : null;

		okayToBeep = true;
	}


	/**
	* Adds a property change listener to the list of listeners that will be
	* notified when properties of this class change.
	* @param		listener		property change listener to be added
	*/
	public void addPropertyChangeListener (PropertyChangeListener listener)
	{
		propertyListeners = JCListenerList.add (propertyListeners, listener);
	}

	/**
	* Adds a JCValue listener to the list of listeners that will be informed
	* when the value of this state object changes
	*/
	public void addValueListener ( JCValueListener listener)
	{
		valueListeners = JCListenerList.add (valueListeners, listener);
	}


	protected void calcAutoCompleteMode ( JCComboField comboField) 
	{
		auto_complete_mode = false;

		// Auto completion is used only for a string validator with a pick list, and never during a
		// commit.
		if ( !doing_commit && comboField != null && validator.getPickList() != null
			&& validator instanceof JCStringValidator)
			auto_complete_mode = comboField.isAutoComplete();
	
	}

	static Class classForName(String className) {
		try {
		    return Class.forName(className);
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError (e.getMessage());
		}
	}

	/**
	* This method tells <I>Field</I> that a commit operation has been
	* performed. Any necessary field validation occurs, as well as other related actions.
	*/

	public void commitEdit () 
	{
		commitEdit ( null);
	}


	/**
	* Commits the edit and closes the popup of a combo box.
	*/
	public void commitEdit ( AWTEvent e) 
	{
		doCommitEdit ( e);

		JComboBox b = vc instanceof JComboBox ? (JComboBox)vc : null;
		if ( b != null)  {
			// An open popup is hidden and shown once before closing, which makes the combo refresh
			// its list after the commit.
			if ( b.isPopupVisible()) {
				b.hidePopup();
				b.showPopup();
			}
			b.setPopupVisible(false);
		}
	}

	/**
	* This method actually commits the edit for this field.
	*/

	protected void doCommitEdit ( AWTEvent ev) 
	{
		JTextComponent	tf = getTextField ();
		boolean	failure = false;

		JCDebug.println("field", "Field.doCommitEdit()");

		if ( validator == null || valueModel == null) return;

		turnOffAutoCompleteMode ();

		/* not under edit, don't bother ... */
		if ( state != UNDEREDIT) {
			if ( tf != null && select_on_enter) {
				tf.setSelectionStart ( 0);
				tf.setSelectionEnd ( tf.getText().length ());
			}
			// A field not under edit only gets its text selected; nothing is parsed or committed.
			return;
		}
		
		doing_commit = true;

		String text = null;
		if ( tf != null ) text = tf.getText();

		try
		{
			Object	newp =	null;

			// Empty text commits null, without asking the validator to parse it.
			if ( tf != null && text != null && text.length () != 0) {  
				newp = validator.parse (valueModel.getValueClass(),
				tf.getText());
			}
	
			setValue ( newp );
	
			/* if we are not asking that the invalid value be redisplayed, reformat,
			   let's just call valueChanged to re-display the currently held value */
			if ( invalidPolicy != SHOW_INVALID) valueChanged (null);	
	
		}
		catch (FieldParseException e)
		{
			failure = true;
		}

		if ( failure ) 
		{
			// previousValue is taken just before processFailure so RESTORE_PREVIOUS falls back to
			// the model's value from before this commit.
			previousValue = valueModel.getValue();
			processFailure();
		}
		doing_commit=false;

	}

	protected void fireContentsChanged(Object source, int index0, int index1) {
		Object[] listeners = listenerList.getListenerList();
		ListDataEvent e = null;

		// While listeners run, in_contents_change stops value events and document edits caused by
		// the combo reading its model.
		in_contents_change = true;
		// The listener list holds class and listener pairs, walked backwards in steps of two; the
		// event is built once and only on the first match.
		for (int i = listeners.length-2; i>=0; i-=2) {
		    if (listeners[i]== (listDataListenerClass != null ? listDataListenerClass :
	                ( listDataListenerClass = 
			classForName ("javax.swing.event.ListDataListener")))) {
			if (e == null) {
			    e = new ListDataEvent(source, ListDataEvent.CONTENTS_CHANGED,
						  index0, index1);
			}
			((ListDataListener)listeners[i+1]).contentsChanged(e);
		    }
		}
		in_contents_change = false;
	}

	/**
	* Fires a value changed event to any listeners of this object.
	*/
	protected void fireValueChangedEvent ( JCValueEvent jcve)
	{
		// Value events are not passed on during completion or list notifications, since those
		// changes are not user value changes.
		if ( jcve == null || doing_completion || in_contents_change) return;
	
		Enumeration en;

		en =  JCListenerList.elements (valueListeners);
		while (en.hasMoreElements())
			((JCValueListener) en.nextElement()).valueChanged (jcve);
	}

	/**
	* Fires a value changing event to any listeners of this object.
	*/
	protected void fireValueChangingEvent ( JCValueEvent jcve)
	{
		if ( jcve == null || doing_completion || in_contents_change) return;

		Enumeration en;

		en =  JCListenerList.elements (valueListeners);
		while (en.hasMoreElements())
			((JCValueListener) en.nextElement()).valueChanging (jcve);
	}
	
	/**
	* Tells you whether the text can change in the visual component.
	*/

	public boolean getAllowTextChange ()
	{
		return allow_text_change;
	}

	/**
	* Returns TRUE if the bell should beep when this field becomes
	* invalid or the validator disallows the entered characters.
	* @see #setBeepOnInvalid(boolean)
	*/

	protected boolean getBeepOnInvalid ()
	{
		return beepOnInvalid;
	}

	/**
	* Returns the Swing or AWT component representing the visual component
	* that corresponds to this object.
	*/

	public Component getComponent ()
	{
		return vc;
	}

	/**
	* Tells you the external or persistent values of the data
	* properties contained by this object.
	*/

	public DataProperties getDataProperties () 
	{
		if ( validator != null)	defaultValue = validator.getDefaultValue();

		return new DataProperties ( validator, valueModel, getInvalidInfo());
	}

	public Object getElementAt (int index) 
	{
		if ( validator != null && validator.getPickList() != null)
		{
			return validator.format ( validator.getPickList().getElementAt(index));
		}
		else 
		{
			return null;
		}
	}

	/**
	* Returns the source of events either as the underlying visual
	* component or some override. By default the source of the events
	* is the visual component.
	*/
	
	public Object getEventSource ()
	{
		return event_source;
	}

	/**
	* Returns the background color to be used if the field
	* is invalid.
	* @see #getInvalidInfo()
	*/

	protected Color getInvalidBackground ()
	{
		JTextComponent	tf = getTextField ();

		if ( invalidBackground == null) 
		{
			/*
			* If our visual component is a TextField, we need to
			* use its background rather than that of its parent 
			* component
			*/
			if ( tf != null)
			{
				return tf.getBackground ();
			}
			else
			{
				return this.vc.getBackground ();
			}
		} 
		else 
		{
			return invalidBackground;
		}
	}
	
	/**
	* Returns the color to be used for the foreground of a visual component
	* when an invalid value is being displayed.
	* @see #getDataProperties()
	*/

	protected Color getInvalidForeground ()
	{
		JTextComponent	tf = getTextField ();

		if ( invalidForeground == null) 
		{
			/*
			* If our visual component is a TextField, we need to
			* use its foreground rather than that of its parent 
			* component
			*/
			if ( tf != null)
			{
				return tf.getForeground ();
			}
			else 
			{
				return this.vc.getForeground ();
			}
		} 
		else 
		{
			return invalidForeground;
		}
	}
	
	/**
	* Returns all the info regarding the invalid state
	*/

	public JCInvalidInfo getInvalidInfo ()
	{
		Color inFore = invalidForeground;
		Color inBack = invalidBackground;

		/* if no colors have been set on the component, let's use the
		   default colors */

		if ( invalidForeground == null) inFore = validForeground;
		if ( invalidBackground == null) inBack = validBackground;

		return new JCInvalidInfo ( beepOnInvalid, invalidPolicy,
			inFore, inBack);
	}

	/**
	* Returns the type of action to be taken when a field
	* value is being committed and it is invalid. The return 
	* value will correspond to one of the static fields found in the class.
	* The default value when Field is instantiated is SHOW_INVALID.
	*/

	protected int getInvalidPolicy ()
	{
		return invalidPolicy;
	}

	/**
	* Returns a flag telling you if a field's contents are to be selected
	* when the field gains focus.
	* @see #setSelectOnEnter(boolean)
	*/

	public boolean getSelectOnEnter () 
	{
		return select_on_enter;
	}

	/**
	* Returns the selected item from the list.
	*/

	public Object getSelectedItem () 
	{

		// A field with no validator shows an empty item instead of null.
		if ( validator == null) return "";
		Object obj = getValue();

		// While editing without completion, the edit format is shown; otherwise the display
		// format.
		return ( state == UNDEREDIT && !auto_complete_mode) ? 
			validator.formatForEdit ( obj) :
			validator.format ( obj);
	}

	
	public int getSize () 
	{
		if ( validator != null && validator.getPickList() != null)
		{
			return validator.getPickList().getSize ();
		}
		else 
		{
			return 0;
		}
	}

	/**
	* Returns one of the field constants which tells you whether the
	* field is valid, invalid or under edit.
	*/
	public int getState ()
	{
		return state;
	}

	
	/**
	* Returns the <I>TextField</I> inside the visual component
	* or return <B>null</B> 
	*/
	protected JTextField getTextField ()
	{
		// Returns null for a non-editable component, so callers treat read-only fields as having
		// no text field.
		JTextField 	f	= null;
		JComboBox	b	= null;
		AbstractSpinBox	spn	= null;

		if ( this.vc instanceof JTextField ) {

			f = (JTextField)this.vc;
			if ( !f.isEditable()) f = null;

		} else if ( this.vc instanceof JComboBox ) {

			b = (JComboBox)this.vc;
			if ( b.isEditable())
			f = (JTextField)b.getEditor().getEditorComponent();

		} else if ( this.vc instanceof AbstractSpinBox) {

			spn = (AbstractSpinBox)this.vc;
			if ( spn.isEditable()) 
			f = (JTextField)spn.getEditor().getEditorComponent();
		}

		return f;
	}

	/**
	* Returns the background color to be used if the field
	* is valid.
	*/
	protected Color getValidBackground ()
	{
		return validBackground;
	}

	/**
	* Returns the color to be used for the foreground of a visual component
	* when a valid value is being displayed.
	*/
	protected Color getValidForeground ()
	{
		return validForeground;
	}

	/**
	* returns our internal validator which deals with formatting
	* and parsing issues. This is used internally by fields.
	* @see JCValidator
	*/
	public JCValidator getValidator ()
	{
		return validator;
	}

	/**
	* Returns a copy of the <I>JCValueModel's</I> value.
	* @see JCValueModel
	*/
	public Object getValue () 
	{
		if ( validator == null || valueModel == null) return null;

		return validator.copyValue (valueModel.getValue ());
	}

	/**
	* Returns the value model object associated with this instance.
	* @see JCValueModel
	*/
	public JCValueModel getValueModel ()
	{
		return valueModel;
	}
	
	/**
	* Returns the <I>visual component</I> represented by this instance
	* of field.
	*/

	public Component getVisualComponent ()
	{
		return vc; 
	}

	/**
	* initializes our field appropriately 
	*/
	
	private void initialize()
	{
		JTextField tf;
		boolean	is_inner_field_text_field = false;

		JCDebug.println("field", "Field.initialize");

		tf = getTextField ();

		if ( tf == null) {
			// Only a JCLabelField may lack an editable text field; any other component without one
			// is rejected below.
			is_inner_field_text_field = vc instanceof JCLabelField;
		} 

		if ( tf != null) 
			tf.setDocument(document=new TextFieldDocument(this, new TextFieldContent()));

		if ( tf == null && !is_inner_field_text_field)
			throw new ClassCastException ("Visual Component not supported by Field");

		invalidBackground = null; 
		invalidForeground = null;
		select_on_enter = false;

		if ( tf != null) 
		{
			tf.addFocusListener (listener);
			tf.addKeyListener (listener);
	
			validBackground = (Color) UIManager.get ("TextField.background");
			validForeground = (Color) UIManager.get ("TextField.foreground");
		} else {
			if ( !is_inner_field_text_field) {
				vc.addFocusListener (listener);
				vc.addKeyListener (listener);
			}

			validBackground = vc.getBackground ();
			validForeground = vc.getForeground ();
		}


		// A plain JComboBox uses this field as its model, so the pick list and the selected item
		// come from the validator; a JCPopupField keeps its own model.
		if ( vc instanceof JComboBox && !(vc instanceof JCPopupField))
			((JComboBox)vc).setModel (this);
	}

	/**
	* Handles the effect of state changes on the underlying 
	* visual component. The method is at the core of the different <I>InvalidPolicy</I> modes which you can set on the field.
	* @see #setInvalidPolicy(int)
	* @see #getInvalidPolicy()
	*/

	protected void processFailure ()
	{
		JCDebug.println("field", "Field.processFailure");

		switch ( invalidPolicy)
		{
			case SHOW_INVALID:
				setStateInvalid ();
				break;
			case RESTORE_DEFAULT:
				setValue (defaultValue);			
				break;
			case RESTORE_PREVIOUS:
				setValue (previousValue);
				break;
			case CLEAR_FIELD:
				setValue (null);
				break;
		}
	}

	/**
	* Removes a <I>ListDataListener</I> from the field.
	*/
	public void removeListDataListener ( ListDataListener listener)
	{
		listenerList.remove (
		listDataListenerClass != null ? listDataListenerClass :
			( listDataListenerClass = 
			classForName ("javax.swing.event.ListDataListener")), 
			listener);
	}


	/**
	* Removes a property change listener from the list of listeners to be 
	* notified when properties of this class change.
	* @param		listener		property change listener to be removed
	*/
	public void removePropertyChangeListener (PropertyChangeListener listener)
	{
		propertyListeners = JCListenerList.remove (propertyListeners, listener);
	}

	/**
	* Removes a value listener from the list of listeners that will be informed
	* when this state object changes.
	*/
	public void removeValueListener (JCValueListener listener)
	{
		valueListeners = JCListenerList.remove ( valueListeners, listener);
	}

	protected void restorePickList ()
	{

		JCComboField widget = vc instanceof JCComboField ?
			(JCComboField)vc : null;

		if ( widget != null) {
			if (widget.isAutoComplete() && widget.isAutoRefinement()
				&& validator != null) 
				widget.restoreOriginalPickList ();
		}
	}
	
	/**
	* Sets whether the bell beeps when an invalid value is entered.
	*/

	protected void setBeepOnInvalid ( boolean flag)
	{
		this.beepOnInvalid = flag;
	}

	/**
	* Sets the cell editor characteristic of a field on/off
	*/

	public void setCellEditor ( boolean flag)
	{
		this.is_cell_editor = flag;
	}

	/**
	* Sets the field up to hold value as the indicated class type.
	* Where missing, the registered <I>JCValidator</I> and <I>JCValueModel</I>
	* for the class are created.
	*/

	public void setClass (Class class_id) 
	{
		JCDebug.println("field", "Field.setClass");

		if ( valueModel != null && valueModel.getValueClass() == class_id)
			return;

		if ( DataPropertiesRegistry.isRegistered (class_id)) 
		{
			if ( valueModel == null) 
				setValueModel ( DataPropertiesRegistry.createValueModel (class_id));
			if ( validator == null) 
				setValidator ( DataPropertiesRegistry.createValidator (class_id));
		}
	}

	/**
	* Applies the colors to the text field, or to the visual component
	* if there is none; null colors fall back to the valid colors.
	*/
	protected void setColors ( Color bg, Color fg)
	{
		Component	component=	null;
		JTextComponent tf = getTextField ();

		component = tf != null ? tf : vc;

		if ( bg == null) bg = validBackground;
		if ( fg == null) fg = validForeground;

		// These flags are set only while this method changes the colors, so color changes from
		// elsewhere can be told apart.
		internalBackgroundChange = true;
		component.setBackground (bg);
		internalBackgroundChange = false;

		internalForegroundChange = true;
		component.setForeground (fg);
		internalForegroundChange = false;
	}

	/**
	* This method allows you to adjust the persistent state of the
	* various data objects that are being tied to and used by the
	* visual component.
	*/

	public void setDataProperties ( DataProperties psh)
	{
		validator=psh.getValidator();

		if ( validator != null && vc instanceof JCPopupField) 
			((JCPopupField)vc).setPopupEditor ( validator.createPopupComponent());

		if ( validator != null)	defaultValue = validator.getDefaultValue();

		if ( psh.getValueModel() != null) {
			if ( valueModel != null) valueModel.removeValueListener(this);
			valueModel=psh.getValueModel();
			valueModel.addValueListener (this);
		}

		// valueModel must not be null here, or a null model in psh with none set before throws
		// NullPointerException.
		if ( vc instanceof JCPopupField) 
			valueModel.addValueListener ( (JCPopupField)vc);
	
		setValueAndReformat ( valueModel.getValue());
		setInvalidInfo (psh.getInvalidInfo());
	}

	public void setEventSource (Object obj)
	{
		event_source = obj;
	}

	/**
	* Changes the invalid background color used by the field.
	* The colors are applied at once if the field is currently invalid.
	*/
	protected void setInvalidBackground ( Color background)
	{
		invalidBackground = background;

		if ( state == INVALID) 
		setColors ( invalidBackground, invalidForeground);
	}

	/**
	* Changes the invalid foreground color used by the field.
	*/
	protected void setInvalidForeground ( Color foreground) {

		invalidForeground = foreground;

		if ( state == INVALID) 
		setColors ( invalidBackground, invalidForeground);
	}
	
	/**
	* Sets the condition of invalidity for a field.
	*/	

	public void setInvalidInfo ( JCInvalidInfo info)
	{
		setBeepOnInvalid ( info.getBeepOnInvalid());
		setInvalidForeground ( info.getInvalidForeground());
		setInvalidBackground ( info.getInvalidBackground());
		setInvalidPolicy ( info.getInvalidPolicy());
	}


	/**
	* Sets the behaviour or a field when an invalid value has been
	* entered into it and the user is trying to commit the
	* invalid value. 
	* @param policy 	One of:
	*			<LI>SHOW_INVALID
	*			<LI>RESTORE_DEFAULT
	*			<LI>RESTORE_PREVIOUS
	*			<LI>CLEAR_FIELD
	*/

	protected void setInvalidPolicy (int policy)
	{
		// The policy is changed only when a validator and model exist; before that the call is
		// ignored without checks.
		if ( invalidPolicy == policy) return;
		if ( validator == null || valueModel == null) return;

		if ( policy != SHOW_INVALID && policy != RESTORE_DEFAULT &&
			 policy != RESTORE_PREVIOUS && policy != CLEAR_FIELD)
				throw new IllegalArgumentException("invalid value for invalidPolicy");

		invalidPolicy = policy;

		if ( this.state != INVALID) return;
		// A field already invalid applies the new policy at once.
		if ( this.state == INVALID) processFailure ();
	}

	/**
	* Sets whether field contents are to be selected when the field gains focus.
	* @see #getSelectOnEnter()
	*/
	public void setSelectOnEnter ( boolean flag) 
	{
		select_on_enter = flag;
	}

	public void setSelectedItem ( Object newp)
	{ 
		if ( newp == null || validator == null) return;
		in_set_selected_item = true;

		boolean is_a_string = validator instanceof JCStringValidator && !(validator instanceof JCIPAddressValidator);
		boolean have_mask = is_a_string && ((JCStringValidator)validator).getMask () != null &&
					((JCStringValidator)validator).getMask ().length () > 0;
		boolean doing_format = true;

		// During completion with a masked string validator the raw pick list item is compared and
		// kept unparsed.
		if ( doing_completion && is_a_string && have_mask) doing_format = false;

		boolean equal =false;

		if ( validator.getPickList() != null) {
			ListModel lm = validator.getPickList();
			Object obj;
	
			for ( int i=0; i < lm.getSize(); i++)
			{
				obj = lm.getElementAt (i);
				// The chosen text is compared with each pick list item, formatted or raw, and a
				// match is replaced by the item's own string.
				equal = doing_format ? newp.equals ( validator.format (obj)) : newp.equals(obj);
				if ( equal ) {
					newp = lm.getElementAt ( i).toString();
					break;
				}
			}
		}

		if ( doing_format && ( !equal || !is_a_string || !have_mask)) {
			Object parsed = null;
			try 
			{
				// The string cast assumes newp is a String at this point; a parse error leaves the
				// value null.
				parsed = validator.parse ( valueModel.getValueClass(), (String)newp);
			} catch (FieldParseException e) {}
			newp = parsed;
		}

		// In auto complete mode the equality check is skipped so the model always receives the
		// value.
		setValue ( newp, !auto_complete_mode);

		if ( !doing_completion && !upDownPressed) 
			restorePickList ();

		upDownPressed=false;

		if ( vc instanceof JComboBox ) {
			JComboBox b = (JComboBox)vc;
			// Opening a popup already open makes the combo refresh it after the value change.
			if ( b.isPopupVisible()) b.setPopupVisible(true);
		}

		in_set_selected_item = false;
	}
	

	protected void setStateInvalid()
	{

		JCDebug.println("field", "Field.setStateInvalid()");

		if ( validator == null || valueModel == null) return;

		if ( this.state == INVALID) return;

		// No beep before addNotify, so setup does not sound the bell.
		if ( okayToBeep && beepOnInvalid) vc.getToolkit().beep();

		setColors ( invalidBackground, invalidForeground);
		int	old_state = this.state;
		// The state changes before the listeners are told, so they read INVALID from getState.
		this.state = INVALID;
	
			/* we send the notification that the state has changed. */
		PropertyChangeEvent	pcev;
		Enumeration		en;
		pcev = new PropertyChangeEvent (
			vc, "state", new Integer(old_state), new Integer(INVALID));
		en =  JCListenerList.elements (propertyListeners);
		while (en.hasMoreElements())
			((PropertyChangeListener) en.nextElement()).propertyChange (pcev);
	}

	/**
	* set the state
	*/

	protected void setStateUnderEdit()
	{
		JCDebug.println("field", "Field.setStateUnderEdit()");
		if ( this.state == INVALID) 
		{
			setColors ( null, null);
		}

		if ( this.state != UNDEREDIT) 
		{
			int	old_state = this.state;
			/* we send the notification that the state has changed. */
			PropertyChangeEvent	pcev;
			Enumeration		en;
			pcev = new PropertyChangeEvent (
				vc, "state", new Integer(old_state), new Integer(UNDEREDIT));
			en =  JCListenerList.elements (propertyListeners);
			while (en.hasMoreElements())
				((PropertyChangeListener) en.nextElement()).propertyChange (pcev);
		} 

		// Listeners here get the event before the state changes, so getState still returns the old
		// state; setStateValid does the same.
		this.state = UNDEREDIT;

	}


	protected void setStateValid()
	{
		JCDebug.println("field", "Field.setStateValid()");

		if ( this.state != VALID) {
			setColors ( null, null);

			int	old_state = this.state;
	
			/* we send the notification that the state has changed. */
			PropertyChangeEvent	pcev;
			Enumeration		en;
			pcev = new PropertyChangeEvent (
				vc, "state", new Integer(old_state), new Integer(VALID));
			en =  JCListenerList.elements (propertyListeners);
			while (en.hasMoreElements())
				((PropertyChangeListener) en.nextElement()).propertyChange (pcev);
	
			this.state = VALID;
		}
	}


	protected void setText ( String text) {

		JCDebug.println("field", "Field.setText: text is \"" + text + "\"");

		//  in case our field is not a JTextComponent...
		JTextComponent tf = getTextField ();

		if ( tf == null) {
			if ( vc instanceof JCLabelField) {

				allow_text_change = true;
				((JCLabelField)vc).setText ( text);
				allow_text_change = false;

			} else if ( vc instanceof JCSpinField) {

				allow_text_change = true;
				((JCSpinField)vc).getRenderer().getComponent((AbstractSpinBox)vc, getValue());
				allow_text_change = false;

				// in case we are a popup component
			} else if ( vc instanceof JCPopupField) {
				((JCPopupField)vc).getRenderer().getListCellRendererComponent
					(new JList<Object>(), text, -1, true, false);
			}
			return;
		}

		allow_text_change = true;

		// Overstrike is switched off while the text is replaced, since setText removes and inserts
		// and overstrike would blank and overwrite instead.
		if ( document.getOverstrike()) {
			document.setOverstrike ( false);
			tf.setText ( text);
			document.setOverstrike (true);
		} 
		else {
			tf.setText ( text);
		}

		allow_text_change = false;
	}

	/**
	* Sets the appropriate validator for the underlying field.
	*/

	public void setValidator ( JCValidator newval) 
	{
		JCDebug.println("field", "Field.setValidator");

		if ( newval != null && newval != validator && vc instanceof JCPopupField) 
			((JCPopupField)vc).setPopupEditor ( newval.createPopupComponent());
		
		// Without a value model any validator is accepted, including null; with one, newval must
		// support its value class and a null newval throws NullPointerException.
		if ( valueModel == null) 
		{

			validator = newval;

			if ( validator != null) defaultValue =	validator.getDefaultValue();
			return;
		}
		else
		{
			/*
			* If we already have a JCValueModel set, let's make sure the
			* candidate JCValidator can work with the JCValueModel and
			* throw an IllegalArgumentException if this not the case
			*/
			if ( !newval.isClassSupported ( valueModel.getValueClass()))
			{
				throw new IllegalArgumentException (
					"Validator being set does not support the current data model"
					);
			}
			else
			{
				validator = newval;
				if ( validator != null) defaultValue = validator.getDefaultValue ();
				setValueAndReformat ( valueModel.getValue());

				if ( vc instanceof JCSpinField) 
					((JCSpinField)vc).checkArrowButtons();
			}
		}
	}

	/**
	* A convenience method for <B>setValue (Object, true)</B>: if the
	* value equals the current one, only the text and state are refreshed;
	* otherwise the value model is updated.
	*/

	public void setValue (Object obj) { 
		setValue ( obj, true);
	}

	/**
	* Sets the value on the <I>JCValueModel</I> object. A <I>valueChanged</I>
	* event will be fired by the value model when it is notified that its
	* value has changed.
	*/

	protected void setValue ( Object obj, boolean check) 
	{ 
		JCDebug.println("field", "Field.setValue: obj is \"" + obj + "\"");

		if ( this.valueModel == null || this.validator == null) 
		{
			JCDebug.println("field", "setValue: null valueModel or validator so we are creating one");

			if ( obj == null) return;

			// With no model or validator the value's class is used to create both from the
			// registry; a null value cannot do that and is dropped.
			setClass ( obj.getClass());
		}

		if ( this.valueModel == null) return;

		Object	value_obj = valueModel.getValue ();

		// When the value has not changed the model is left alone and only the text and state are
		// refreshed, since the model would fire no event.
		if ( check && ( obj == value_obj || ( validator != null && 
				validator.compareValues ( obj, value_obj))))
		{
			internal_text_change = true;

			JTextComponent tf = getTextField ();

			if ( has_focus && validator.hasEditFormat() 
				&& tf != null && tf.isEditable())
				setText ( validator.formatForEdit ( value_obj));
			else
				setText ( validator.format ( value_obj));
			internal_text_change = false;

			if (validator.validate (value_obj))
				setStateValid();
			else
				setStateInvalid();
			return;
		}


		// Changes reach the display through the model, which calls valueChanging and valueChanged
		// back on this field.
		this.valueModel.setValue ( obj, check); 		

	}


	protected void setValueAndReformat ( Object obj)
	{
		JCDebug.println("field", "Field.setValueAndReformat");

		// The model is updated without the equality check, then the text is redrawn from the
		// model, because an unchanged value fires no event.
		setValue ( obj, false);
		valueChanged (null);
	}


	/**
	* Sets a new underlying <I>value model</i> object on the <I>Field</I>
	* object. The new data model argument is tested against the
	* instance of validator that is currently set.
	* <p>
	* If the validator is blank, the <I>DataPropertiesRegistry</I> class
	* is interrogated and if the value class is found in the registry, 
	* the default validator for it is created and set on the <I>Field</I> object. 
	* If no validator is found, no default validator is set. 
	*<p>
	* If a validator exists, the <I>Field</I> will call its <I>isClassSupported</I> method with the value class. If
	* there is no match, the method will throw an <I>IllegalArgumentException</I> exception.
	* @see DataPropertiesRegistry
	* @see JCValidator
	*/

	public void setValueModel ( JCValueModel val) 
	{
		JCDebug.println("field", "Field.setValueModel");

		if ( val == null) return;

		if ( valueModel != null) valueModel.removeValueListener (this);

		Class data_class = val.getValueClass();

		if ( validator != null) {

			if ( !validator.isClassSupported ( data_class)) {
				throw new IllegalArgumentException ("Current validator cannot support the data model");
			}

		} else {

			// The model is set before setValidator so setValidator checks the new validator
			// against it and reformats.
			if ( DataPropertiesRegistry.isRegistered(data_class)) { 
				this.valueModel = val;
				setValidator ( DataPropertiesRegistry.createValidator(data_class));
			}
		}

		// The new model is listened to only after the old one was unhooked, so the field never
		// gets events from two models.
		valueModel = val;
		valueModel.addValueListener (this);

		if ( vc instanceof JCPopupField) 
			valueModel.addValueListener ( (JCPopupField)vc);

		setValueAndReformat ( valueModel.getValue());
	}

	/**
	* Invoked by our <I>TextFieldDocument</I> when the cursor moves, so that
	* the validator can reset the cursor position to a more meaningful one.
	*/

	public void textCursorMoveBegin ( TextCursorEvent ev) 
	{
		JCDebug.println("field", "Field.textCursorMoveBegin");
		if ( validator != null)
		{
			validator.setCursor ( ev);
		}
	}


	/**
	* Invoked by our <I>TextFieldDocument</I> when a user edit action
	* modifies the current text displayed by the visual component.
	*/
	public void textValueChangeBegin ( TextEvent tev) 
	{
		if ( validator == null || valueModel == null) return;

		JCDebug.println("field", "Field.textValueChangeBegin()");

		// Text set by the field itself is not checked or refused by the validator.
		if ( internal_text_change) return;

		if ( validator != null)
		{
			validator.changeText ( tev);
		}

		// The beep sounds only after addNotify, when beepOnInvalid is set and the validator
		// refused the edit.
		if ( !tev.getAllowChange() && beepOnInvalid && okayToBeep) {
			JCDebug.println("field", "\tgenerating beep");
			vc.getToolkit().beep ();
		}
	}

	/**
	* Called when a text change has ended.
	*/

	public void textValueChangeEnd ( TextEvent tev)
	{
		if ( internal_text_change) return;
	}

	protected void turnOffAutoCompleteMode () 
	{
		JTextComponent	tf = getTextField ();

		if ( auto_complete_mode && tf != null) {
		
			// The completed suffix is unselected, leaving the caret where it was, before
			// completion is turned off.
			tf.setSelectionStart (tf.getCaretPosition());
			tf.setSelectionEnd (tf.getCaretPosition());

		}

		restorePickList ();
		auto_complete_mode = false;
	}

	/**
	* Valued bound changed event
	*/ 


	public void valueChanged (JCValueEvent ev)
	{
		Object 	tmp_obj;
		JCDebug.print("field", "Field.valueChanged:");

		if ( ev != null)
			fireValueChangedEvent (new JCValueEvent ( vc,
				ev.getOldValue (), ev.getNewValue()));
			
		Object	newval = null;

		// A null event means redraw from the model's current value; no listeners are told and
		// previousValue is kept.
		tmp_obj = ( ev == null ? valueModel.getValue() : ev.getNewValue ());

		/* save for a later (possible) restoration of value */
		if ( ev != null) previousValue = ev.getOldValue ();

		// internal_text_change makes the document skip validator checks for this text, since it
		// comes from the model and not the user.
		internal_text_change = true;

		int position = 0, start = 0, end = 0, length = 0;

		JTextComponent tf = getTextField ();

		if ( tf != null) {
			start = tf.getSelectionStart ();
			end = tf.getSelectionEnd ();
			length = tf.getText ().length(); 
		}

		if ( validator != null)
		{
			if ( has_focus && validator.hasEditFormat() 
				&& tf != null && tf.isEditable())
				setText ( validator.formatForEdit ( tmp_obj));
			else
				setText ( validator.format ( tmp_obj));
		}

		if ( tf != null ) {

			// attempt to maintain the cursor position
			if ( length == tf.getText().length() && !auto_complete_mode) 
			{
				if ( start == end && start == position)
					tf.setCaretPosition ( position );
			else
				tf.select( start, end );
			}
		}
		internal_text_change = false;

		if ( vc instanceof JCSpinField) 
			((JCSpinField)vc).checkArrowButtons();
	}

	/**
	* Called before value is changing
	*/

	public void valueChanging ( JCValueEvent ev) 
	{
		JCDebug.print("field", "Field.valueChanging:");

		if ( ev != null) {	

			JCValueEvent jc = new JCValueEvent (vc, ev.getOldValue(), ev.getNewValue () );

			fireValueChangingEvent ( jc);

			// A listener refused the change: the model event is refused as well and the display is
			// redrawn from the unchanged model.
			if ( !jc.getAllowChange()) {
				ev.setAllowChange ( false);
				valueChanged (null);
				return;
			} else if ( jc.getNewValue() != ev.getNewValue())
				ev.setNewValue ( jc.getNewValue());
		}

		Object	newval;
		boolean	valid;

		Object	oldval = ev.getOldValue ();


		newval = ev.getNewValue ();

		/* let's ask the value object to validate the incoming
		* value before we process it */

		if (  validator != null)
		{
			valid = validator.validate (newval);
			JCDebug.println("field", new StringBuffer ("\tvalue valid is ").append(valid).toString());

		} else {

			JCDebug.println("field", "\tvalue is NOT valid -- validator null");
			valid = false;

		}

		if ( valid) 
		{
			if ( valueModel != null && validator != null 
				&& newval != oldval )
				ev.setNewValue ( validator.copyValue ( newval));
	
			setStateValid();
		} 
		else
		{
			switch (invalidPolicy)
			{
				case SHOW_INVALID:
					setStateInvalid();
					break;
				case RESTORE_DEFAULT:
					newval = defaultValue;			
					break;
				case RESTORE_PREVIOUS:
					// Restoring the previous value works only if that value is valid and differs
					// from the rejected one; otherwise the field stays invalid.
					newval = ev.getOldValue ();
					if ( valueModel == null || validator == null ||
						 !validator.validate (newval) ||
						ev.getNewValue () == oldval)
					{
						setStateInvalid();
					}
					else
					{
						newval = validator.copyValue ( newval);
					}
					break;
				case CLEAR_FIELD:
					newval = null;
					// A null value is valid only if the validator allows it; otherwise clearing
					// still leaves the field marked invalid.
					if ( validator.validate (newval)) 
						setStateValid();
					else
						setStateInvalid();
					break;
			}

			// For RESTORE_DEFAULT the state is left unchanged here; it is settled when the default
			// value is shown.
			ev.setNewValue ( newval);
		}
	}

	private void writeObject (ObjectOutputStream s) throws IOException
	{
		s.defaultWriteObject();
	}



	/*
	* This class Handles all the events that we use internally.
	*/ 

	class Listeners implements FocusListener, KeyListener, Serializable
	{

		/**
		* The focus has been received by our text field.
		*/
		public void focusGained (FocusEvent ev) 
		{
			JCDebug.println("field", "Field.focusGained()");

			// A cell editor handles focus elsewhere, so focus changes here do nothing.
			if ( is_cell_editor) return;

			Field.this.has_focus=true;

			if ( validator == null || valueModel == null) return; 

			JTextComponent tf = getTextField ();
			if ( tf == null) return;
			if ( !tf.isEditable()) return;

			// On focus the edit format is shown, except for an invalid field, whose text is kept
			// so the user can correct it.
			if (validator.hasEditFormat() && state != INVALID)
			{
				internal_text_change = true;

				setText ( validator.formatForEdit(valueModel.getValue()));

				internal_text_change = false;
			}

			if ( select_on_enter) {
				tf.setSelectionStart ( 0);
				tf.setSelectionEnd ( tf.getText().length());
			}
		}
	
		/*
		* This method commits the edit if the field is under edit.
		*/
		public void focusLost (FocusEvent ev) 
		{
			JCDebug.println("field", "Field.FocusLost");

			if ( is_cell_editor) return;

			Field.this.has_focus=false;

			if ( validator == null || valueModel == null) return; 

			/* if we are under edit, we simulate a commit action,
			* when the focus is removed */
			if ( state == UNDEREDIT)
			{
				JCDebug.println("field", "\tfield under edit");	
				// Losing focus while editing commits the edit.
				commitEdit (ev);
			}
			else if ( state != INVALID && 
				validator != null && validator.hasEditFormat())
			{
				JCDebug.println("field", "\tfield NOT under edit 1: state is VALID");	
				// A valid field with an edit format is redrawn in the display format.
				setValue ( valueModel.getValue ());
			} else
			{
				JCDebug.print("field", "\tfield NOT under edit 2: state is ");	
				JCDebug.println("field", (state == VALID ? "VALID" : "INVALID"));	
			}
		}

		public void keyPressed(KeyEvent ev) 
		{
			Object 	tmp_obj=null;
			Object	value_obj; 
			boolean	cancel=false;

			if ( validator == null || valueModel == null) return; 

			value_obj = valueModel.getValue (); 

			JTextComponent	tf = getTextField ();

			// tf is null for a read-only field, so its text is logged only when
			// present.
			JCDebug.println("field", "keyPressed("+ ev.getKeyCode() + ") and \"" +
		(tf == null ? null : tf.getText()) + "\" is in the box");

			if ( vc instanceof JCPopupField) {

				if ( ((JCPopupField)vc).isPopupVisible())  {
					if ( ((JCPopupField)vc).getPopupEditor() == null) return;
					// An open popup editor gets the key first, and a key it handles goes no
					// further.
					if ( ((JCPopupField)vc).getPopupEditor().processKeyEvent(ev)) return;
				}

			}

			JComboBox combo = vc instanceof JComboBox ? (JComboBox)vc : null; 

			switch ( ev.getKeyCode ()) 
			{
				case KeyEvent.VK_ENTER:
					commitEdit(ev);
					ev.consume();

					return;		

				case KeyEvent.VK_ESCAPE:

					// Escape first closes an open combo popup; only a second Escape cancels the
					// edit.
					if ( combo != null && combo.isPopupVisible()) {
						combo.setPopupVisible(false);
						ev.consume();
						return;
					}

					cancel =true;

					if ( state == UNDEREDIT || state == INVALID) {

						int old_state= state;

						/* we send the notification that the state has changed. */
						PropertyChangeEvent	pcev;
						Enumeration		en;
						pcev = new PropertyChangeEvent ( vc, "state",
							new Integer(old_state), new Integer(VALID));
						en =  JCListenerList.elements (propertyListeners);
						while (en.hasMoreElements())
						((PropertyChangeListener) en.nextElement()).propertyChange (pcev);

						// Cancelling returns to VALID and shows the model's value again,
						// discarding the typed text.
						setColors ( null, null);
						state = VALID;

						tmp_obj = value_obj;
						if ( tmp_obj == null) setValue ( null);

						ev.consume();
					}

					break;

				case	KeyEvent.VK_UP:
				case	KeyEvent.VK_DOWN:

					// Up and down only mark the key so the pick list is not restored when the
					// combo changes its item.
					upDownPressed=true;

					return;

				default:

					// Any other key starts editing before the document sees the character.
					if ( state != UNDEREDIT) setStateUnderEdit();

					break;
	
			}
	
			if ( tmp_obj != null)
			{
				setValue ( tmp_obj);
			}

			if ( tf != null && cancel && select_on_enter) {
				tf.setSelectionStart ( 0);
				tf.setSelectionEnd ( tf.getText().length());
			}
		}

		public void keyReleased(KeyEvent ev) {}
		public void keyTyped	(KeyEvent ev) {}
	} 

	/**
	* Utility container class for holding <I>Field</I> bounded text contents.
	* This class is not used directly unless you design a specialized
	* field. 
	*/

	public class TextFieldContent implements AbstractDocument.Content, Serializable
	{
		protected	boolean		overstrike=false;
		private		int		data_length;
		private		final char[]	empty	= new char[0];
		private		char[]		data;
		public transient	Vector			marks;

		public TextFieldContent() 
		{
			this(10);
		}

		public TextFieldContent(int initialLength) 
		{
			if (initialLength < 1) initialLength=1;

			data = new char[initialLength];

			// The content always keeps a trailing newline, so an empty document has length 1;
			// insertString rejects offsets at or past data_length and remove rejects ranges
			// reaching it, so that newline can never be removed or written past.
			data[0] = '\n';
			data_length = 1;
		}

		public Position createPosition ( int offset) throws BadLocationException 
		{
			if (marks == null) marks = new Vector();
			return new ContentPosition(offset, this);
		}

		public void getChars (int where, int len, Segment txt)
				throws BadLocationException 
		{
			if (where + len > data_length) 
			{
				throw new BadLocationException ( "Invalid location", data_length);
			}
			txt.array = data;
			txt.offset = where;
			txt.count = len;
		}

		/**
		* Getter for overstrike
		*/ 
		public boolean getOverstrike () 
		{
			return overstrike;
		}

		/**
		* Returns the text in the given range.
		*/

		public String getString(int where, int len) throws BadLocationException 
		{
			if (where + len > data_length) 
			{
				throw new BadLocationException ( "Invalid range", data_length);
			}
			return new String (data, where, len);
		}

		public UndoableEdit insertString ( int where, String str) 
			throws BadLocationException 
		{
			if (where >= data_length) 
			{
				throw new BadLocationException ( "Invalid location", data_length);
			}
			char[] chars = str.toCharArray ();

			// In overstrike mode characters are written over existing ones rather than shifting
			// them, except at the trailing newline, where there is nothing to overwrite and the
			// text is inserted.
			if ( overstrike && where != data_length-1) {
				replaceRange ( where, chars, 0, chars.length);
			} 
			else
			{
				insertText ( where, 0, chars, 0, chars.length);
				if (marks != null) updateMarksForInsert(where, str.length());
			}

			return null;
		}

		public void insertText ( int where, int nDel, 
				char[] chars, int start, int nAdd) 
		{
			int nShift	= nAdd - nDel;
			int start_next	= where + nDel;
			int nChunk	= data_length - start_next;
			int new_start	= start_next + nShift;

			// The buffer grows before the new length reaches its capacity, so one spare slot
			// always remains. Example: capacity 10, length 8 and 3 chars added gives 11 >= 10, so
			// a new array of max(20, 11) = 20 is made.
			if ((data_length + nShift) >= data.length) 
			{
				// need to grow
				char[] nd = new char[Math.max((data.length * 2), data_length + nShift)];
				// When growing, the three copies rebuild the text into the new array: the head,
				// the inserted chars, then the tail shifted by nShift.
				System.arraycopy(data, 0, nd, 0, where);
				System.arraycopy(chars, start, nd, where, nAdd);
				System.arraycopy(data, start_next, nd, new_start, nChunk);
				data = nd;
			} 
			else 
			{
				// fits in current buffer
				System.arraycopy(data, start_next, data, new_start, nChunk);     
				System.arraycopy(chars, start, data, where, nAdd);
			}
			data_length += nShift;
		}

		public int length() 
		{
			return data_length;
		}

		public UndoableEdit remove ( int where, int nDel) throws BadLocationException 
		{
			if (where + nDel >= data_length) 
				throw new BadLocationException ( "Invalid range", data_length);

			if ( overstrike)
			{
				// In overstrike mode a removal blanks the range with spaces instead of shortening
				// the text, so the positions of a masked layout stay fixed.
				char[] blank = new char[nDel];
				for (int i=0; i < blank.length; i++) blank[i]=' ';
	
				replaceRange ( where, blank, 0, nDel);
	
				return null;
			}
	
			// The result is discarded; the call only raises BadLocationException for an
			// out-of-range request before anything is changed.
			getString(where, nDel);
	
			insertText ( where, nDel, empty, 0, 0);
			if (marks != null) updateMarksForRemove(where, nDel);

			return null;
		}

		protected void replaceRange ( int where, 
				char[] str, int st, int len)
		{
			// Overwrites in place without changing data_length or moving marks; the caller must
			// keep where + len inside the current text.
			System.arraycopy ( str, st, data, where, len);
		}

		/**
		* Sets to overstrike
		*/
		public void setOverstrike (boolean mode) 
		{
			this.overstrike = mode;
		}

		/**
		* Shifts the marks at or after the insertion offset and drops
		* unused ones.
		*/
		synchronized void updateMarksForInsert(int offs, int length) 
		{
			// An insert at offset 0 leaves marks at 0 in place, so a position at the start of the
			// document stays at the start.
			if (offs == 0) offs = 1;

				int n = marks.size();
			for (int i = 0; i < n; i++) 
			{
				PositionEntry next = (PositionEntry) marks.elementAt(i);

				if ( next.unused) 
				{
					// Entries whose positions were finalized are dropped here; i and n step back
					// so the element shifted into slot i is not skipped.
					marks.removeElementAt(i);
					i -= 1;
					n -= 1;
				}
				else if ( next.offset >= offs) 
					next.offset += length;
				
			}
		}

		/**
		* Moves the marks affected by a removal and drops unused ones.
		*/
		synchronized void updateMarksForRemove ( int where, int nDel) 
		{
			int n = marks.size();
			for (int i = 0; i < n; i++) 
			{
				PositionEntry next = (PositionEntry) marks.elementAt(i);
				if ( next.unused) 
				{
					marks.removeElementAt(i);
					i -= 1;
					n -= 1;
				}
				else if ( next.offset >= where + nDel) 
					next.offset -= nDel;
				else if ( next.offset >= where) 
					next.offset = where;
			}
		}
	}

	/**
	* Our implementation of a document class
	*/

	static class TextFieldDocument extends PlainDocument implements CaretListener {

		private	final	Field	owner;
		protected	SelectedItem	selected;
		protected	int		currentCursorPosition;
		protected	int		lastCursorPosition;

		public	TextFieldDocument ( Field owner, AbstractDocument.Content c) {
			super ( c);
			this.owner		=	owner;
			this.selected		=	null;
			this.currentCursorPosition=	0;
			this.lastCursorPosition	=	0;

			JTextComponent tf = owner.getTextField ();

			tf.addCaretListener ( this);
			currentCursorPosition=tf.getCaretPosition ();
		}

		public	void	caretUpdate ( CaretEvent ev) {
			lastCursorPosition   = currentCursorPosition;
			currentCursorPosition= ev.getDot();

			JTextComponent tf = owner.getTextField ();

			JCDebug.print("field", "TextFieldDocument.caretUpdate:");
			JCDebug.print("field", " Last cursor position: " + lastCursorPosition );
			JCDebug.println("field", " New cursor position: " + currentCursorPosition );

			TextCursorEvent	impl = new TextCursorEvent ( lastCursorPosition, currentCursorPosition);
			owner.textCursorMoveBegin ( impl);

			// In overstrike mode the validator may move the cursor to a better spot; the caret is
			// moved only when it chose a different position.
			if ( getOverstrike() && impl.getNewPosition () != currentCursorPosition ) {
				/* we need to restore the cursor position appropriately */

				(tf.getCaret()).setDot ( impl.getNewPosition ());
			}  
		} 


		protected	void	doAutoCompleteSelection ( JTextField tf, JCComboField widget) {

			/* only select the relevant auto completion text if we are 
			* in auto_complete mode with auto append and if
			* the selected item is in fact valid
			*/
			if ( owner.auto_complete_mode && tf != null && widget != null &&
				widget.isAutoAppend() 
				&& selected != null && selected.start_pos < selected.end_pos ) {

				/* auto completion only runs with a JCStringValidator */
				JCStringValidator	aValidator = (JCStringValidator)owner.validator;
				String			fmt   = tf.getText();

				if ( getOverstrike()) {

					int	formatted_pos = aValidator.getLastValidInputCharPosition ( 
							aValidator.format(this.selected.parsed));

					int	last_input_pos= aValidator.getLastValidInputCharPosition ( fmt);

					// In overstrike mode, when the completed item reaches past what was typed, the
					// caret jumps to the next input position instead of selecting the appended
					// text.
					if ( formatted_pos >= last_input_pos) {

						int new_pos = 
						   aValidator.getNextCursorPosition ( last_input_pos, true);

						(tf.getCaret()).setDot ( new_pos);

						return;
					}
				}

				if ( fmt != null && selected.end_pos <= fmt.length())
					tf.select ( this.selected.start_pos, this.selected.end_pos);
			} 
		}

		/* this method performs completion of the autocomplete type between mode
		* on text fields 
		*/

		protected	void	doCompletion ( JCComboField widget, String str, int end_pos_full) {

			Object	matched_obj = null;

			String		parsed = null;

			if ( getOverstrike() ) {

				try {
					matched_obj = owner.validator.parse ( owner.valueModel.getValueClass(), str);
				} catch (FieldParseException e) {}

				parsed = null == matched_obj ? null : matched_obj.toString();
			}

			this.selected	 = null;
			DefaultListModel	list = null;

			if ( widget.isAutoRefinement()) {

				list	= new	JCListModel ();

				// initial list to test against starts from index 0 (includes pick list)
				SelectedItem sele = getPickListCompletion ( widget, str, parsed, 0, end_pos_full);

				// Every pick list match is collected in list order; the first match becomes the
				// selected item.
				while ( sele != null) {

					if ( this.selected == null) this.selected = sele;
					list.addElement( sele.item);

					// next call start at the next index 
					sele = getPickListCompletion ( widget, str, parsed, sele.index +1, end_pos_full);
				}

				int count= list.getSize ();

				String lookfor = null;

				/* the typed text is appended to the list unless it matches the
				   first completion */ 
				if ( getOverstrike () && parsed != null) {
					lookfor	= parsed.length() == 0 ? null : parsed;
				} else {
					lookfor	= str == null ? null : str.length() == 0 ? null : str;
				}

				/* insert at the end if greater has not been yet set */
				if ( this.selected == null || !(lookfor == null) && ! lookfor.equals (this.selected.item)) 
					list.addElement   ( lookfor);

				count = list.getSize (); 

				/* It may happen that we have no suitable matches for the incoming
				*  in this case, we should (could) then set selected to be 
				*  the last item of the list if it is not blank
				*/
				if ( this.selected == null && count > 0)
					this.selected = new TextFieldDocument.SelectedItem ( list.getElementAt(count-1), 0);

			} else {
				this.selected  = getPickListCompletion ( widget, str, parsed, 0,  end_pos_full);
			}

			String text = ( this.selected == null ? null : owner.validator.format(this.selected.item));
	
			if ( this.selected != null && text != null ) {

				// In overstrike mode the completed selection starts at the edit end position
				// rather than after the typed text, since mask characters count toward the length.
				selected.start_pos = getOverstrike () ? end_pos_full : str.length ();
				selected.end_pos   = text.length(); 

				if ( selected.prefix_length > 0) selected.end_pos -= selected.prefix_length;
				// end_pos is kept at least equal to start_pos so the later selection range is
				// never reversed.
				selected.end_pos = Math.max ( selected.start_pos, selected.end_pos);
				selected.parsed  = parsed;

				// doing_completion stops the value and contents events and the normal insert while
				// the combo is being set to the completed item.
				owner.doing_completion =	true;

				if ( null != list) widget.setTemporaryPickList (list);

				/* we setup the autosuggest before we set the actual item */
				if ( widget.isAutoSuggest()) {
					// The popup is hidden and shown again so it resizes to the new temporary list.
					if ( widget.isAutoRefinement()) {
						widget.setPopupVisible (false);
					}
					widget.setPopupVisible ( true);
				}

				widget.setSelectedItem ( selected.item);

				if ( widget.isPopupVisible() || widget.isAutoSuggest()) 
					widget.setPopupVisible ( true);

				owner.doing_completion =	false;
			}
		}

		/**
		* Returns the longest prefix of the combo's prefix list that
		* str starts with, or null if there is none.
		*/

		protected	String	getMatchedPrefix ( JCComboField combo, String str) {

			int	found_prefix_len	= 0;
			int	found_index		= -1;

			String[]	list = combo.getPrefixList();

			if ( list != null) {

				// let's search for the longest prefix

				String prefix;
				int len;

				for ( int i=0; i < list.length; i++) {
				
					prefix = list[i];
					if ( prefix == null || prefix.length() == 0) continue;

					len = prefix.length ();


					// Only the longest matching prefix is kept. Example: prefixes "a" and "ab"
					// with text "abc" return "ab".
					if ( str.startsWith ( prefix) && len > found_prefix_len) {
						found_prefix_len 	= len;
						found_index 		= i;
					}
				}
			}

			if ( found_prefix_len > 0) { 
					return list[found_index];
			} else {
					return null;
			}
		}
		public boolean getOverstrike () 
		{
			return ((TextFieldContent)getContent()).getOverstrike();
		}

		// Returns the first pick list item from index idx on that starts
		// with the typed (or, in overstrike mode, parsed) text.

		protected	SelectedItem
			getPickListCompletion ( JCComboField combo, String str, String parsed, 
						int idx, int end_pos_full) {
				
			JCDebug.println ( "Field.getPickListCompletion: " +
				"string is:" + str + " parsed is:" + parsed);

			String		text=null;
			String		compare;

			boolean		refinmnt;
			boolean		hit;

			String		prefix	= null;
			int		l_plen=0;

			if ( owner.validator == null || owner.validator.getPickList() == null 
					|| str == null || idx < 0 ) return null;

			refinmnt = combo.isAutoRefinement ();

			ListModel list	= refinmnt ? 
					combo.getOriginalPickList () : owner.validator.getPickList ();

			compare = getOverstrike () ? parsed : str;

			Object	obj;

			JCDebug.println ( "\tCompare is:" + (compare == null ? "null": compare) +
				" length:" + (compare == null ? 0 : compare.length()));
			
			if ( list == null || compare == null ) return null;
			
			for ( int i=idx;i<list.getSize();i++) {
				
				obj	= list.getElementAt (i); 
				text    = obj.toString();

				if ( text == null || text.length () <= 0)	continue;

				/* special case: the expected is empty */
				if ( compare.length () == 0	) return new SelectedItem ( obj, i);
				
				prefix	= getMatchedPrefix ( combo, text);
				hit	= false;

				// If the item starts with a known prefix, the typed text is matched after that
				// prefix, and the prefix length is returned with the item.
				if ( prefix == null || prefix.length() == 0) {
					hit     = text.startsWith (compare);
					l_plen	= 0;
				}
				else {
					l_plen	= prefix.length ();
					StringBuffer buf = new StringBuffer (prefix); 
					buf.append (compare);
					hit     = text.startsWith (buf.toString());
				}

				if ( !hit) continue;
	
				return l_plen > 0 ? new SelectedItem ( obj, i, l_plen) : new SelectedItem ( obj, i);

			}

			return null;
		}	


		public void insertString ( int offset_position, 
			String text, AttributeSet attributes) throws BadLocationException 
		{
			if ( owner.validator == null || owner.valueModel == null) return; 
			if ( owner.in_contents_change) return;

			JCDebug.print ("field", "TextFieldDocument.insertString: \""+ text  + "\" ");
			JCDebug.print ("field", "at offset " + offset_position );

			JTextField tf 	= owner.getTextField (); 

			String	fmt = tf.getText ();
			int	len = fmt  == null ? 0 : fmt.length (); 

			// A string validator with a non-empty mask switches the content into overstrike so
			// typing fills the mask in place.
			if ( owner.validator instanceof JCStringValidator 
				&& ((JCStringValidator)owner.validator).getMask () != null
				&& ((JCStringValidator)owner.validator).getMask().length() > 0) {
				setOverstrike (true);
			}

			int		posmark = 0;
			Caret		caret 	= tf.getCaret ();	
			int		dot 	= Math.min ( caret.getDot(),caret.getMark ());
			int		markdot = Math.max ( caret.getDot(),caret.getMark ());
			int		first_cursor_pos = owner.validator.getFirstValidCursorPosition();

			/* keep the insertion point at or after the first valid cursor position */ 
			if ( dot < first_cursor_pos) dot = first_cursor_pos;

			TextEvent impl = new TextEvent ( tf.getText (), dot, markdot, text, false);
			// The validator may change the text, the start position or refuse the change through
			// the event; everything after reads these back from impl.
			owner.textValueChangeBegin ( impl);

			/* and finally it checks the allow_change flag */
			boolean allow_change = impl.getAllowChange ();

			String	selected_text = tf.getSelectedText();

			/* remove the selected text before inserting */
			if (  allow_change && selected_text != null 
				&& selected_text.length () != 0) 
			{
				try {
					remove (impl.getStartPosition(), selected_text.length());
				}catch (BadLocationException e) {}
			}	


			/* let's make sure dot is where we want it */ 

			caret.setDot (impl.getStartPosition ());

			// During completion the normal insert is skipped; the completed text is inserted below
			// instead, so it is not inserted twice.
			if ( allow_change && !owner.doing_completion) {
				super.insertString ( caret.getDot(), 
					impl.getText(), attributes);
			}

			// A JComboBox that is not a JCComboField gets no widget here, so auto completion
			// is used only with a JCComboField.
			JCComboField widget = owner.vc instanceof JCComboField ? (JCComboField)owner.vc : null;

			owner.calcAutoCompleteMode ( widget);

			if ( owner.auto_complete_mode && allow_change ) {

				if ( !owner.doing_completion ) {

					// A text change caused by setSelectedItem must not start another completion,
					// or completion would recurse.
					if ( owner.in_set_selected_item) return;

					fmt = tf.getText ();

					if ( fmt != null && fmt.length() != 0)
						doCompletion ( widget, fmt, impl.getEndPosition ());

				} else {

					String string = impl.getText (); 

					/*	the following code is necessary to correct the cursor
						position in case the piece of string we currently have
						is in fact several characters down the mark
					*/ 
					if ( getOverstrike() && selected != null) {
						if ( !widget.isAutoAppend()) string = selected.parsed;
						else 			     string = selected.item.toString ();
					}

					if ( string != null ) {

						if ( selected != null && selected.prefix_length > 0 
							&&  string.length() >= selected.prefix_length) { 

							// The matched prefix is already in the field, so only the text after
							// it is inserted.
							string = string.substring ( selected.prefix_length);

						}

						/* get string in its formatted form */

						if ( getOverstrike() && selected != null) 
							string=owner.validator.format (string);

						if ( !widget.isAutoAppend() && selected != null) { 
							if ( !getOverstrike ()) {
								// Without auto append only the typed part, up to start_pos, is
								// inserted, so no suggested characters are added.
								if ( string.length () >= selected.start_pos)
								super.insertString ( caret.getDot(), 
								    string.substring(0, selected.start_pos),attributes);
							} else {
								super.insertString ( caret.getDot(), string,attributes);
								(tf.getCaret ()).setDot ( selected.start_pos);
							}
						} else {
							super.insertString ( caret.getDot(), string,attributes);
						}
					}

					doAutoCompleteSelection ( tf, widget);

					owner.setStateUnderEdit ();
				}
			}

		}

		public void remove ( int offset, int length) throws BadLocationException 
		{ 
			if ( owner.validator == null || owner.valueModel == null) return; 
			if ( owner.in_contents_change) return;

			JCDebug.print ("field", "TextFieldDocument.remove:");
			JCDebug.print ("field", " offset " + offset );
			JCDebug.println ("field", " length " + length);

			JTextComponent 	tf = owner.getTextField ();
			String			text = (tf == null ? null :tf.getText ());
			int				fmt_length = text == null ? 0 : text.length();

			TextEvent impl = new TextEvent ( tf.getText (), offset, offset+length, "", true);

			owner.textValueChangeBegin ( impl);

			if ( !impl.getAllowChange ()) return;

			String str   = impl.getText ();
			int	 str_len=  str == null ? 0 : str.length ();

			/* in overstrike mode the removed range is overwritten with
			* the replacement text supplied by the validator
			*/
			if ( getOverstrike()) {

				// In overstrike mode the removed range is not deleted: the validator's replacement
				// text is written over it from the start position.
				tf.setCaretPosition (impl.getStartPosition ());

				/* workaround stuff to handle cursor position in case it changed */
				int cursor = tf.getCaretPosition ();
				int trim	= 0;

				// When the caret sits past the removal offset, the part of the replacement before
				// the caret is cut off. Example: offset 2, caret 5, replacement of 4 chars leaves
				// trim 3 and only the last char is written.
				if ( offset < cursor ) { 
					if ( str != null && str_len >= 1) {
						trim = cursor - offset;
						str = str.substring	(trim);
					}
				}

				super.insertString ( cursor, str, null);

				/* Once the string has been inserted, manually reset cursor where
				* we should be.
				*/ 
				(tf.getCaret()).setDot ( (impl.getStartPosition () + trim));

			} else {
				super.remove ( offset, length);
			}

			JCComboField widget = owner.vc instanceof JCComboField ? (JCComboField)owner.vc : null;

			owner.calcAutoCompleteMode ( widget);

			if ( owner.auto_complete_mode && impl.getAllowChange ()) {
			  if ( !owner.in_set_selected_item) {
				JCStringValidator	aValidator = (JCStringValidator)owner.validator;
				int			end_pos_full = offset+length;

				String fmt = tf == null ? null : tf.getText ();
				fmt_length = fmt == null ? 0 : fmt.length ();

				int caretpos = (tf.getCaret()).getDot ();

				int 	last_pos_input=aValidator.getLastValidInputCharPosition ( fmt);

				// After a deletion completion runs again only if the text or refinement mode gives
				// something to match and the selection no longer matches the removed range, so a
				// deletion of the completed suffix is not completed again at once.
				if ( ( fmt_length > 0 || widget.isAutoRefinement()) && !owner.doing_completion
					&& ( caretpos < last_pos_input || widget.isAutoRefinement())
					&& selected != null && ( 
					(selected.start_pos != offset) || ( selected.end_pos != end_pos_full ))) {

					doCompletion ( widget, fmt, caretpos);
				}
			  }
			}
		} 

		/**
		* Setter for overstrike
		*/ 
		public void setOverstrike (boolean mode) 
		{
			((TextFieldContent)getContent()).setOverstrike (mode);
		}
	
		public class SelectedItem {

			public	int	prefix_length	= -1;
			public	Object	item	= null;
			public	String	parsed	= null;
			public	int	index	= -1;

			// text range selected by the auto completion
			public	int	start_pos=0, end_pos=0;

			SelectedItem (Object obj, int index) {
		
				this.item	= obj;
				this.index	= index;
			}

			SelectedItem (Object obj, int index, int prefix_length) {
		
				this.item	= obj;
				this.index	= index;
				this.prefix_length=prefix_length;
			}

		}
	}

	/*
	 * Offset record of a position; flagged unused once its position is
	 * finalized so the content can drop it.
	 */
	final class PositionEntry
	{
		int		offset;
		boolean	unused;

		PositionEntry(int offset)
		{
			this.offset = offset;
		}
	}

	/*
	 * Position backed by a PositionEntry registered in the content's marks.
	 */
	final class ContentPosition implements Position 
	{

		PositionEntry	rec;

		ContentPosition(int offset, TextFieldContent content) 
		{
			rec = new PositionEntry(offset);
			content.marks.addElement(rec);
		}

		/**
		 * Entries are only flagged here and dropped later during the next mark update.
		 */
		protected void finalize() throws Throwable 
		{
			// schedule me for deletion...
			rec.unused = true;
		}

		public int getOffset() 
		{
			return rec.offset;
		}

		public String toString() 
		{
			return Integer.toString(getOffset());
		}
	}

}
