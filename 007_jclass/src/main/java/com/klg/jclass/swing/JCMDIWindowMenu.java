package com.klg.jclass.swing;

import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.swing.JCMenu;

    /**
     * The menu for MDI windows to reside in.
     *<P>
     *
     */
    public class JCMDIWindowMenu extends JCMenu{
        public JCMDIWindowMenu(){
            // Title and mnemonic come from the default locale's resources, so they follow the
            // locale in use when the menu is created.
            super(JCLocaleManager.getDefault().getString("MenuWindows"));
            setMnemonic(JCLocaleManager.getDefault().getMnemonic("MenuWindowsMnemonic"));
        }
    }
