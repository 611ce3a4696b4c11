/*
 * Builds a property editor for a host print session bean, with two radio buttons and a card panel
 * holding one DataPanelHPrintSession per session type. It is fed either a live bean through
 * setObject or a Properties set through setProperties; both read the current session type, select
 * the matching button and show its card. Choosing a button writes the new type to the bean by
 * reflection, or into the Properties when no bean is set, and updates the remembered types.
 * setData and getProperties then act only on the panel for the current type.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.gui.HCheckboxGroup;
import com.ibm.eNetwork.HOD.common.gui.HPanel;
import com.ibm.eNetwork.HOD.common.gui.HRadioButton;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Properties;

public class HostPrintSessionCustomizer extends HODCustomizer implements ItemListener, KeyListener
{
	protected Environment env = Environment.createEnvironment();

	private CardLayout cardLayout = new CardLayout();

	protected HPanel dataPanel = new HPanel();

	protected HPanel checkboxPanel;
	private HCheckboxGroup checkboxGroup = new HCheckboxGroup();

	/**
	 * Built in a field initializer, so env above must stay declared first; the 5250 button is
	 * created in the constructor instead.
	 */
	protected HRadioButton cb3270p = new HRadioButton(env.nls("KEY_3270_PRT"), checkboxGroup, false);

	protected HRadioButton cb5250p;

	protected DataPanelHPrintSession dp3270p;
	protected DataPanelHPrintSession dp5250p;

	protected String sessionType;

	/**
	 * Passed as the old value when the session type is pushed to the bean through
	 * BeanUtil.invokeSetMethod.
	 */
	private String previousSessionType;

	private Hashtable beanSetMethods;

	/**
	 * Either object or properties is the source of truth: itemStateChanged and getProperties use
	 * properties only while object is null.
	 */
	protected Object object;

	protected Properties properties;

	public HostPrintSessionCustomizer()
	{
		cb3270p.addKeyListener(this);

		cb5250p = new HRadioButton(env.nls("KEY_5250_PRT"), checkboxGroup, false);

		cb5250p.addKeyListener(this);

		// The codes "5" and "6" given to the two panels are the same literals itemStateChanged
		// writes and getProperties switches on.
		dp3270p = new DataPanelHPrintSession(env.nls("KEY_3270_PRT"), "5", env, null, true);	// Creates a DataPanelHPrintSession

		dp3270p.addKeyListener(this);

		dp5250p = new DataPanelHPrintSession(env.nls("KEY_5250_PRT"), "6", env, null, true);	// Creates a DataPanelHPrintSession

		dp5250p.addKeyListener(this);

		cb3270p.addItemListener(this);
		cb5250p.addItemListener(this);

		checkboxPanel = new HPanel();

		checkboxPanel.add(cb3270p);
		checkboxPanel.add(cb5250p);

		// The card names "3270p" and "5250p" must match the strings passed to cardLayout.show
		// elsewhere in this class.
		dataPanel.setLayout(cardLayout);
		dataPanel.add("3270p", (Component)dp3270p);
		dataPanel.add("5250p", (Component)dp5250p);

		this.setLayout(new BorderLayout(0, 0));
		this.add("North", checkboxPanel);
		this.add("Center", dataPanel);
	}

	/**
	 * Tries the bean as HostPrintTerminal and falls back to HostPrintSession on
	 * ClassCastException; a bean of neither type makes the second cast throw out of this method.
	 * Only the panel for the current type is bound here, and an unrecognised type leaves the
	 * buttons and card unchanged.
	 */
	public void setObject(Object bean)
	{
		object = bean;
		beanSetMethods = BeanUtil.getAllSetMethods(bean.getClass());
		try
		{
			((HostPrintTerminal)object).addPropertyChangeListener(this);
			sessionType = ((HostPrintTerminal)object).getSessionType();
		}
		catch (ClassCastException e)
		{
			((HostPrintSession)object).addPropertyChangeListener(this);
			sessionType = ((HostPrintSession)object).getSessionType();
		}
		previousSessionType = sessionType;

		if(sessionType.equals(ECLSession.SESSION_TYPE_3270_PRT_STR))
		{
			dp3270p.setObject(object);
			cb3270p.setState(true);
			cardLayout.show(dataPanel, "3270p");
		}

		if(sessionType.equals(ECLSession.SESSION_TYPE_5250_PRT_STR))
		{
			dp5250p.setObject(object);
			cb5250p.setState(true);
			cardLayout.show(dataPanel, "5250p");
		}
	}

	// Implementation of the KeyListener
	public void keyTyped(KeyEvent e)
	{
	}

	/**
	 * Re-issues Enter as a new event whose source is this customizer, so key listeners on the
	 * customizer see an Enter pressed in any child that has this listener.
	 */
	public void keyPressed(KeyEvent e)
	{
		//Pass on the enter key press
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			KeyEvent ke = new KeyEvent(this, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER);
			this.processEvent(ke);
		}
	}

	public void keyReleased(KeyEvent e)
	{
	}

	// Implementation of the ItemListener
	public void itemStateChanged(ItemEvent e)
	{
		// With a bean, the new type goes through the reflective setter and the matching panel is
		// rebound; without one it is put into properties, which setProperties must have supplied
		// first. A reflection failure is swallowed before the card, previousSessionType and
		// sessionType are touched, so they keep their old values.
		try
		{
			if(e.getSource() == cb3270p)
			{
				if(object != null)
				{
					BeanUtil.invokeSetMethod("sessionType", "5", previousSessionType, object, beanSetMethods);
					dp3270p.setObject(object);
				}
				else
				{
					properties.put("sessionType", "5");
				}
				cardLayout.show(dataPanel, "3270p");
				// Must run before sessionType is overwritten, so the old type is kept as the
				// previous one.
				previousSessionType = sessionType;
				sessionType = "5";
			}
			if(e.getSource() == cb5250p)
			{
				if(object != null)
				{
					BeanUtil.invokeSetMethod("sessionType", "6", previousSessionType, object, beanSetMethods);
					dp5250p.setObject(object);
				}
				else
				{
					properties.put("sessionType", "6");
				}
				cardLayout.show(dataPanel, "5250p");
				previousSessionType = sessionType;
				sessionType = "6";
			}
		}
		catch(NoSuchMethodException | InvocationTargetException _ex) { }
	}

	void addPreferences()
	{
		dp3270p.addPreferences();
		dp5250p.addPreferences();
	}

	/**
	 * Only the visible type's panel writes its data, so edits made on the other card are not
	 * applied.
	 */
	public void setData() throws PropertyVetoException 
	{
		if(sessionType.equals(ECLSession.SESSION_TYPE_3270_PRT_STR))
			dp3270p.setData();
		if(sessionType.equals(ECLSession.SESSION_TYPE_5250_PRT_STR))
			dp5250p.setData();
	}

	/**
	 * Both panels receive the set before sessionType is read from it, so each panel is ready
	 * whichever card is shown.
	 */
	protected void setProperties(Properties p) 
	{
		dp3270p.setProperties(p);
		dp5250p.setProperties(p);
		properties = p;
		sessionType = properties.getProperty("sessionType");
		previousSessionType = sessionType;

		if(sessionType.equals(ECLSession.SESSION_TYPE_3270_PRT_STR))
		{
			cb3270p.setState(true);
			cardLayout.show(dataPanel, "3270p");
		}

		if(sessionType.equals(ECLSession.SESSION_TYPE_5250_PRT_STR))
		{
			cb5250p.setState(true);
			cardLayout.show(dataPanel, "5250p");
		}
	}

	/**
	 * Reads properties from the bean when one is set, otherwise uses the stored set. A sessionType
	 * that is not an integer makes parseInt throw NumberFormatException; types other than 5 and 6
	 * skip both panels.
	 */
	protected Properties getProperties() 
	{
		Properties p = null;
		if (object != null)
		{
			if (object instanceof HODPanelBean)
				p = ((HODPanelBean)object).getProperties();
			else if (object instanceof HODBean)
				p = ((HODBean)object).getProperties();
		}
		else
			p = properties;
			
		switch(Integer.parseInt(p.getProperty("sessionType")))
		{
		case 5:
			dp3270p.getProperties();
			break;
		case 6:
			dp5250p.getProperties();
			break;
		}
		return p;
	}
}
