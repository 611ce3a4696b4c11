/*
 * Builds and checks an XPath-style path string that picks elements from a workflow activity's XML,
 * inside a Swing dialog panel. afterPanelBuilt looks up the panel's components by name, fills the
 * combo boxes and attaches listeners. Any change to a selection calls _buildTag, which assembles a
 * path, writes it into _tagText and calls _redrawGraphic; typing in the tag field calls
 * _redrawGraphic directly. _redrawGraphic parses the text, rewrites it in normalized form, draws
 * the nesting as labels, and sets _tagOK and the OK button. completePanelInitialization must run
 * before setData, because the redraw reports through _theDialog; getData then stores
 * "&activity:tag" in the pool.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Unit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class WorkflowEditorXMLTagPanelHandler extends CPanelBaseHandler implements KfwIds {

  /**
   * Action commands put on the dialog's OK and Cancel buttons by completePanelInitialization; the
   * dialog is the buttons' listener.
   */
  public static String OKPRESSED = "OK";
  public static String CANCELPRESSED = "Cancel";
  /**
   * Separates path steps; _redrawGraphic puts one in front of any text that lacks it.
   */
  public static final char TAGDELIM = '/';
  /**
   * Fixed tag bodies that _retrieveTag returns in place of a built path when the request status or
   * raw XML radio button is chosen.
   */
  public static final String REQSTATUS = "_STATUS";
  public static final String RAWXML = "_XML";

  /**
   * Wraps attribute filter values in _buildTag; the parser in _redrawGraphic also requires it
   * around every value.
   */
  private static final char ATTRVALUEQUOTE = '"';

  private static Bundle _bundle = KfwBundle.getBundle();

  private WorkflowEditorXMLTagDialog _theDialog;
  private PBasedPanelDataPool _thePool;
  private boolean _isEditable;
  /**
   * Written only by _redrawGraphic, and true only when the last parse ended on a complete step.
   * _retrieveTag refuses an element substitution tag while it is false, and the radio listener
   * uses it to set OK.
   */
  private boolean _tagOK = false;
  /**
   * Kept in a field so cleanup can remove the same instance it added.
   */
  private FocusAdapter _rebuildOnLostFocus;
  private static Unit unit = null;

  // Buttons come from the dialog; the other fields below are retrieved from attached panel (tPanel)

  private JButton _OKButton;
  private JButton _cancelButton;
  private JComboBox _activityListComboBox;

  private JRadioButton _elementSubstitutionRB;
  private JRadioButton _requestStatusRB;
  private JRadioButton _rawXMLRB;

  private JPanel _elementSubstitutionPanel;
  private JCheckBox _allElementsCB;
  private JPanel _allElementsPanel;
  private JComboBox _childDescComboBox1;

  private JComboBox _offspringComboBox;
  private JComboBox _childDescComboBox2;
  private JComboBox _parentComboBox;
  private JTextField _tagText;
  private JPanel _graphicDisplayPanel;

  private JCheckBox _attrValueCB;
  private JPanel _attrValuePanel;
  private JTextField _attrValueText;

  private JCheckBox _attrFilterCB;
  private JPanel _attrFilterPanel;
  /**
   * Package-private so the static AttrKeyListener can reach them through its handler reference.
   */
  JTextField _attrFilterName;
  JCheckBox _attrFilterValueCB;
  JPanel _attrFilterValuePanel;
  private JTextField _attrFilterValue;

  /**
   * Panel construction steps.
   *
   */
  public void afterPanelBuilt() {

    super.afterPanelBuilt();

    // Each lookup casts to one Swing type, so a component of another type under that name makes
    // the cast throw ClassCastException.
    _activityListComboBox = (JComboBox) tPanel.getComponent("ActivityListComboBox");

    _elementSubstitutionRB = (JRadioButton) tPanel.getComponent("ElementSubstitutionRB");
    _requestStatusRB = (JRadioButton) tPanel.getComponent("RequestStatusRB");
    _rawXMLRB = (JRadioButton) tPanel.getComponent("RawXMLRB");

    _elementSubstitutionPanel = (JPanel) tPanel.getComponent("ElementSubstitutionPanel");
    _allElementsCB = (JCheckBox) tPanel.getComponent("AllElementsCB");
    _allElementsPanel = (JPanel) tPanel.getComponent("AllElementsPanel");
    _childDescComboBox1 = (JComboBox) tPanel.getComponent("ChildDescComboBox1");

    _offspringComboBox = (JComboBox) tPanel.getComponent("OffspringComboBox");
    _childDescComboBox2 = (JComboBox) tPanel.getComponent("ChildDescComboBox2");
    _parentComboBox = (JComboBox) tPanel.getComponent("ParentComboBox");
    _tagText = (JTextField) tPanel.getComponent("TagText");
    _graphicDisplayPanel = (JPanel) tPanel.getComponent("GraphicDisplayPanel");

    _attrValueCB = (JCheckBox) tPanel.getComponent("AttrValueCB");
    _attrValuePanel = (JPanel) tPanel.getComponent("AttrValuePanel");
    _attrValueText = (JTextField) tPanel.getComponent("AttrValueText");

    _attrFilterCB = (JCheckBox) tPanel.getComponent("AttrFilterCB");
    _attrFilterPanel = (JPanel) tPanel.getComponent("AttrFilterPanel");
    _attrFilterName = (JTextField) tPanel.getComponent("AttrFilterName");
    _attrFilterValueCB = (JCheckBox) tPanel.getComponent("AttrFilterValueCB");
    _attrFilterValuePanel = (JPanel) tPanel.getComponent("AttrFilterValuePanel");
    _attrFilterValue = (JTextField) tPanel.getComponent("AttrFilterValue");

    // Widens the tag field to 500 pixels and keeps its natural height.
    _tagText.setPreferredSize(new Dimension(500, _tagText.getPreferredSize().height));

    // The optional sub-panels start disabled; their checkboxes enable them later through the item
    // listener.
    _enablePanel(_attrValuePanel, false);
    _enablePanel(_allElementsPanel, false);
    _enablePanel(_attrFilterPanel, false);

    // Editable, so the user can type an element name; _buildTag then uses that trimmed String
    // instead of a syntax() fragment.
    _offspringComboBox.setEditable(true);
    _parentComboBox.setEditable(true);

    // Each item pairs a bundle text for display with the path fragment _buildTag appends: "/" for
    // a child step, "//" for a descendant step.
    Vector comboBoxItems = new Vector();
    comboBoxItems.add(new XMLSyntaxHelper(_bundle.getString("KFWwfmsg01m"), "/"));
    comboBoxItems.add(new XMLSyntaxHelper(_bundle.getString("KFWwfmsg01n"), "//"));
    _childDescComboBox1.setModel(new DefaultComboBoxModel(comboBoxItems));

    comboBoxItems = new Vector();
    comboBoxItems.add(new XMLSyntaxHelper(_bundle.getString("KFWwfmsg01o"), "/"));
    comboBoxItems.add(new XMLSyntaxHelper(_bundle.getString("KFWwfmsg01p"), "//"));
    _childDescComboBox2.setModel(new DefaultComboBoxModel(comboBoxItems));

    comboBoxItems = new Vector();
    // A null syntax is fine here, because _buildTag skips a null result of syntax() and appends
    // nothing for it.
    comboBoxItems.add(new XMLSyntaxHelper(_bundle.getString("KFWwfmsg01q"), null));
    _offspringComboBox.setModel(new DefaultComboBoxModel(comboBoxItems));

    comboBoxItems = new Vector();
    // The first parent item yields the wildcard "*". The other two have null syntax, so _buildTag
    // adds nothing for them.
    comboBoxItems.add(new XMLSyntaxHelper(_bundle.getString("KFWwfmsg01r"), "*"));
    comboBoxItems.add(new XMLSyntaxHelper(_bundle.getString("KFWwfmsg01s"), null));
    comboBoxItems.add(new XMLSyntaxHelper(_bundle.getString("KFWwfmsg01z"), null));
    _parentComboBox.setModel(new DefaultComboBoxModel(comboBoxItems));

    // One listener serves all combo boxes and checkboxes. It adjusts enabling by source, then
    // always rebuilds. A combo selection fires a deselect and a select event, so _buildTag may run
    // twice; its text comparison makes the second run do nothing.
    ItemListener itemListener = new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        if (event.getSource() == _attrValueCB) {
          _enablePanel(_attrValuePanel, ((JCheckBox) event.getSource()).isSelected());
        }
        else if (event.getSource() == _allElementsCB) {
          _enablePanel(_allElementsPanel, ((JCheckBox) event.getSource()).isSelected());
        }
        else if (event.getSource() == _attrFilterCB) {
          // Turning the filter on re-enables its whole panel. The value sub-panel is then disabled
          // again unless its checkbox is selected and a filter name exists.
          boolean filterCBSelected = ((JCheckBox) event.getSource()).isSelected();
          _enablePanel(_attrFilterPanel, filterCBSelected);

          if (filterCBSelected) {
            String filterNameString = _attrFilterName.getText().trim();

            if (!_attrFilterValueCB.isSelected() || filterNameString.length() == 0) {
              _enablePanel(_attrFilterValuePanel, false);

              // This will force disabled filter value checkbox if there's
              // no filter name.
              //
              if (filterNameString.length() == 0) {
                _attrFilterValueCB.setEnabled(false);
              }
            }
          }
        }
        else if (event.getSource() == _attrFilterValueCB) {
          _enablePanel(_attrFilterValuePanel, ((JCheckBox) event.getSource()).isSelected());
        }
        _buildTag();
      }
    };
    _childDescComboBox1.addItemListener(itemListener);
    _childDescComboBox2.addItemListener(itemListener);
    _offspringComboBox.addItemListener(itemListener);
    _parentComboBox.addItemListener(itemListener);
    _allElementsCB.addItemListener(itemListener);
    _attrValueCB.addItemListener(itemListener);
    _attrFilterCB.addItemListener(itemListener);
    _attrFilterValueCB.addItemListener(itemListener);

    // Shared by the three radio buttons. Only element substitution enables the element panel;
    // choosing either other button disables it with all its nested components.
    ActionListener actionListener = new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        boolean on = event.getSource() == _elementSubstitutionRB;
        _enablePanel(_elementSubstitutionPanel, on);

        if (on) {
          // Keep sub-panels disabled unless turned on by their own checkbox
          if (!_attrValueCB.isSelected()) {
            _enablePanel(_attrValuePanel, false);
          }
          if (!_allElementsCB.isSelected()) {
            _enablePanel(_allElementsPanel, false);
          }

          if (!_attrFilterCB.isSelected()) {
            _enablePanel(_attrFilterPanel, false);
          }
          else {
            String filterNameString = _attrFilterName.getText().trim();

            if (!_attrFilterValueCB.isSelected() || filterNameString.length() == 0) {
              _enablePanel(_attrFilterValuePanel, false);

              // This will force disabled filter value checkbox if there's
              // no filter name.
              //
              if (filterNameString.length() == 0) {
                _attrFilterValueCB.setEnabled(false);
              }
            }
          }
        }
        // It's possible when radio buttons toggle that
        // OK could remain enabled but drill down is not.

        if (_OKButton != null) {
          // Status and raw XML tags need no parse, so OK is on for them. For element substitution,
          // OK is on only if the last parse passed.
          _OKButton.setEnabled(!on || _tagOK);
        }
        if (on && !_tagOK) {
          _tagText.requestFocus();
        }
      }
    };
    _elementSubstitutionRB.addActionListener(actionListener);
    _requestStatusRB.addActionListener(actionListener);
    _rawXMLRB.addActionListener(actionListener);

    // setSelected fires no ActionEvent, so the action listener above does not run here.
    _elementSubstitutionRB.setSelected(true);

    // Key releases in the tag field reparse the typed text directly rather than rebuilding from
    // the combos, so typing is not overwritten by the selections.
    _tagText.addKeyListener(new TagTextKeyListener(this));

    // Rebuild the tag when certain text fields lose focus.
    //
    _rebuildOnLostFocus = new RebuildOnLostFocus(this);
    // Losing focus rebuilds the tag from the attribute fields; AttrKeyListener also rebuilds on
    // Enter.
    _attrValueText.addFocusListener(_rebuildOnLostFocus);
    _attrFilterName.addFocusListener(_rebuildOnLostFocus);
    _attrFilterValue.addFocusListener(_rebuildOnLostFocus);

    AttrKeyListener attrKeyListener = new AttrKeyListener(this);
    _attrValueText.addKeyListener(attrKeyListener);
    _attrFilterName.addKeyListener(attrKeyListener);
    _attrFilterValue.addKeyListener(attrKeyListener);
  }

  /**
   * Data retrieval steps.
   *
   */
  public void setData(Object data) {

    Vector activityNames = null;

    // Data of any other type is ignored and leaves the pool unset.
    if (data instanceof PBasedPanelDataPool) {
      _thePool = (PBasedPanelDataPool) data;

      // The activity list is used as the combo model. _retrieveTag casts the selected item to
      // DataProvider, so every entry must be one.
      activityNames = (Vector) _thePool.getInitialValue("ActivityList");

      _activityListComboBox.setModel(new DefaultComboBoxModel(activityNames));
      // Builds the first tag. When the result differs from the field text, _redrawGraphic runs and
      // needs _theDialog already set.
      _buildTag();
    }
  }

  public void getData() throws IllegalStateException {

    // An IllegalStateException from _retrieveTag propagates, and the pool's "Tag" value stays
    // unchanged.
    _thePool.setCurrentValue("Tag", _retrieveTag());
  }

  private String _retrieveTag() throws IllegalStateException {
    String retrievedTag = null;
    String message = null;

    // With no activity selected, the method shows a status message, moves focus to the list and
    // throws.
    if (_activityListComboBox.getSelectedIndex() < 0) {
      message = "Invalid activity name";
      _theDialog.setStatus(message);
      _activityListComboBox.requestFocus();
      throw new IllegalStateException(message);
    }

    // A failed parse has already set its own status text, so here only focus moves to the tag
    // field before the throw.
    if (_elementSubstitutionRB.isSelected()) {
      if (_tagOK) {
        retrievedTag = _tagText.getText();
      }
      else {
        message = "Invalid tag";
        _tagText.requestFocus();
        throw new IllegalStateException(message);
      }
    }
    else if (_requestStatusRB.isSelected()) {
      retrievedTag = REQSTATUS;
    }
    else {
      retrievedTag = RAWXML;
    }

    // Result is '&', the activity name, ':' and the tag. For example, activity "Approve" with path
    // "/order/item" gives "&Approve:/order/item", and with request status it gives
    // "&Approve:_STATUS".
    return new StringBuffer().append('&').append(((DataProvider) _activityListComboBox.getSelectedItem()).activityName()).append(':').append(retrievedTag).toString();
  }

  /**
   * Toggle component enable (used w/ grouping container panels)
   *
   */
  final void _enablePanel(JPanel panel, boolean flag) {
    // Recurses into nested JPanels and then sets each child itself, so every level below the given
    // panel changes. The given panel's own enabled state is left alone.
    Component[] comps = panel.getComponents();

    for (int i = 0; i < comps.length; i++) {
      if (comps[i] instanceof JPanel) {
        _enablePanel((JPanel) comps[i], flag);
      }
      comps[i].setEnabled(flag);
    }

  }

  /**
   * String together one complete tag based on changes to subordinate comboboxes.
   *
   */
  final void _buildTag() {
    Object obj = null;
    // The path always starts with the delimiter. Parts follow in a fixed order: parent, separator,
    // offspring, filter, all-elements wildcard, then attribute.
    StringBuffer tagStringBuf = new StringBuffer(Character.toString(TAGDELIM));
    String tempString;

    obj = _parentComboBox.getSelectedItem();
    if (obj != null) {
      if (obj instanceof XMLSyntaxHelper) {
        tempString = ((XMLSyntaxHelper) obj).syntax();
      }
      else {
        tempString = obj.toString().trim();
      }
      if (tempString != null) {
        tagStringBuf.append(tempString);
      }
    }

    obj = _childDescComboBox2.getSelectedItem();
    if (obj != null) {
      if (obj instanceof XMLSyntaxHelper) {
        tempString = ((XMLSyntaxHelper) obj).syntax();
      }
      else {
        tempString = obj.toString().trim();
      }
      tagStringBuf.append(tempString);
    }

    obj = _offspringComboBox.getSelectedItem();
    if (obj != null) {
      if (obj instanceof XMLSyntaxHelper) {
        tempString = ((XMLSyntaxHelper) obj).syntax();
      }
      else {
        tempString = obj.toString().trim();
      }
      if (tempString != null) {
        tagStringBuf.append(tempString);
      }
    }

    // Add "[ filterName="filterValue" ]"
    //
    if (_attrFilterCB.isSelected()) {
      String filterNameString = _attrFilterName.getText().trim();

      if (filterNameString.length() > 0) {
        tagStringBuf.append("[ ").append(filterNameString);

        if (_attrFilterValueCB.isSelected() && _attrFilterValue.getText().trim().length() > 0) {
          tagStringBuf.append('=').append(ATTRVALUEQUOTE).append(_attrFilterValue.getText().trim()).append(ATTRVALUEQUOTE);
        }
        tagStringBuf.append(" ]");
      }
    }

    if (_allElementsCB.isSelected()) {
      obj = _childDescComboBox1.getSelectedItem();
      if (obj != null) {
        if (obj instanceof XMLSyntaxHelper) {
          tempString = ((XMLSyntaxHelper) obj).syntax();
        }
        else {
          tempString = obj.toString().trim();
        }
        tagStringBuf.append(tempString).append('*');
      }
    }
    if (_attrValueCB.isSelected()) {
      String valueString = _attrValueText.getText().trim();

      if (valueString.length() > 0) {
        // The attribute becomes a final "/@name" step.
        tagStringBuf.append(TAGDELIM).append('@').append(valueString);
      }
    }

    // Sets the text and redraws only on a real change, which also skips the duplicate item events.
    if (!_tagText.getText().equals(tagStringBuf.toString())) {
      _tagText.setText(tagStringBuf.toString());
      _redrawGraphic();
    }
  }

  /**
   * Draw unique tag structure on the panel
   *
   */
  final void _redrawGraphic() {

    // Parses the tag character by character as a state machine, rebuilding the text in tagBuf and
    // the labels in the graphic panel. The first bad character is wrapped between these two
    // markers and selected. For example, "/a%b" becomes "/a -->%<-- b", with the selection running
    // from 2 to 11.
    String openingSegment = new String(" -->");
    String closingSegment = new String("<-- ");
    StringBuffer tagBuf = new StringBuffer();
    StringBuffer nameBuf = new StringBuffer();
    String tempString;
    int endSelectPos = 0;
    int cursorPos = 0;
    int slashCount = 0;
    GridBagConstraints gridConstraint;
    JLabel nextLabel = null;
    boolean tagOK = true;
    boolean needSlash = false;
    boolean inFilter = false;
    boolean inAttrKey = false;
    int attrKeyLength = 0;
    boolean inAttrValue = false;
    int attrValueLength = 0;
    boolean readyForEquals = false;
    boolean inAttrValueQuotes = false;
    boolean filterHasAttrs = false;
    boolean inAttrValPath = false;
    int attrPathLength = 0;

    // Resets the status to its default text and clears the drawing before reparsing.
    _theDialog.setStatus(_bundle.getString("KFWwfmsg00c"));
    _graphicDisplayPanel.removeAll();
    _theDialog.repack();

    // Each new label moves one cell right and one down, so nested steps form a staircase.
    gridConstraint = new GridBagConstraints();
    gridConstraint.anchor = GridBagConstraints.NORTHWEST;
    gridConstraint.fill = GridBagConstraints.NONE;
    gridConstraint.gridx = 0;
    gridConstraint.gridy = 0;

    String tagString = _tagText.getText();
    // Make sure the tag starts with a delimiter.
    int startCursorPos = _tagText.getCaretPosition();

    // Adding the leading delimiter shifts the caret right by one to keep it on the same character.
    if (tagString.length() == 0 || tagString.charAt(0) != TAGDELIM) {
      tagString = new StringBuffer().append(TAGDELIM).append(tagString).toString();
      ++startCursorPos;
    }
    cursorPos = startCursorPos;
    // Letters are tested against a lowercase alphabet on this copy, so name checks ignore case.
    String lcString = tagString.toLowerCase();

    // Cleared first, so only the final check can set it again.
    _tagOK = false;
    for (int pos = 0; pos < tagString.length(); pos++) {
      char nextChar = tagString.charAt(pos);

      // Inside [ ... ]. A ']' closes the filter only when at least one key has been read and no
      // value is left open. Otherwise it becomes a marked error.
      if (inFilter) {
        if (nextChar == ']') {
          if (inAttrValue) {
            tagOK = false;
            _theDialog.setStatus("Incomplete attribute filter value");
          }
          else if (filterHasAttrs) {
            inFilter = false;
            nextLabel.setText(nextLabel.getText() + ">");
          }
          else {
            tagOK = false;
            _theDialog.setStatus("No attribute filters specified within brackets");
          }
        }
        else {
          // allow only 1 consecutive space in filter
          if (nextChar == ' ' && tagString.charAt(pos - 1) == ' ') {
            if (pos < startCursorPos) {
              --cursorPos;
            }
            continue;
          }
          char nextLoCaseChar = lcString.charAt(pos);
          // In a key: a space ends a non-empty key, letters, digits and ':' extend it, and '='
          // starts a value that waits for an opening quote. Any other character is an error.
          if (inAttrKey) {
            if (nextChar == ' ') {
              if (attrKeyLength > 0) {
                // end of attr key
                inAttrKey = false;
                readyForEquals = true;
              }
            }
            else if (nextChar == ':' || "abcdefghijklmnopqrstuvwxyz".indexOf(nextLoCaseChar) >= 0 || "0123456789".indexOf(nextChar) >= 0) {
              ++attrKeyLength;
              filterHasAttrs = true;
            }
            else if (nextChar == '=') {
              if (attrKeyLength > 0) {
                inAttrKey = false;
                readyForEquals = false;
                inAttrValue = true;
                inAttrValueQuotes = true;
                attrValueLength = 0;
                attrKeyLength = 0;
              }
              else {
                tagOK = false;
                _theDialog.setStatus("No attribute key specified");
              }
            }
            else {
              tagOK = false;
              _theDialog.setStatus("Attribute key character must be alphanumeric or ':'");
            }
          }
          else if (readyForEquals) {
            if (nextChar == '=') {
              readyForEquals = false;
              inAttrValue = true;
              inAttrValueQuotes = true;
              attrValueLength = 0;
            }
            else if (nextChar != ' ') {
              if (nextChar == ':' || "abcdefghijklmnopqrstuvwxyz".indexOf(nextLoCaseChar) >= 0 || "0123456789".indexOf(nextChar) >= 0) {
                // start of next attr key
                inAttrKey = true;
                readyForEquals = false;
                inAttrValue = false;
                attrKeyLength = 1;
                attrValueLength = 0;
                inAttrValueQuotes = false;
              }
              else {
                tagOK = false;
                _theDialog.setStatus("Attribute key character must be alphanumeric or ':'");
              }
            }
          }
          else if (inAttrValue) {
            if (inAttrValueQuotes) {
              if (nextChar == ATTRVALUEQUOTE) {
                // opening quote of value
                inAttrValueQuotes = false;
              }
              else if (nextChar != ' ') {
                tagOK = false;
                _theDialog.setStatus("Attribute value must be enclosed in quotes: '" + ATTRVALUEQUOTE + "'");
              }
            }
            else {
              if (nextChar == ATTRVALUEQUOTE) {
                inAttrKey = true;
                attrKeyLength = 0;
                attrValueLength = 0;
                inAttrValueQuotes = false;
                inAttrValue = false;
              }
              else {
                ++attrValueLength;
              }
            }
          }
          // Accepted filter characters are also shown on the open "<name " label.
          if (tagOK) {
            nextLabel.setText(nextLabel.getText() + nextChar);
          }
        }
        if (tagOK) {
          tagBuf.append(nextChar);
          continue;
        }
        else {
          // Marks the bad character, copies the rest of the text unparsed, shows the error label
          // and stops parsing.
          cursorPos = tagBuf.length();
          tagBuf.append(openingSegment).append(nextChar).append(closingSegment);
          endSelectPos = tagBuf.length();

          ++pos;
          if (pos < tagString.length()) {
            tagBuf.append(tagString.substring(pos));
          }
          nextLabel = new JLabel(_bundle.getString("KFWwfmsg01w"));
          _graphicDisplayPanel.add(nextLabel, gridConstraint);
          break;
        }
      }

      // After '@', only letters, digits and ':' may follow to the end of the text. Any other
      // character, a slash included, is a marked error.
      if (inAttrValPath) {
        char nextLoCaseChar = lcString.charAt(pos);
        if (nextChar == ':' || "abcdefghijklmnopqrstuvwxyz".indexOf(nextLoCaseChar) >= 0 || "0123456789".indexOf(nextChar) >= 0) {
          ++attrPathLength;
          nextLabel.setText(nextLabel.getText() + nextChar);
          tagBuf.append(nextChar);
          continue;
        }
        else {
          tagOK = false;
          _theDialog.setStatus("Attribute name character must be alphanumeric or ':'");
          attrPathLength = 0;
          cursorPos = tagBuf.length();
          tagBuf.append(openingSegment).append(nextChar).append(closingSegment);
          endSelectPos = tagBuf.length();

          ++pos;
          if (pos < tagString.length()) {
            tagBuf.append(tagString.substring(pos));
          }
          nextLabel = new JLabel(_bundle.getString("KFWwfmsg01w"));
          _graphicDisplayPanel.add(nextLabel, gridConstraint);
          break;
        }
      }

      // New TAGDELIM triggers drawing of previous piece,
      // so EOS drawing must be a special case.

      if (nextChar == TAGDELIM) {
        slashCount += 1;
        needSlash = false;
      }
      else {
        slashCount = 0;
      }

      if (slashCount == 1) {
        tagBuf.append(nextChar);
        if (nameBuf.length() > 0) {
          nextLabel = new JLabel(new StringBuffer().append("<").append(nameBuf.toString()).append(">").toString());
          _graphicDisplayPanel.add(nextLabel, gridConstraint);
          ++gridConstraint.gridx;
          ++gridConstraint.gridy;
          nameBuf.setLength(0);
        }
      }
      else if (slashCount == 2) {
        tagBuf.append(nextChar);
        nextLabel = new JLabel("<...>");
        _graphicDisplayPanel.add(nextLabel, gridConstraint);
        ++gridConstraint.gridx;
        ++gridConstraint.gridy;
      }
      else if (slashCount <= 2 && nextChar != ' ') {
        // needSlash is set when a filter opens. A name that follows a closed filter gets a slash
        // inserted, so "/a[ x ]b" becomes "/a[ x ]/b".
        if (needSlash) {
          ++slashCount;
          needSlash = false;
          tagBuf.append(TAGDELIM);
          // by adding a delim we add to our caret position
          if (pos <= startCursorPos) {
            ++cursorPos;
          }
        }

        boolean acceptable = false;
        char nextLoCaseChar = lcString.charAt(pos);

        // Names accept letters and '_' anywhere, and digits only after the first character. After
        // a name, '[' opens a filter. On an empty name, '*' is accepted, and '@' is accepted only
        // once some label exists. Anything else is an error.
        if (("abcdefghijklmnopqrstuvwxyz".indexOf(nextLoCaseChar) < 0) && ('_' != nextChar)) {
          if (nameBuf.length() > 0) {
            if ("0123456789".indexOf(nextChar) >= 0) {
              acceptable = true;
            }
            else if (nextChar == '[') {
              acceptable = true;
              inFilter = true;
              inAttrKey = true;
              attrKeyLength = 0;
              readyForEquals = false;
              inAttrValue = false;
              attrValueLength = 0;
              inAttrValueQuotes = false;
              filterHasAttrs = false;
            }
            else {
              _theDialog.setStatus(_bundle.getString("KFWwfmsg01t"));
            }
          }
          else if ('*' == nextChar) {
            acceptable = true;
          }
          else if (nextChar == '@') {
            if (nextLabel != null) {
              acceptable = true;
              inAttrValPath = true;
            }
            else {
              _theDialog.setStatus(_bundle.getString("KFWwfmsg01u"));
            }
          }
          else {
            _theDialog.setStatus(_bundle.getString("KFWwfmsg01u"));
          }
        }
        else {
          acceptable = true;
        }
        if (acceptable && nameBuf.length() > 0 && nameBuf.charAt(0) == '*' && !inFilter) {
          acceptable = false;
          _theDialog.setStatus(_bundle.getString("KFWwfmsg01v"));
        }
        if (acceptable) {
          tagBuf.append(nextChar);
          // An opening bracket turns the pending name into an open label "<name " that filter
          // characters then extend.
          if (inFilter) {
            nextLabel = new JLabel(new StringBuffer().append("<").append(nameBuf.toString()).append(" ").toString());
            _graphicDisplayPanel.add(nextLabel, gridConstraint);
            ++gridConstraint.gridx;
            ++gridConstraint.gridy;
            nameBuf.setLength(0);
            needSlash = true;
          }
          else if (inAttrValPath) {
            // drop the label's closing '>'
            tempString = nextLabel.getText().substring(0, nextLabel.getText().length() - 1);
            if (tempString.charAt(tempString.length() - 1) != ' ') {
              tempString = new StringBuffer().append(tempString).append(' ').toString();
            }
            nextLabel.setText(tempString);
          }
          else {
            nameBuf.append(nextChar);
          }
        }
        else {
          cursorPos = tagBuf.length();
          tagBuf.append(openingSegment).append(nextChar).append(closingSegment);
          endSelectPos = tagBuf.length();

          ++pos;
          if (pos < tagString.length()) {
            tagBuf.append(tagString.substring(pos));
          }
          nextLabel = new JLabel(_bundle.getString("KFWwfmsg01w"));
          _graphicDisplayPanel.add(nextLabel, gridConstraint);
          nameBuf.setLength(0);
          break;
        }
      }
      else {
        // space or extra slash is skipped
        if (pos < startCursorPos) {
          // by skipping a character we remove from our caret position
          --cursorPos;
        }
      }
    }

    // The tag is complete if a name is pending, a filter has closed, or '@' has a non-empty name.
    // A trailing slash or an unclosed bracket is not complete, and none of the break paths above
    // leaves any of these true, so a marked error turns OK off.
    if ((nameBuf.length() > 0) || (needSlash && !inFilter) || (inAttrValPath && attrPathLength > 0)) {
      if (nameBuf.length() > 0) {
        nextLabel = new JLabel(new StringBuffer().append("<").append(nameBuf.toString()).append("> ").append(_bundle.getString("KFWwfmsg01y")).toString());
        _graphicDisplayPanel.add(nextLabel, gridConstraint);
      }
      else if (needSlash) {
        // add to existing label
        nextLabel.setText(new StringBuffer().append(nextLabel.getText()).append(" ").append(_bundle.getString("KFWwfmsg01y")).toString());
      }
      else {
        // add to existing label
        nextLabel.setText(new StringBuffer().append(nextLabel.getText()).append("=\"").append(_bundle.getString("KFWwfmsg01y")).append("\" >").toString());
      }
      _theDialog.setStatus(_bundle.getString("KFWwfmsg01x"));
      _tagOK = true;
      if (_OKButton != null) {
        _OKButton.setEnabled(true);
      }
    }
    else {
      if (_OKButton != null) {
        _OKButton.setEnabled(false);
      }
    }
    // Writes back the normalized text, with spaces and surplus slashes dropped, slashes inserted
    // and error markers added. If a marker exists, the bad span is selected and the field takes
    // focus.
    _tagText.setText(tagBuf.toString());

    _tagText.setCaretPosition(cursorPos);
    if (endSelectPos > 0) {
      _tagText.moveCaretPosition(endSelectPos);
      _tagText.requestFocus();
    }
    _theDialog.repack();
  }

  public void cleanup() {

    // Removes the same focus listener instance that afterPanelBuilt added.
    _attrValueText.removeFocusListener(_rebuildOnLostFocus);
    _attrFilterName.removeFocusListener(_rebuildOnLostFocus);
    _attrFilterValue.removeFocusListener(_rebuildOnLostFocus);

    super.cleanup();

    _thePool = null;

    // OK exists only in editable mode, so the dialog listener is removed from it only then.
    if (_OKButton != null) {
      _OKButton.removeActionListener(_theDialog);
    }
    _cancelButton.removeActionListener(_theDialog);
    _theDialog = null;
  }

  /**
   * Suplemental panel construction steps.
   *
   */
  public void completePanelInitialization(WorkflowEditorXMLTagDialog theDialog, boolean flag) {

    // Must run before setData or any redraw, since the status and repack calls go through
    // _theDialog.
    _theDialog = theDialog;
    _isEditable = flag;

    _cancelButton = _theDialog.getCancelButton();
    _cancelButton.setActionCommand(CANCELPRESSED);
    _cancelButton.addActionListener(_theDialog);

    // In read-only mode the OK button is never fetched and stays null, which is why every other
    // use of it checks for null.
    if (flag) {
      _OKButton = _theDialog.getOKButton();
      _OKButton.setActionCommand(OKPRESSED);
      _OKButton.addActionListener(_theDialog);
      // OK starts off and is turned on only by a passing parse or a non-substitution radio choice.
      _OKButton.setEnabled(false);
    }
  }

  /**
   * Identify component to receive keyboard initial focus on dialog open.
   *
   */
  public Component getInitialFocusComponent() {
    // The activity list takes first focus, since _retrieveTag rejects an empty selection first.
    return _activityListComboBox;
  }

  /**
   * Static nested listeners have no outer instance, so each one keeps the handler it was built
   * with.
   */
  static class TagTextKeyListener extends KeyAdapter {
 
  private final WorkflowEditorXMLTagPanelHandler handler;

  TagTextKeyListener(WorkflowEditorXMLTagPanelHandler handler) {
    this.handler = handler;
  }
  

         public void keyReleased(KeyEvent event) {
            // Keys with no character, such as arrows and Shift, do not reparse, so moving the
            // caret does not rewrite the text. Enter is skipped too.
            if (event.getKeyChar() != KeyEvent.CHAR_UNDEFINED &&
                event.getKeyChar() != KeyEvent.VK_ENTER) {
                handler._redrawGraphic();
                   }
         }

        
         public void keyTyped(KeyEvent event) {
         }
      }

  static class RebuildOnLostFocus extends FocusAdapter {
        
     private final WorkflowEditorXMLTagPanelHandler handler;

  RebuildOnLostFocus(WorkflowEditorXMLTagPanelHandler handler)
  {
    this.handler = handler;
  }

         public void focusLost(FocusEvent event) {
            // Temporary focus loss, such as switching windows, does not rebuild; only permanent
            // loss does.
            if (event.isTemporary())
               return;
            handler._buildTag();
         }
 }

  static class AttrKeyListener extends KeyAdapter {
     
    private final WorkflowEditorXMLTagPanelHandler handler;

    AttrKeyListener(WorkflowEditorXMLTagPanelHandler handler) {
     this.handler = handler;
    }
  

        public void keyReleased(KeyEvent keyEvent) {

            if (keyEvent.getSource() == handler._attrFilterName) {

                // The filter value checkbox is enabled only while the filter name is non-blank.
                // Its panel is enabled only when that checkbox is both enabled and selected.
                handler._attrFilterValueCB.setEnabled(handler._attrFilterName.getText().trim().length() > 0);
                handler._enablePanel(handler._attrFilterValuePanel, handler._attrFilterValueCB.isEnabled() && handler._attrFilterValueCB.isSelected());
            }

        // Enter in any of the three attribute fields rebuilds at once; other keys wait until the
        // field loses focus.
        if (keyEvent.getKeyChar() == KeyEvent.VK_ENTER)
            handler._buildTag();
          }
         }
}
