/*
 * Provides English menu labels, mnemonic key codes and accelerator keystrokes for common menu and
 * dialog actions, plus short weekday and month names, as a list-backed resource bundle. Keys
 * follow one pattern: a base key such as ActionOpen holds the label, the same key with a Mnemonic
 * suffix holds the mnemonic character as an Integer, and with an Accelerator suffix holds a value
 * built by JCLocaleManager. A few entries, such as ActionSaveAsAccelerator and
 * ActionRenameMnemonic, hold an empty string instead of a key object, so code reading these keys
 * cannot assume a single value type. Weekday keys run 1 to 7 starting at Sun, while month keys run
 * 0 to 11 starting at Jan, so callers must index the two sets on different bases.
 */
package com.klg.jclass.util.swing.resources;

import com.klg.jclass.util.JCLocaleManager;

import java.awt.event.KeyEvent;
import java.util.ListResourceBundle;

/**
  * ListResource Bundle for Mnemonics and Accelerator information for Actions 
  */
public class LocaleInfo extends ListResourceBundle {

    /**
     * Key and value pairs, built once when the class is initialized, so every accelerator value
     * comes from JCLocaleManager at that moment and not at each lookup. Each mnemonic is the char
     * code of its letter boxed as an Integer; for example new Integer('E') holds 69. Adding an
     * action means adding the label key and, where wanted, its Mnemonic and Accelerator keys with
     * the same base name, since lookups are by exact key string.
     */
    static final Object[][] strings = {
	/* Menus */
	{"MenuEdit",			"Edit"},
	{"MenuEditMnemonic",		new Integer('E')},
	{"MenuFile",			"File"},
	{"MenuFileMnemonic",		new Integer('F')},
	{"MenuHelp",		        "Help"},
	{"MenuHelpMnemonic",	        new Integer('H')},
	{"MenuTools",		        "Tools"},
	{"MenuToolsMnemonic",	        new Integer('T')},
	{"MenuView",		        "View"},
	{"MenuViewMnemonic",	        new Integer('V')},
	{"MenuWindows",		        "Window"},
	{"MenuWindowsMnemonic",	        new Integer('W')},

	/* Actions */
        /* File Menu */
	{"ActionClose",           	"Close"},
	{"ActionCloseAccelerator", 	JCLocaleManager.getCtrlKey('W')},
	{"ActionCloseMnemonic",   	new Integer('C')},
	{"ActionExit",            	"Exit"},
	{"ActionExitAccelerator", 	JCLocaleManager.getCtrlKey('Q')},
	{"ActionExitMnemonic",    	new Integer('X')},
	{"ActionNew",             	"New"},
	{"ActionNewAccelerator",  	JCLocaleManager.getCtrlKey('N')},
	{"ActionNewMnemonic",     	new Integer('N')},
	{"ActionOpen",            	"Open"},
	{"ActionOpenAccelerator", 	JCLocaleManager.getCtrlKey('O')},
	{"ActionOpenMnemonic",    	new Integer('O')},
	{"ActionSave",            	"Save"},
	{"ActionSaveAccelerator", 	JCLocaleManager.getCtrlKey('S')},
	{"ActionSaveMnemonic",    	new Integer('S')},
	{"ActionSaveAs",	                "Save As..."},
	{"ActionSaveAsAccelerator",	""},
	{"ActionSaveAsMnemonic",		new Integer('A')},
	{"ActionWizard",          	"Wizard"},
	{"ActionWizardAccelerator", 	JCLocaleManager.getCtrlKey('W')},
	{"ActionWizardMnemonic",    	new Integer('W')},


        /* Edit Menu */
	{"ActionCopy",			"Copy"},
	{"ActionCopyAccelerator",	JCLocaleManager.getCtrlKey('C')},
	{"ActionCopyMnemonic",		new Integer('C')},
	{"ActionCut",            	"Cut"},
	{"ActionCutAccelerator", 	JCLocaleManager.getCtrlKey('X')},
	{"ActionCutMnemonic",    	new Integer('T')},
	{"ActionDelete", 		"Delete"},
	{"ActionDeleteAccelerator",	JCLocaleManager.getKey(KeyEvent.VK_DELETE)},
	{"ActionDeleteMnemonic", 	new Integer('D')},
	{"ActionPaste",           	"Paste"},
	{"ActionPasteAccelerator", 	JCLocaleManager.getCtrlKey('V')},
	{"ActionPasteMnemonic",    	new Integer('P')},
	{"ActionPreferences",            "Preferences"},
	{"ActionPreferencesMnemonic",  	new Integer('P')},
	{"ActionPrint",                  "Print"},
	{"ActionPrintAccelerator",       JCLocaleManager.getCtrlKey('P')},
	{"ActionPrintMnemonic",          new Integer('P')},
	{"ActionRename",                 "Rename"},
	{"ActionRenameAccelerator",	""},
	{"ActionRenameMnemonic",	        ""},

        {"ActionRedo",           	"Redo"},
	{"ActionRedoAccelerator", 	JCLocaleManager.getCtrlKey('Y')},
	{"ActionRedoMnemonic",    	new Integer('R')},
	{"ActionSelectAll",            	"Select All"},
	{"ActionSelectAllAccelerator", 	JCLocaleManager.getCtrlKey('A')},
	{"ActionSelectAllMnemonic",    	new Integer('A')},
	{"ActionUndo",           	"Undo"},
	{"ActionUndoAccelerator", 	JCLocaleManager.getCtrlKey('Z')},
	{"ActionUndoMnemonic",    	new Integer('U')},

        /* Window Menu */
	{"ActionArrange",           	"Arrange Icons"},
	{"ActionArrangeMnemonic",    	new Integer('A')},
	{"ActionCascade",                "Cascade"},
	{"ActionCascadeMnemonic",        new Integer('C')},
	{"ActionMaximize",               "Maximize"},
	{"ActionMaximizeMnemonic",       new Integer('M')},
	{"ActionMinimize",               "Minimize"},
	{"ActionMinimizeMnemonic",       new Integer('M')},
	{"ActionTileh",                  "Tile Horizontally"},
	{"ActionTilehMnemonic",          new Integer('H')},
	{"ActionTilev",                  "Tile Vertically"},
	{"ActionTilevMnemonic",          new Integer('V')},
	{"ActionUndomax",                "Undo Maximize"},
	{"ActionUndomaxMnemonic",        new Integer('M')},
        /* Help Menu */
	{"ActionAbout", 		 	"About"},
	{"ActionAboutAccelerator",	""},
	{"ActionAboutMnemonic",		new Integer('A')},
	{"ActionApply", 		 	"Apply"},
	{"ActionApplyMnemonic",		new Integer('A')},
	{"ActionBrowse", 		"Browse..."},
	{"ActionBrowseMnemonic",		new Integer('B')},
	{"ActionCancel", 		"Cancel"},
	{"ActionCancelMnemonic",		new Integer('C')},
	{"ActionFinish", 		"Finish"},
	{"ActionFinishMnemonic",		new Integer('F')},
	{"ActionHelp", 		 	"Help"},
	{"ActionHelpMnemonic",		new Integer('H')},
	{"ActionNext", 		        "Next >>"},
	{"ActionNextMnemonic",		new Integer('N')},
	{"ActionOkay", 		 	"Okay"},
	{"ActionOkayMnemonic",		new Integer('O')},
	{"ActionPrevious",               "<< Back"},
	{"ActionPreviousMnemonic",	new Integer('B')},

	/* Titles */
	{"TitleGotoRow",	       	"Go to Row"},

	/* Calendar */
	{"Weekday1",  "Sun"},
	{"Weekday2",  "Mon"},
	{"Weekday3",  "Tues"},
	{"Weekday4",  "Wed"},
	{"Weekday5",  "Thurs"},
	{"Weekday6",  "Fri"},
	{"Weekday7",  "Sat"},
	{"Month0", "Jan"},
	{"Month1", "Feb"},
	{"Month2", "Mar"},
	{"Month3", "Apr"},
	{"Month4", "May"},
	{"Month5", "Jun"},
	{"Month6", "Jul"},
	{"Month7", "Aug"},
	{"Month8", "Sep"},
	{"Month9", "Oct"},
	{"Month10", "Nov"},
	{"Month11", "Dec"}

    };

    /**
     * ResourceBundle lookups on this bundle resolve keys against the pairs this returns.
     */
    public Object[][] getContents() {
        // Hands back the shared static array itself rather than a copy, so a caller that writes
        // into it changes the contents seen by every instance of this bundle.
        return strings;
    }

}
