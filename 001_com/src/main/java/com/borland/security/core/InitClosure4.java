/*
 * Keeps only the Init and passes null for the ORB and registry.
 */
package com.borland.security.core;

class InitClosure4 extends InitClosure {

    InitClosure4(Init init) {
        super(init, null, null);
    }
}
