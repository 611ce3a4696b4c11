/*
 * Builds a settings panel for a session's SSL options and keeps the enabled state and the choice
 * lists of its fields consistent as values change. The constructor creates the fields, ties the
 * enabling of dependent fields to the certificate-provided flag and to the certificate source
 * through addSlave, and registers the panel as a listener. propertyChange reacts to the protocol
 * choice supplied through setProtocol, the provided flag, the source and the name, and hands each
 * case to helpers that enable or disable groups of controls. Certificate names are filled in only
 * after the first focus event sets initialized; loadCertNames then merges names from the SSL
 * implementation loaded by name with saved and newly added names. The two buttons open a
 * certificate name dialog or a token dialog, and their results are copied back into the fields.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.gui.HFrame;
import com.ibm.eNetwork.HOD.ssl.HODSSLReqTokenImplCC;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * A panel with the SSL security settings of a session, their associated labels and,
 * where needed, the data entry fields.
 */
public class DataPanelSecurity extends DataPanel
    implements PropertyChangeListener, FocusListener, ActionListener
{
    private DataBoolean sslTelnetNegotiated;
    private DataBoolean serverAuth;
    private DataBoolean browserKeyringAdded;
    private DataBoolean certificateProvided;
    private DataChoice  certificateSource;
    private DataText    certificateUrl;
    private DataChoice  certificateName;
    private DataChoice  promptHowOften;
    private DataBoolean promptBeforeConnect;
    private DataGroup   group;
    private DataButton selectFileButton;
    private DataButton addNameButton;
    /**
     * Hidden holder that CertificateNameDialog writes the typed name into; actionPerformed reads
     * it and then resets it to an empty string.
     */
    private DataText tempCertName;
    /**
     * Names from the SSL implementation, fetched on the first loadCertNames call that finds
     * hodssl, then reused on later calls.
     */
    private String[] privateCertNames;
    /**
     * Certificate name taken from the session properties in setProperties, so it can be put back
     * into name lists that would not otherwise contain it.
     */
    private String savedCertName = null;
    /**
     * Set once by the first focus event; until then loadCertNames returns without doing anything
     * and name changes only reset the list.
     */
    private boolean initialized = false;
    /**
     * Running list of certificate name entries; loadCertNames works on this object directly, so
     * entries added on one call remain for later calls.
     */
    private Properties certList = new Properties();
    /**
     * Set through setProtocol, not by the constructor; initializeOnFocus calls isSSL on it without
     * a null check, so it must be set before the panel first gains focus.
     */
    private DataChoiceProtocol protocol;
    private DataPanelHeading heading;

    public DataPanelSecurity(String protocol, Environment environment)
    {
        super(environment);
        heading = new DataPanelHeading(environment.nls("KEY_ENABLE_VIA_PROTOCOL"), environment);
        // 7 matches the number of fields added from certificateProvided through
        // promptBeforeConnect; admins also get addNameButton among them, which gives 8.
        int breadth = 7;
        if (isAdmin())
          breadth = 8;
        // This local list, not the certList field, supplies the two entries of the certificate
        // source choice. Each entry maps a message key to the value stored in the session.
        Properties certList = new Properties();
        certList.put("KEY_SSL_CERTIFICATE_IN_URL", "SESSION_SSL_CERTIFICATE_IN_URL");
        certList.put("KEY_SSL_CERTIFICATE_IN_CSP", "SESSION_SSL_CERTIFICATE_IN_CSP");
        Properties nameList = new Properties();
        // Maps the "any certificate" label to an empty value; the real names are loaded later by
        // loadCertNames once the panel is initialized.
        nameList.put("KEY_SSL_ANY_CERT", "");
        Properties promptList = new Properties();
        promptList.put("KEY_SSL_PROMPT_EACH_CONNECT", "SESSION_SSL_CERTIFICATE_PROMPT_EACH_CONNECT");
        promptList.put("KEY_SSL_PROMPT_FIRST_CONNECT", "SESSION_SSL_CERTIFICATE_PROMPT_FIRST_CONNECT");
        promptList.put("KEY_SSL_PROMPT_ONLY_ONCE", "SESSION_SSL_CERTIFICATE_PROMPT_ONLY_ONCE");
        promptList.put("KEY_SSL_DO_NOT_PROMPT", "SESSION_SSL_CERTIFICATE_DO_NOT_PROMPT");
        promptList.put("KEY_SSL_PROMPT_FIRST_CERTIFICATE", "SESSION_SSL_CERTIFICATE_PROMPT_FIRST_CERTIFICATE");
        sslTelnetNegotiated = new DataBoolean("KEY_SSL_TELNET_NEGOTIATED",
                                              "SSLTelnetNegotiated",
                                              "KEY_YES", 
                                              "KEY_NO",
                                              environment,
                                              environment.getMessage("hod", "KEY_TELNET_Y_DESC"),
                                              environment.getMessage("hod", "KEY_TELNET_N_DESC"));
        serverAuth = new DataBoolean("KEY_SSL_SERVER_AUTH",
                                              "SSLServerAuthentication",
                                              "KEY_YES", 
                                              "KEY_NO", 
                                              environment,
                                              environment.getMessage("hod", "KEY_SSL_Y_DESC"),
                                              environment.getMessage("hod", "KEY_SSL_N_DESC"));
        browserKeyringAdded = new DataBoolean("KEY_SSL_BROWSER_KEYRING_ADDED",
                                              "SSLBrowserKeyringAdded",
                                              "KEY_YES", 
                                              "KEY_NO", 
                                              environment,
                                              environment.getMessage("hod", "KEY_KEYRING_Y_DESC"),
                                              environment.getMessage("hod", "KEY_KEYRING_N_DESC"));
        group = new DataGroup(environment.getMessage("hod", "KEY_SSL_IF_SERVER_REQUESTS_CERT"), "SSLCertificateProvided", breadth);
        certificateProvided = new DataBoolean("KEY_SSL_CERTIFICATE_PROVIDED",
                                              "SSLCertificateProvided",
                                              "KEY_YES",
                                              "KEY_NO",
                                              environment,
                                              environment.getMessage("hod", "KEY_SEND_CERT_Y_DESC"),
                                              environment.getMessage("hod", "KEY_SEND_CERT_N_DESC"));
        certificateSource = new DataChoice("KEY_SSL_CERTIFICATE_SOURCE",
                                           "SSLCertificateSource",
                                           certList,
                                           true,
                                           false,
                                           environment);
        certificateUrl = new DataText("KEY_SSL_DEFAULT_CERTIFICATE_URL",
                                      "SSLCertificateURL",
                                      environment);
        selectFileButton = new DataButton(environment.getMessage("hod", "KEY_SSL_SELECT_FILE"),environment);
        selectFileButton.setAccessDesc(environment.getMessage("hod", "KEY_SELECT_FILE_DESC"));
        certificateName = new DataChoice("KEY_SSL_CERTIFICATE_NAME",
                                         "SSLCertificateName",
                                         nameList,
                                         true,
                                         false,
                                         environment);
        addNameButton = new DataButton(environment.getMessage("hod", "KEY_SSL_ADD_CERT_NAME"),environment);
        addNameButton.setAccessDesc(environment.getMessage("hod", "KEY_ADD_NAME_DESC"));
        tempCertName = new DataText("","TEMP_ADDED_CERT_NAME", environment);
        promptHowOften = new DataChoice("KEY_SSL_HOW_OFTEN_TO_PROMPT",
                                        "SSLCertificatePromptHowOften",
                                        promptList,
                                        false,
                                        false,
                                        environment
                                       );
        promptBeforeConnect = new DataBoolean("KEY_SSL_PROMPT_BEFORE_CONNECT",
                                              "SSLCertificatePromptBeforeConnect",
                                              "KEY_YES",
                                              "KEY_NO",
                                              environment,
                                              environment.getMessage("hod", "KEY_SSL_PROMPT_Y_DESC"),
                                              environment.getMessage("hod", "KEY_SSL_PROMPT_N_DESC"));

        // Defaults the source to the URL so that the slave tables below resolve to a defined state
        // before any session properties are applied.
        certificateSource.setValue("SESSION_SSL_CERTIFICATE_IN_URL");
        Properties sslValues = new Properties();
        sslValues.put(String.valueOf(true),  "enable");
        sslValues.put(String.valueOf(false), "disable");
        Properties certSourceVals = new Properties();
        certSourceVals.put("SESSION_SSL_CERTIFICATE_IN_CSP", "disable");
        certSourceVals.put("SESSION_SSL_CERTIFICATE_IN_URL", "enable");
        Properties certNameVals = new Properties();
        certNameVals.put("SESSION_SSL_CERTIFICATE_IN_URL", "disable");
        certNameVals.put("SESSION_SSL_CERTIFICATE_IN_CSP", "enable");
        // Slave tables map the master's value to "enable" or "disable", and the last argument
        // covers unlisted values. For example, source IN_CSP disables the URL field and enables
        // the name choice, and IN_URL does the reverse.
        certificateSource.addSlave(certificateUrl, certSourceVals, "disable");
        certificateSource.addSlave(certificateName, certNameVals, "disable");
        // While the provided flag is "false", the source, name and both prompt fields are
        // disabled, whatever the source value is.
        certificateProvided.addSlave(certificateSource, sslValues, "disable");
        certificateProvided.addSlave(certificateName, sslValues, "disable");
        certificateProvided.addSlave(promptHowOften, sslValues, "disable");
        certificateProvided.addSlave(promptBeforeConnect, sslValues, "disable");
        // line up the combo boxes which do not line up on the font used 
        Dimension dim = new Dimension(55,1);
        certificateName.setPreferredSize(dim);

        // Add this as a property change listener for the certificate fields.
        certificateProvided.addPropertyChangeListener(this);
        // The panel listens to these three fields so that it can run the extra enabling and
        // list-loading logic in propertyChange on top of the slave rules.
        certificateSource.addPropertyChangeListener(this);
        certificateName.addPropertyChangeListener(this);
        selectFileButton.getButton().addActionListener(this);
        addNameButton.getButton().addActionListener(this);

        // Determine which fields should be displayed.
        addData(heading);
        // The telnet negotiation option is shown only for protocol values "1" and "5"; for other
        // values the field is created but never added to the panel.
        if (protocol.equals("1")||protocol.equals("5"))
          addData(sslTelnetNegotiated);
        addData(serverAuth);
        addData(browserKeyringAdded);
        addData(certificateProvided);
        // addData order sets the display order of the fields; the second argument is the
        // accessible description of the field.
        addData(certificateSource,environment.getMessage("hod", "KEY_CERT_SRC_DESC"));
        addData(certificateUrl,environment.getMessage("hod", "KEY_CERT_LOC_DESC"));
        addData(selectFileButton);
        addData(certificateName,environment.getMessage("hod", "KEY_CERT_NAME_DESC"));
        // The add-name button is created for every user but shown only to admins.
        if (isAdmin())
          addData(addNameButton);
        addData(promptHowOften,environment.getMessage("hod", "KEY_PROMPT_CHOICE_DESC"));
        addData(promptBeforeConnect);
        addGroup(group);
 
        // Register this panel to receive focus events.
        addFocusListener(this);
    }


    /**  Overrides superclass method with the added dependency logic.
     * @param  evt The event that has occured
     **/
    public void propertyChange(PropertyChangeEvent evt)
    {
        // The superclass handling runs first, so the branches below see its effects.
        super.propertyChange(evt);

        // Get the name of the data object that has changed
        String propertyName = evt.getPropertyName();

        // Protocol events are matched by source, not by property name. The new value decides
        // whether all SSL fields are enabled, unless they are locked, and then the certificate
        // controls are either recomputed or switched off.
        if (evt.getSource() == protocol)
        {
            boolean flag = DataChoiceProtocol.isSSL((String) evt.getNewValue());
            sslTelnetNegotiated.setEnabledIfNotLocked(flag);
            serverAuth.setEnabledIfNotLocked(flag);
            browserKeyringAdded.setEnabledIfNotLocked(flag);
            certificateProvided.setEnabledIfNotLocked(flag);
            if (flag)
                updateCertificateControls();
            else
                disableSslControls();
        }
        else if (propertyName.equals("SSLCertificateProvided"))
        {
            // The boolean field reports its value as the strings "true" and "false", so the new
            // value is compared as text.
            if (((String) evt.getNewValue()).equals("true"))
                enableCertificateSource();
            else
                disableCertificateControls();
        }
        else if (propertyName.equals("SSLCertificateSource"))
        {
            String sensor = (String) evt.getNewValue();
            if (sensor.equals("SESSION_SSL_CERTIFICATE_IN_CSP"))
            {
                // The file button applies only to a URL source, so it is turned off here. The
                // add-name button follows the enabled state of the name choice.
                selectFileButton.setEnabled(false);
                if (addNameButton!=null)
                {
                  if (certificateName.isEnabled())
                  {
                      addNameButton.setEnabled(true);
                  }
                }
                loadPromptChoices("SESSION_SSL_CERTIFICATE_IN_CSP");
                // Reloading the names replaces the list, so the current selection is saved first
                // and restored afterwards.
                String savedValue = certificateName.getValue();
                loadCertNames(null);
                certificateName.setValue(savedValue);
            }
            else if (sensor.equals("SESSION_SSL_CERTIFICATE_IN_URL"))
            {
              // The file button is turned on only if the URL field itself is enabled, so an admin
              // lock on the URL also blocks the button.
              if (certificateUrl.isEnabled())
                selectFileButton.setEnabled(true);
              if (addNameButton!=null)
                addNameButton.setEnabled(false);
              loadPromptChoices("SESSION_SSL_CERTIFICATE_IN_URL");
            }
        }
        else if (propertyName.equals("SSLCertificateName"))
        {
          // Before initialization, any name change resets the list to two placeholder entries. The
          // listener is detached around loadList so that the reload's own change event does not
          // come back into this branch.
          if (!initialized)
          {
            ((Data)evt.getSource()).removePropertyChangeListener(this);
            Properties nameList = new Properties();
            nameList.put("KEY_SSL_ANY_CERT", "");
            nameList.put("KEY_SSL_NO_CERTS_FOUND", "");
            certificateName.loadList(nameList);
            ((Data)evt.getSource()).addPropertyChangeListener(this);
          }
          else
          {
            ((Data)evt.getSource()).removePropertyChangeListener(this);
          }
        }
    }

    /**
     * Recomputes the certificate controls from the current provided flag; checkForEnable respects
     * admin locks, while the else branch forces the prompt fields off.
     */
    private void updateCertificateControls()
    {
      // enable properties according to the state
      checkForEnable(certificateProvided);
      // Tests the stored value rather than the enabled state, so a locked but checked flag still
      // leads into the enable path.
      if (certificateProvided.getValue().equals("true"))
      {
          enableCertificateSource();
          checkForEnable(promptHowOften);              
          checkForEnable(promptBeforeConnect);              
      }
      else
      {
          disableCertificateControls();
          promptHowOften.setEnabled(false);              
          promptBeforeConnect.setEnabled(false);              
      }
    }

    /**
     * Turns off every certificate-related field, used when the protocol is not SSL; the three top
     * SSL flags are handled by the caller.
     */
    private void disableSslControls()
    {
        certificateProvided.setEnabled(false);
        disableCertificateControls();
        promptHowOften.setEnabled(false);
        promptBeforeConnect.setEnabled(false);
    }

    /**
     * Switches everything off first, then turns on only the controls that fit the selected source.
     * With IN_URL the URL field and file button are turned on, with IN_CSP the name choice and
     * add-name button, and the names are reloaded.
     */
    private void enableCertificateSource()
    {
      checkForEnable(certificateSource);
      String sensor = certificateSource.getValue();
      certificateUrl.setEnabled(false);
      selectFileButton.setEnabled(false);
      certificateName.setEnabled(false);
      if (addNameButton!=null)
        addNameButton.setEnabled(false);
      if (sensor.equals("SESSION_SSL_CERTIFICATE_IN_URL"))
      {
          checkForEnable(certificateUrl);
          // The button follows the result of checkForEnable, so a locked URL field leaves it
          // disabled.
          if (certificateUrl.isEnabled())
            selectFileButton.setEnabled(true);
      }
      else if (sensor.equals("SESSION_SSL_CERTIFICATE_IN_CSP"))
      {
          checkForEnable(certificateName);
          if (addNameButton!=null)
          {
            if (certificateName.isEnabled())
              addNameButton.setEnabled(true);
          }
          // loadCertNames returns at once if the panel is not yet initialized, so during
          // construction this loads nothing.
          loadCertNames(null);
      }
    }

    private void disableCertificateControls()
    {
        // Unlike enableCertificateSource, this does not check admin locks; all five controls are
        // simply disabled.
        certificateSource.setEnabled(false);
        certificateUrl.setEnabled(false);
        selectFileButton.setEnabled(false);
        certificateName.setEnabled(false);
        addNameButton.setEnabled(false);
    }

    /*--------------------------------------------------------------------*
     *  Method to check if a Data control should be enabled or disabled
     * --------------------------------------------------------------------*/
    public void checkForEnable(Data dataObject) {
        // Non-admin users get the field enabled only when its admin lock is not set; admins can
        // always edit the field.
        if (!isAdmin())
          dataObject.setEnabled(!dataObject.getAdminField().getState());
        else
          dataObject.setEnabled(true);
    }

    // Loaded by name; stays null if the SSL implementation is not available
    private com.ibm.eNetwork.security.intf.HODSSLIntf hodssl;
    /**
     * Loads the SSL implementation by class name on first use so that the panel still works
     * without it. Any failure is swallowed and null is returned, and loading is tried again on
     * each later call while the field is still null.
     */
    private com.ibm.eNetwork.security.intf.HODSSLIntf getHODSSLIntf()
    {
        try
        {
            if (null == hodssl)
            {
              java.lang.Class hodSslImplClass = Class.forName("com.ibm.eNetwork.security.ssl.HODSSLImpl");
              hodssl = (com.ibm.eNetwork.security.intf.HODSSLIntf) hodSslImplClass.newInstance();
            }
        }
        catch (Exception e)
        {
        }
        return hodssl;
    }
    /*--------------------------------------------------------------------*
     *  Actions to take place when buttons are selected
     * --------------------------------------------------------------------*/
    public void actionPerformed(ActionEvent event) {
        // get the parent workspace for the dialog box
        Container tab = this;
        // Walks up the container chain until it finds an HFrame to own the modal dialogs. The loop
        // body is empty because the condition both advances tab and tests it.
        while (((tab = tab.getParent()) != null) && (!(tab instanceof HFrame)))
        ;

        // Used when the panel is not inside an HFrame, so the dialogs below always get a non-null
        // HFrame owner.
        if (tab == null)
          tab = new HFrame();
  
        Object sensor = event.getSource();
        
        if (sensor == selectFileButton.getButton())
        {
            chooseCertificateFile(tab);
        }
        else if (sensor == addNameButton.getButton())
        {
            // Show the dialog to get a new certificate name.
            // The parent frame is used to create a modal dialog box. That means the dialog
            // has focus and no other activities can take place.
            CertificateNameDialog dialog = new CertificateNameDialog((HFrame) tab, super.env, tempCertName);
        
            // Show the dialog
            dialog.show();
            
            // An empty value means the dialog returned no name. Otherwise the name is merged into
            // the list and selected, and the holder is cleared so that the next dialog starts
            // blank.
            if (!tempCertName.getValue().equals(""))
            {
              loadCertNames(tempCertName.getValue());
              certificateName.setValue(tempCertName.getValue());
              tempCertName.setValue("");
            }
            
           }
        }


    // Choose File 
    private void chooseCertificateFile(Container tab) {
        // The security manager setting picks how to ask for permission before showing the token
        // dialog: the Microsoft policy engine for "IE", and otherwise the Netscape path.
        if (BaseEnvironment.getUseSecurityManager().equals("IE")) {
            fetchCertificateIe(tab);
        } else {
            fetchCertificateNs(tab);
        }
    }

    private void fetchCertificateIe(Container tab) {
        try {
            // A refused permission is only printed; the token dialog is still shown afterwards.
            PolicyEngine.assertPermission(PermissionID.UI);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        showTokenDialog(tab);
    }


    private void fetchCertificateNs(Container tab) {
        try {
            // The privilege manager is reached by reflection so that the class needs no
            // compile-time link to it, and it is used only when the setting is "NS". For any other
            // setting the dialog opens without a privilege request.
            if (BaseEnvironment.getUseSecurityManager().equals("NS")) {
                Class netscapePrivileges = Class.forName("netscape.security.PrivilegeManager");
                Method enablePrivilege = netscapePrivileges.getMethod("enablePrivilege", new Class[] {"".getClass()});
                // enablePrivilege is static, so the receiver passed to invoke is ignored.
                enablePrivilege.invoke(netscapePrivileges, new Object[] { "UniversalSystemClipboardAccess" });
            } 
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        showTokenDialog(tab);
    }

    private void showTokenDialog(Container tab) {
        com.ibm.eNetwork.security.intf.HODSSLIntf hodssl = getHODSSLIntf();
        // The dialog opens with the current URL and name, so it can show the existing choice.
        HODSSLReqTokenImplCC theHOD_SSLReqToken_CC =
            new HODSSLReqTokenImplCC((HFrame)tab, hodssl, "", super.env,
                                     certificateUrl.getValue(), 
                                     certificateName.getValue());
        theHOD_SSLReqToken_CC.show();
        // Only an action of 1 copies results back; any other action leaves the fields unchanged.
        if (theHOD_SSLReqToken_CC.getAction() == 1) {
            // Take over a returned certificate URL and clear it in the token.
            if (hodssl.getHODSSLTokenIntf().getCertificateURL() != null &&
                !hodssl.getHODSSLTokenIntf().getCertificateURL().equals(""))
              {
                certificateUrl.setValue(hodssl.getHODSSLTokenIntf().getCertificateURL());
                // The URL is cleared in the token after it is copied, so a later dialog does not
                // copy the same URL again.
                hodssl.getHODSSLTokenIntf().setCertificateURL(null);
              }
            // Source and name are taken over only when the token reports IN_CSP; a URL result
            // changes only the URL field.
            if (hodssl.getHODSSLTokenIntf().getCertificateSource().equals("SESSION_SSL_CERTIFICATE_IN_CSP"))
            {
              certificateSource.setValue(hodssl.getHODSSLTokenIntf().getCertificateSource());
              certificateName.setValue(hodssl.getHODSSLTokenIntf().getCertificateName());
            }
        }
    }
    /**
     * Builds the certificate name choice list, picks its selection, and takes nameString as a name
     * to add and select. A null or empty nameString means nothing new is added.
     */
    private void loadCertNames(String nameString)
    {
      // names are loaded only once the panel has been initialized
      if (!initialized)
      {
        return;
      }
      // Falls back to the name from the session properties when nothing new is added.
      String certName = savedCertName;
      boolean inListAlready = false;
      Properties nameList = new Properties();
      // The new Properties is discarded: nameList now refers to the certList field itself, so each
      // put below goes into certList and stays there for later calls.
      nameList = certList;
      getHODSSLIntf();
      // If the SSL implementation cannot be loaded, the method returns without touching the list.
      if (hodssl!=null)
      {
        // Ensure the private certificate names have been retrieved 
        // in getPrivateCertNames for subsequent use.
        if (privateCertNames == null)
          privateCertNames = hodssl.getPrivateCertNames();

        // If there are names, add them to the list
        if (privateCertNames!=null && privateCertNames.length>0)
        {
            // When names exist, the "any certificate" entry is put back along with them. The loop
            // also checks, ignoring case, whether the saved name is already among them.
            nameList.put("KEY_SSL_ANY_CERT", "");
            for (int i=0; i<privateCertNames.length; i++)
            {
              nameList.put(privateCertNames[i], privateCertNames[i]);
              // Example: with names {"A","B"} and a saved name "b", inListAlready becomes true, so
              // the list is loaded and "b" is selected without adding a new entry.
              if (privateCertNames[i].equalsIgnoreCase(certName))
                inListAlready = true;
            }

          // a new name was added if nameString is non-null
          if (nameString!=null && !nameString.equals(""))
          {
            nameList.put(nameString, nameString);
            certList.put(nameString, nameString);
            certificateName.loadList(nameList);
            certificateName.setValue(nameString);
            return;
          }
          else if (inListAlready)
          {
            certificateName.loadList(nameList);
            certificateName.setValue(certName);
            return;
          }
          else if (certName!=null && !certName.equals(""))
          {
            nameList.put(certName, certName);
            certList.put(certName, certName);
            certificateName.loadList(nameList);
            certificateName.setValue(certName);
            return;
          }
          else
          {
            certificateName.loadList(nameList);
            return;
          }
        }

        // no names: add the new name or the one we already had to the list
        if (nameString!=null && !nameString.equals(""))
        {
          nameList.put(nameString, nameString);
          certList.put(nameString, nameString);
          certificateName.loadList(nameList);
          certificateName.setValue(nameString);
        }
        else if ((certName!=null && !certName.equals("")))
        {
          nameList.put(certName, certName);
          certList.put(certName, certName);
          certificateName.loadList(nameList);
          certificateName.setValue(certName);
        }
        else
        {
          // With nothing to show, admins see the "any certificate" text and other users see the
          // "no certificates found" text, each as a single entry with an empty value.
          String certListEntry = null;
          if (isAdmin())
            certListEntry = super.env.getMessage("hod", "KEY_SSL_ANY_CERT");
          else
            certListEntry = super.env.getMessage("hod", "KEY_SSL_NO_CERTS_FOUND");
          nameList.put(certListEntry, "");
          certificateName.loadList(nameList);
        }
      }
    }

  /**
   * Overrides super-class method
   *
   * @param     props  The properties of the associated session.
   */
  public void setProperties(Properties props)
  {
    // The saved name is captured before the superclass applies the properties; loadCertNames and
    // initializeOnFocus read it later.
    savedCertName = props.getProperty("SSLCertificateName");
    super.setProperties(props);
  }

    /*---------------------------------------------------------------------*
     *    Data order is important so focus stuff must be done here
     * --------------------------------------------------------------------*/
    public void focusGained(FocusEvent event) {
        // The listener is removed first, so initialization runs only on the first focus the panel
        // receives.
        removeFocusListener(this);
        initializeOnFocus();
    }

    private void initializeOnFocus() {
        // Must be set before loading, because loadCertNames returns without doing anything while
        // initialized is false.
        initialized = true;
        String promptType = certificateSource.getValue();
        loadPromptChoices(promptType);
        // Real names are fetched only for an SSL protocol with a certificate provided from IN_CSP;
        // otherwise the list holds the "any" entry plus the saved name, if there is one.
        if (protocol.isSSL() && certificateProvided.getValue().equals("true")
              && certificateSource.getValue().equals("SESSION_SSL_CERTIFICATE_IN_CSP"))
            loadCertNames(null);
        else
        {
            Properties nameList = new Properties();
            nameList.put("KEY_SSL_ANY_CERT", "");
            if (savedCertName!=null && !savedCertName.equals(""))
            {
              nameList.put(savedCertName, savedCertName);
              certificateName.loadList(nameList);
              certificateName.setValue(savedCertName);
            }
            else
              certificateName.loadList(nameList);
        }

        // Under SSL without a provided certificate, everything is disabled, and then only the
        // provided flag is re-enabled (subject to locks) so that the user can turn it on.
        if (protocol.isSSL() && certificateProvided.getValue().equals("true")) {
            updateCertificateControls();
        } else {
            disableSslControls();
            if (protocol.isSSL())
              checkForEnable(certificateProvided);
        }
    }


    public void focusLost(FocusEvent event) {}

    /**
     * Rebuilds the prompt choices allowed for a certificate source. IN_CSP offers each, first,
     * only-once and do-not-prompt. IN_URL offers each, first and first-certificate, plus only-once
     * when the environment allows local save. Any other value offers only each and first.
     */
    private void loadPromptChoices(String sensor) {
        // The current selection is read before the rebuild and passed along with the new list.
        String savedValue = promptHowOften.getValue();
        Properties promptList = new Properties();
        promptList.put("KEY_SSL_PROMPT_EACH_CONNECT", "SESSION_SSL_CERTIFICATE_PROMPT_EACH_CONNECT");
        promptList.put("KEY_SSL_PROMPT_FIRST_CONNECT", "SESSION_SSL_CERTIFICATE_PROMPT_FIRST_CONNECT");
        if (sensor.equals("SESSION_SSL_CERTIFICATE_IN_CSP"))
        {
            promptList.put("KEY_SSL_PROMPT_ONLY_ONCE", "SESSION_SSL_CERTIFICATE_PROMPT_ONLY_ONCE");
            promptList.put("KEY_SSL_DO_NOT_PROMPT", "SESSION_SSL_CERTIFICATE_DO_NOT_PROMPT");
        }
        else if (sensor.equals("SESSION_SSL_CERTIFICATE_IN_URL") && super.env.isLocalSave())
        {
            promptList.put("KEY_SSL_PROMPT_ONLY_ONCE", "SESSION_SSL_CERTIFICATE_PROMPT_ONLY_ONCE");
            promptList.put("KEY_SSL_PROMPT_FIRST_CERTIFICATE", "SESSION_SSL_CERTIFICATE_PROMPT_FIRST_CERTIFICATE");
        }
        else if (sensor.equals("SESSION_SSL_CERTIFICATE_IN_URL"))
        {
            promptList.put("KEY_SSL_PROMPT_FIRST_CERTIFICATE", "SESSION_SSL_CERTIFICATE_PROMPT_FIRST_CERTIFICATE");
        }
        promptHowOften.loadList(promptList, savedValue);
    }
    
    /**
     * Set the protocol object.
     *
     * @param     protocol   The protocol object.
     */
    void setProtocol(DataChoiceProtocol protocol)
    {
        // Only a protocol set here reaches propertyChange, because this is the only place the
        // panel registers with it; null is stored but nothing is registered.
        this.protocol = protocol;
        if (protocol != null)
        {
            protocol.addPropertyChangeListener(this);
        }
    }

    public DataChoiceProtocol getDataChoiceProtocol()
    {
        return protocol;
    }

    public DataPanelHeading getdph()
    {
        return heading;
    }

}
