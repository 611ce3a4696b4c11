/*
 * Runs a two-list attribute picker for the workflow editor. A combo box of attribute groups drives
 * an available list, and each group's list model is built on first use and cached on its
 * GroupListItem. Add and remove move AttrListItem objects between that group's model and one
 * shared selected model. setData seeds the selected model from the pool and loads the first group;
 * getData writes the selections back as strings. afterPanelBuilt must run before setData, and
 * completePanelInitialization supplies the dialog used for status text and the OK button.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.Attribute;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.help.HelpManager;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.security.InvalidParameterException;
import java.util.Enumeration;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handler for the attribute selection panel within the workflow editor
 *
 */

public class WorkflowEditorAttributeSelectionPanelHandler extends
        CPanelBaseHandler implements KfwIds {

    public void beforePanelBuilt(CPanelDialog dlg) {
        super.beforePanelBuilt(dlg);
    }

    /**
     * Looks up each control by its name in tPanel and wires every listener; setData relies on
     * these fields and on the combo item listener set here, so this has to run first.
     */
    public void afterPanelBuilt() {
        super.afterPanelBuilt();

        // get handles to controls
        _selectedAttrsList = (JList) tPanel
                .getComponent("SelectedAttrsList");
        _removeAllSelectedButton = (JButton) tPanel
                .getComponent("RemoveAllSelectedButton");
        _groupsComboBox = (JComboBox) tPanel.getComponent("GroupsComboBox");
        _availableAttrsList = (JList) tPanel
                .getComponent("AvailableAttrsList");
        _addAllAvailableButton = (JButton) tPanel
                .getComponent("AddAllAvailableButton");
        _addButton = (JButton) tPanel.getComponent("AddButton");
        _removeButton = (JButton) tPanel.getComponent("RemoveButton");
        _descriptionTextArea = (JTextArea) tPanel
                .getComponent("DescriptionTextArea");

        // set up lists
        _selectedAttrsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        _availableAttrsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        _groupsComboBox.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent ie) {
                        // Changing group fires DESELECTED for the old item and SELECTED for the
                        // new one, so refreshing only on SELECTED loads the list once per change.
                        if (ie.getStateChange() == ItemEvent.SELECTED)
                            _refreshAvailableList(ie.getItem());
                    }
                }
        );

        // set up buttons
        _addButton.setEnabled(false);
        _addButton.setText("<< " + _addButton.getText());
        _addButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        _doAdd();
                    }
                }
        );

        _removeButton.setEnabled(false);
        _removeButton.setText(">> " + _removeButton.getText());
        _removeButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        _doRemove();
                    }
                }
        );

        // add list selection listeners
        _availableAttrsList.addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent lse) {
                        // Ignoring adjusting events makes a drag or shift-click update the button
                        // and description once, at the end. getSelectedValue gives the lowest
                        // selected index, so that item's description is the one shown.
                        if (!lse.getValueIsAdjusting()) {
                            if (_availableAttrsList.isSelectionEmpty()) {
                                _addButton.setEnabled(false);
                                _descriptionTextArea.setText("");
                            } else {
                                _addButton.setEnabled(true);
                                // The unchecked cast holds because available models only ever
                                // receive AttrListItem objects, from _refreshAvailableList or
                                // _doRemove.
                                AttrListItem li = (AttrListItem) _availableAttrsList.getSelectedValue();
                                _descriptionTextArea.setText(li.getDescription(ATTRIBUTE));
                            }
                        }
                    }
                }
        );

        _availableAttrsList.addMouseListener(
                new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        if (e.getClickCount() == 2) {
                            // A row index of -1 means there was no row under the point.
                            // addSelectionInterval extends the current selection, so a
                            // double-click moves the clicked row together with any rows already
                            // selected.
                            int index = _availableAttrsList.locationToIndex(e.getPoint());
                            if (index > -1) {
                                _availableAttrsList.addSelectionInterval(index, index);
                                _doAdd();
                            }
                        }
                    }
                }
        );

        _selectedAttrsList.addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent lse) {
                        if (!lse.getValueIsAdjusting()) {
                            if (_selectedAttrsList.isSelectionEmpty()) {
                                _removeButton.setEnabled(false);
                                _descriptionTextArea.setText("");
                            } else {
                                _removeButton.setEnabled(true);
                                // The selected list can still hold plain strings from the pool
                                // whose group has not been loaded yet, so the type is checked
                                // before asking for a description.
                                Object o = _selectedAttrsList.getSelectedValue();
                                if (o instanceof AttrListItem)
                                    _descriptionTextArea.setText(
                                            ((AttrListItem)o).getDescription(ATTRIBUTE));
                                else
                                    _descriptionTextArea.setText("");

                            }
                        }
                    }
                }
        );

        _selectedAttrsList.addMouseListener(
                new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        if (e.getClickCount() == 2) {
                            int index = _selectedAttrsList.locationToIndex(e.getPoint());
                            if (index > -1) {
                                _selectedAttrsList.addSelectionInterval(index, index);
                                _doRemove();
                            }
                        }
                    }
                }
        );

        // The remove-all button starts disabled; the ListDataListenerAdapter on the selected model
        // enables it when entries appear.
        _removeAllSelectedButton.setEnabled(false);
        _removeAllSelectedButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Selects rows 0 to size-1 and then removes them through _doRemove; for
                        // example, a size of 3 selects rows 0..2.
                        _selectedAttrsList.setSelectionInterval(0, _selectedAttrsList.getModel().getSize() - 1);
                        _doRemove();
                    }
                }
        );

        // The add-all button starts disabled; _refreshAvailableList and the adapter on each group
        // model enable it when the shown group has entries.
        _addAllAvailableButton.setEnabled(false);
        _addAllAvailableButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        _availableAttrsList.setSelectionInterval(0, _availableAttrsList.getModel().getSize() - 1);
                        _doAdd();
                    }
                }
        );

        // add listdatalisteners
        _selectedAttrsModel.addListDataListener(new ListDataListenerAdapter(_removeAllSelectedButton));

        // Wrapping by word and read-only mode make the area a display for help text only.
        _descriptionTextArea.setLineWrap(true);
        _descriptionTextArea.setWrapStyleWord(true);
        _descriptionTextArea.setBackground(Color.lightGray);
        _descriptionTextArea.setEditable(false);
        _descriptionTextArea.setText("");
    }

    /**
     * Shows the available attributes of group o. On the group's first visit it builds the model,
     * removing any attribute already named in the selected list. Later visits reuse the cached
     * model, so earlier moves are kept. Anything that is not a GroupListItem, such as null, is
     * ignored.
     */
    private void _refreshAvailableList(Object o) {
        DefaultListModel lm = null;
        if (o instanceof GroupListItem) {
            GroupListItem gli = (GroupListItem) o;
            // lm takes the cached model; null means the group has not been loaded yet.
            if ((lm = gli.getListModel())==null) {
                // A null or empty result leaves lm null and caches nothing, so selecting this
                // group again retries the lookup.
                Array al = Attribute.getAttributesInGroup(null, gli.toString());
                if (al != null && al.size() > 0) {
                    lm = new DefaultListModel();
                    Enumeration en = al.elements();
                    while (en.hasMoreElements()) {
                        AttrListItem elt = new AttrListItem((Attribute)en.nextElement());
                        String groupName = elt.getGroupName();
                        String itemName = elt.getItemName();
                        // first check for this already present in _selectedAttrsModel
                        for (int j = 0; j < _selectedAttrsModel.getSize(); j++) {
                            Object o2 = _selectedAttrsModel.getElementAt(j);
                            if (o2 instanceof String) {
                                String s = (String) o2;
                                int dpos = s.indexOf(GROUPITEMDELIM);
                                // Skips strings whose delimiter is missing, first or last, because
                                // their group or item part would be empty. For example, "G.x" has
                                // dpos 1 and length 3, so it passes and splits into "G" and "x";
                                // ".x" has dpos 0 and is skipped.
                                if (dpos < 1 || dpos > s.length() - 2)
                                    continue;
                                String sgroup = s.substring(0, dpos);
                                String sitem = s.substring(dpos + 1);
                                if (sgroup.equals(groupName) && sitem.equals(itemName)) {
                                    _selectedAttrsModel.setElementAt(elt, j);
                                    elt.setSelected(true);
                                    // Setting elt to null marks the attribute as already selected,
                                    // so the check below leaves it out of the available list.
                                    elt = null;
                                    break;
                                }
                            }
                        }
                        if (elt != null)
                            lm.addElement(elt);
                    }
                    gli.setListModel(lm);
                    // This runs only when the model is first built, so each group model gets
                    // exactly one listener keeping add-all in step with its size.
                    lm.addListDataListener(new ListDataListenerAdapter(_addAllAvailableButton));
                    _theDialog.setStatus("Ready");
                } else { // no list of attributes returned for given group
                    _theDialog.setStatus("Unable to retrieve list of attributes for group <" + gli.toString() + ">");
                }
            }
            // An empty model replaces the previous group's list when this group could not be
            // loaded.
            _availableAttrsList.setModel(lm != null ? lm : new DefaultListModel());
            String description;
            if (lm != null && lm.getSize() > 0) {
                _addAllAvailableButton.setEnabled(true);
                // The group description comes from the first attribute, because getDescription
                // looks up group help through an attribute's properties.
                AttrListItem li = (AttrListItem) lm.getElementAt(0);
                description = li.getDescription(GROUP);
            } else {
                _addAllAvailableButton.setEnabled(false);
                description = "Unavailable";
            }
            _descriptionTextArea.setText(description);
        }
    }

    /**
     * Only a PBasedPanelDataPool is used; any other argument is ignored. An absent or empty group
     * list throws InvalidParameterException.
     */
    public void setData(Object o) {
        if (o instanceof PBasedPanelDataPool) {
            _thePool = (PBasedPanelDataPool) o;
            Array groups =
                    (Array) _thePool.getInitialValue(
                            "AttrGroups"
                    );
            if (groups == null || groups.size() < 1)
                throw new InvalidParameterException("Attribute group list missing or empty");
            // load up the selected list model with existing selections
            Object[] values = (Object[]) _thePool.getInitialValue("SelectedAttrs");
            if (values != null) {
                for (int i = 0; i < values.length; i++) {
                    _selectedAttrsModel.addElement(values[i]);
                }
            }
            _selectedAttrsList.setModel(_selectedAttrsModel);

            GroupListItem[] listItems = new GroupListItem[groups.size()];
            Enumeration en = groups.elements();
            int i = 0;
            while (en.hasMoreElements()) {
                listItems[i] = new GroupListItem((String) en.nextElement());
                i++;
            }
            _groupsComboBoxModel = new DefaultComboBoxModel(listItems);
            _groupsComboBox.setModel(_groupsComboBoxModel);
            // The new combo model starts on its first item, so selecting -1 first makes index 0 a
            // real change. That fires the SELECTED event which loads the first group.
            _groupsComboBox.setSelectedIndex(-1);
            _groupsComboBox.setSelectedIndex(0);
        }

    }

    /**
     * Writes every selected entry to the pool as a string. A selected AttrListItem yields
     * "group.item", in the same form as the initial strings. An empty selection throws
     * IllegalStateException instead, and the caller must handle it.
     */
    public void getData() {
        if (_selectedAttrsModel.getSize() > 0) {
            Object[] sval = new Object[_selectedAttrsModel.getSize()];
            Enumeration en = _selectedAttrsModel.elements();
            int i = 0;
            while (en.hasMoreElements()) {
                Object o = en.nextElement();
                if (o instanceof String)
                    sval[i] = (String)o;
                else
                    sval[i] = ((AttrListItem)o).toString();
                i++;
            }
            _thePool.setCurrentValue("SelectedAttrs", sval);
        } else
            throw new IllegalStateException("No attributes selected");
    }

    /**
     * Clearing tPanel after cleanup makes a repeated call skip the panel.
     */
    public void cleanup() {
        super.cleanup();

        if (tPanel != null) {
            tPanel.cleanup();
            tPanel = null;
        }

    }

    /**
     * Keeps the dialog for status messages and fetches its OK button only when asked to. The
     * button starts disabled until the selected-model adapter sees entries.
     */
    public void completePanelInitialization(WorkflowEditorAttributeSelectionDialog dlg,
                                            boolean hasOKButton) {
        _theDialog = dlg;
        if (hasOKButton) {
            _OKButton = _theDialog.getOKButton();
            _OKButton.setEnabled(false);
        }
    }

    public java.awt.Component getInitialFocusComponent() {
        return _availableAttrsList;
    }

    /**
     * Moves each selected available item to the end of the selected list and marks it selected,
     * which switches its toString to "group.item". removeElement matches by equals, and for
     * AttrListItem that is identity. Each removal fires the group model's adapter, which keeps
     * add-all in step.
     */
    final void _doAdd() {
        DefaultListModel lm = (DefaultListModel)_availableAttrsList.getModel();
        Object[] values = _availableAttrsList.getSelectedValues();
        for (int i = 0; i < values.length; i++) {
            lm.removeElement(values[i]);
            ((AttrListItem)values[i]).setSelected(true);
            _selectedAttrsModel.addElement(values[i]);
        }
        // The moved rows leave no selection behind, so the add button and description are reset
        // here directly.
        _addButton.setEnabled(false);
        _descriptionTextArea.setText("");
    }

    /**
     * Strings not yet matched to an attribute are simply dropped. Each AttrListItem is unmarked
     * and appended to the cached model of the group whose name matches its getGroupName, even when
     * that group is not the one shown.
     */
    final void _doRemove() {
        Object[] values = _selectedAttrsList.getSelectedValues();
        for (int i = 0; i < values.length; i++) {
            _selectedAttrsModel.removeElement(values[i]);
            if (values[i] instanceof AttrListItem) {
                AttrListItem li = (AttrListItem)values[i];
                // Unmarking makes toString show the bare item name again while the item is in the
                // available list.
                li.setSelected(false);
                // find the group it belongs to in the combo box
                GroupListItem gli = null;
                for (int j = 0; j < _groupsComboBoxModel.getSize(); j++) {
                    gli = (GroupListItem)_groupsComboBoxModel.getElementAt(j);
                    if (gli.toString().equals(li.getGroupName())) {
                        // add the attribute back to the available list for the concerned group
                        DefaultListModel glm = gli.getListModel();
                        glm.addElement(li);
                        break;
                    }
                }
            }
        }
        _removeButton.setEnabled(false);
        _descriptionTextArea.setText("");
    }

    /**
     * A combo entry whose toString supplies both the label shown and the name matched in
     * _doRemove. It also holds the group's available model, so moves persist across group
     * switches.
     */
    private class GroupListItem {
        public String toString() {
            return _name;
        }

        GroupListItem(String name) {
            _name = name;
        }

        public AttrListItem[] getAttrList() {
            return _attributes;
        }

        public DefaultListModel getListModel() {
            return _listModel;
        }

        public void setListModel(DefaultListModel lm) {
            _listModel = lm;
        }

        public void setAttrList(AttrListItem[] atts) {
            _attributes = atts;
        }

        String _name;
        DefaultListModel _listModel = null;
        AttrListItem[] _attributes = null;
    }

    /**
     * Wraps one Attribute for both lists. _selected switches toString between the bare item name
     * and "group.item". Equality is identity, which the removeElement calls depend on.
     */
    private class AttrListItem {
        AttrListItem(Attribute a) {
            _attr = a;
        }

        public String toString() {
            if (_selected)
                return (String)(_attr.getProperty("-16000", ""))
                        + GROUPITEMDELIM
                        + (String)(_attr.getProperty("-1022"));
            return (String)(_attr.getProperty("-1022", ""));
        }

        public String getGroupName() {
            return (String)(_attr.getProperty("-16000", ""));
        }

        public String getItemName() {
            return (String)(_attr.getProperty("-1022", ""));
        }

        public Attribute getAttribute() {
            return _attr;
        }

        public void setSelected(boolean sel) {
            _selected = sel;
        }

        /**
         * Tries HelpManager for attribute help when type is ATTRIBUTE and group help for any other
         * type. When that text is null or empty it falls back to an attribute property, and it
         * returns "Unavailable" if that is null too.
         */
        public String getDescription(int type) {
            // attribute description, else group
            String description;
            String attName = (String) _attr.getProperty("-1020");
            String groupName = (String) _attr.getProperty("-16004");
            if (type == ATTRIBUTE) {
                description = HelpManager.attributeHelpString(groupName, attName);
                if (description == null || description.length()==0)
                    description = (String)(_attr.getProperty("-16016B"));
            } else {
                description = HelpManager.groupHelpString(groupName, attName);
                if (description == null || description.length()==0)
                    description = (String)(_attr.getProperty("-16016C"));
            }
            if (description == null)
                description = "Unavailable";
            return description;
        }

        boolean _selected = false;
        Attribute _attr;
    }

    /**
     * List data listener responsible for enabling/disabling the buttons
     * according to the contents of the list monitored
     *
     */

    private class ListDataListenerAdapter implements ListDataListener {
        JButton _button = null;

        ListDataListenerAdapter(JButton b) {
            _button = b;
        }

        /**
         * Picks the model from the button this adapter serves rather than from the event, and
         * handles all three event kinds alike. The remove-all adapter also enables or disables OK.
         */
        public void contentsChanged(ListDataEvent e) {
            DefaultListModel lm = null;

            if (_button == _removeAllSelectedButton)
                lm = _selectedAttrsModel;
            else
                lm = (DefaultListModel) _availableAttrsList.getModel();
            if (lm.getSize() > 0) {
                _button.setEnabled(true);
                if (_button == _removeAllSelectedButton && _OKButton != null)
                    _OKButton.setEnabled(true);
            } else {
                _button.setEnabled(false);
                if (_button == _removeAllSelectedButton && _OKButton != null)
                    _OKButton.setEnabled(false);
            }
        }

        public void intervalAdded(ListDataEvent e) {
            contentsChanged(e);
        }

        public void intervalRemoved(ListDataEvent e) {
            contentsChanged(e);
        }
    }

    /**
     * Separates group and item in the strings exchanged with the pool, for example "G.x".
     */
    public static final char GROUPITEMDELIM = '.';
    /**
     * GROUP and ATTRIBUTE are the type codes passed to getDescription.
     */
    public static final int GROUP = 0;
    public static final int ATTRIBUTE = 1;

    /**
     * One model shared across all groups. It holds pool strings and AttrListItem objects side by
     * side.
     */
    private DefaultListModel _selectedAttrsModel = new DefaultListModel(); // list model for the chosen attributes

    JList _selectedAttrsList;
    JList _availableAttrsList; // attributes of the current group not yet chosen
    private JComboBox _groupsComboBox; // attribute groups
    private JButton _addAllAvailableButton;
    private JButton _removeAllSelectedButton;
    private JButton _addButton, _removeButton;
    private DefaultComboBoxModel _groupsComboBoxModel;
    private JTextArea _descriptionTextArea;

    private WorkflowEditorAttributeSelectionDialog _theDialog;
    private JButton _OKButton;

    /* Data pool supplying the attribute groups and the initial selections,
     * and receiving the chosen attributes
     */
    private PBasedPanelDataPool _thePool;

    private static Bundle _bundle = KfwBundle.getBundle();

    private static Unit unit;

}
