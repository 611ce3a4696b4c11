package ice.pilots.html4.swing;

import ice.pilots.html4.CSSAttribs;
import ice.pilots.html4.DAttr;
import ice.pilots.html4.DElement;
import ice.pilots.html4.DInputElement;
import ice.pilots.html4.ObjectBox;
import ice.pilots.html4.ObjectPainter;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FormInputUpload
  extends JPanel
  implements ObjectPainter, DocumentListener, Movable, ActionListener
{
  private DocView docView;
  private DInputElement inputElement;
  private ObjectBox box;

  private JTextField textField = null;
  private JButton browseButton = null;
  private JInternalFrame frame = null;
  private JFileChooser fileChooser = null;
  /**
   * This limit is set from the element but never applied to the text field.
   */
  private int maxLength = 100;
  private String  focusText;

  FormInputUpload(
    DocView   docView,
    DElement  inputElement)
  {
    // Init fields
    this.docView     = docView;
    this.inputElement = (DInputElement)inputElement;
    textField = new JTextField();
    browseButton = new JButton("Browse");
    // The file chooser starts in the process working directory.
    fileChooser = new JFileChooser(".");
    frame = new JInternalFrame();

    // Copy attributes from element
    syncFromElement();

    // Set the column count from the size attribute
    int size = inputElement.getAttributeAsInt("size");
    if (size <= 0) size = 20;
    textField.setColumns(size);

    // Lay out the text field and the browse button
    setLayout(new BorderLayout());
    add(textField,BorderLayout.CENTER);
    add(browseButton,BorderLayout.EAST);
    textField.setBackground(Color.white);
    textField.setFont(new Font("Monospaced", 0, 12));
    // These masks make key, mouse and focus events reach processEvent on the panel itself.
    enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK |
      AWTEvent.FOCUS_EVENT_MASK);
    browseButton.addActionListener(this);

    // Register for document changes
    textField.getDocument().addDocumentListener(this);

    // Initialize layout
    validateTree();
  }

  public void paintComponent(Graphics g)
  {
     if(this.isVisible())
     {
        super.paintComponent(g);
    }
  }

  /** When hidden, paint a static image of the text field and the button */
  public void paintChildren(Graphics g)
  {
     if(this.isVisible())
     {
         super.paintChildren(g);
     }
     else
     {
        // While hidden, the children get fixed bounds so a static image can be drawn at set
        // positions.
        browseButton.setBounds(154,5,78,26);
        textField.setBounds(5,7,144,21);
        g.setColor(Color.lightGray);
        g.drawRect(0,0,textField.getBounds().width+2,textField.getBounds().height+2);
        g.translate(1,1);
        textField.paint(g);
        // The translation moves the origin to just right of the text field outline, at the top
        // edge, ready for the button.
        g.translate(textField.getBounds().width+2,-1);
        String text = browseButton.getText();
        g.setFont(browseButton.getFont());
        g.getFontMetrics();
        FontMetrics metric2 = this.getFontMetrics(this.getFont());
        int fontHeight = metric2.getDescent();
        int lengthOfText = metric2.stringWidth(text);

        g.setColor(Color.lightGray);
        g.fill3DRect(0,0,browseButton.getBounds().width, browseButton.getBounds().height-2,true);

        if(!inputElement.getDisabled())
            g.setColor(Color.black);
        else
            g.setColor(Color.gray);

        // The label is centered across the button width and placed by descent plus half the button
        // height.
        g.drawString(text, (browseButton.getBounds().width-lengthOfText)/2, fontHeight+browseButton.getBounds().height/2);

    }
  }

  private void syncFromElement()
  {
    // Set editable
    textField.setEditable(!inputElement.getReadOnly());
    textField.setEnabled(!inputElement.getDisabled());

    // Set maxLength
    int ml = inputElement.getMaxLength();

    // Unlike the text fields, a negative maxLength is copied here too.
    if (ml != 0)
    {

      this.maxLength = ml;
    }

    // Refresh text from the value
    String value = inputElement.getValue();
    if (value != null && !value.equals(textField.getText()))
    {
      textField.setText(value);

    }
  }

  //----------
  //--- DocumentListener
  //----------

  public void insertUpdate(DocumentEvent event) {
      // Every edit, including one made through Browse, is copied to the element at once.
      inputElement.setValue(textField.getText());
  }
  public void removeUpdate(DocumentEvent event) {
      inputElement.setValue(textField.getText());
  }
  public void changedUpdate(DocumentEvent event) {
      inputElement.setValue(textField.getText());
  }
  //----------
  //--- DElement dispatching
  //----------

  /** Respond to attribute changes */
  public void onElementAttrChange(DElement elem, DAttr attr)
  {
    // Sync text and disabled state from element
    syncFromElement();
  }

  //----------
  //--- ObjectBox and ObjectPainter management
  //----------

  /** Dispose of this component, make it not displayable */
  public void dispose() {
    Container p = getParent();
    if (p != null) p.remove(this);
  }

  /** Set the ObjectBox for this component */
  public void setBox(ObjectBox box) {
    this.box = box;
    docView.checkAwtTree(box, this);
  }

  /** Return the ObjectBox which controlls this component */
  public ObjectBox getBox() {
    return box;
  }

  /** Get preferred width of this component */
  public int getPrefWidth() {
    Dimension d = this.getPreferredSize();
    return d.width;
  }

  /** Get preferred height of this component */
  public int getPrefHeight() {
    Dimension d = this.getPreferredSize();
    return d.height;
  }

  /** Paint a light gray outline while this component is hidden. */
  public void draw(Graphics g) {
    // When shown, the panel paints itself, so the outline is drawn only while hidden.
    if(this.isVisible())
        return;

    g.setColor(Color.lightGray);
    g.drawRect(0,0,this.getSize().width-1,this.getSize().height-1);


}

  /* (non-Javadoc)
  * @see ice.pilots.html4.ObjectPainter#setPainterSize(int, int)
  */
  public void setPainterSize(int w, int h) {
    setSize(w, h);
  }

  /* (non-Javadoc)
  * @see ice.pilots.html4.swing.Movable#syncDom(int, int, boolean)
  */
  public void syncDom(int x, int y, boolean visible) {
    this.setLocation(x, y);
    // The panel is validated before being shown, so the children are laid out at their new place.
    if(!this.isValid())
        this.validate();

    this.setVisible(visible);
  }

  /* (non-Javadoc)
  * @see java.awt.Component#getFocusTraversalKeysEnabled()
  */
  public boolean getFocusTraversalKeysEnabled() { return false; }

  /* (non-Javadoc)
  * @see java.awt.Component#isFocusable()
  */
  public boolean isFocusable() { return true; }

  /* (non-Javadoc)
  * @see java.awt.Component#isFocusTraversable()
  */
  public boolean isFocusTraversable() { return false; }

  /** Let the user choose a file and put its name into the text field */
  public void actionPerformed(ActionEvent e)
  {
    int result = fileChooser.showDialog(frame,"Choose");
    File selectedFile = fileChooser.getSelectedFile();
    // A cancelled dialog may still hold a selected file, so only an approved choice changes the text.
    if (result != JFileChooser.APPROVE_OPTION || selectedFile == null) {
      return;
    }
    String fileName = selectedFile.toString();

    // setText fires the document listener, which stores the path in the element.
    textField.setText(fileName);
  }

  //----------
  //--- Dispatch AWT events to listeners
  //----------


  protected void processEvent(AWTEvent event) {

    // Call docView which determines if the consume is ok.
    // See DocView.onComponentEvent().
    if (docView.onComponentEvent(this, event)) {
      super.processEvent(event);
    }
  }

  //----------
  //--- onChanged() related
  //----------

  /** Dispatch processFocusEvent to the focus handlers */
  protected void processFocusEvent(FocusEvent event) {
    switch (event.getID()) {
    case FocusEvent.FOCUS_GAINED:
      onFocusGained(event);
      break;
    case FocusEvent.FOCUS_LOST:
      onFocusLost(event);
      break;
    }
    super.processFocusEvent(event);
  }

  /** Save text */
  private void onFocusGained(FocusEvent event)  {
    if (focusText == null)
    {
      focusText = textField.getText();
    }
  }

  /** Dispatch onChange */
  private void onFocusLost(FocusEvent event)  {
    // Only process non-temporary focus lost
    if (event.isTemporary()) {
      return;
    }

    // Get new text
    String oText = textField.getText();

    // If old text does not equal new text, dispatch change
    if (!oText.equals(focusText)) {
      // Change is judged on the inner text field, although focus is tracked on the panel.
      inputElement.dispatchChange();
    }

    // Reset focus text
    focusText = null;
  }

  //----------
  //--- setBorderVisible() and setFontHints()
  //----------


  /** Does nothing */
  public void setBorderVisible(boolean visible)
  {

  }

  public void setFontHints(CSSAttribs ca)
  {
// do nothing
  }

}
