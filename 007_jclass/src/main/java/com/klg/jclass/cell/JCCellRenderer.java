package com.klg.jclass.cell;

/**
 * A cell renderer: a JCComponentCellRenderer or a JCLightCellRenderer.
 */
public interface JCCellRenderer {
}
