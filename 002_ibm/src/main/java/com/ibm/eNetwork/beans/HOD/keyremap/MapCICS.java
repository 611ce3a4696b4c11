/*
 * Holds a second table in the same string format as Map5250. It shares the cursor, editing and pf1
 * to pf24 entries but ends with a different set of actions, such as [autopush], [csd] and [push].
 */
package com.ibm.eNetwork.beans.HOD.keyremap;

public class MapCICS {

	/**
	 * As in Map5250, the key text keeps trailing tabs or spaces, and some actions have two keys,
	 * as [endpush] under S111 and C79 and [push] under C80 and S144.
	 */
	public static final String[] map = {

    "B8	    = [backspace]",
	"B27	= [clear]",
	"B19	= [clear]",
	"C155	= [copy]",
	"C67	= [copy]",
	"M67    = [copy]",
	"B40	= [down]",
	"B37	= [left]",
	"B39	= [right]",
	"B38	= [up]",
	"B127	= [delete]",
	"B35	= [eof]",
	"B10	= [enter]",
	"C17	= [enterreset]",
	"B36	= [home]",
	"B155	= [insert]",
	"C33	= [jump]",
	"S40	= [markdown]",
	"S37	= [markleft]",
	"S39	= [markright]",
	"S38	= [markup]",
	"C40	= [movedown]",
	"C37	= [moveleft]",
	"C39	= [moveright]",
	"C38	= [moveup]",
	"B34	= [pagedn]",
	"B33	= [pageup]",
	"S155	= [paste]",
	"C86	= [paste]",
	"M86    = [paste]",
	"B112	= [pf1]",
	"B113	= [pf2]",
	"B114	= [pf3]",
	"B115	= [pf4]",
	"B116	= [pf5]",
	"B117	= [pf6]",
	"B118	= [pf7]",
	"B119	= [pf8]",
	"B120	= [pf9]",
	"B121	= [pf10]",
	"B122	= [pf11]",
	"B123	= [pf12]",
	"S112	= [pf13]",
	"S113	= [pf14]",
	"S114	= [pf15]",
	"S115	= [pf16]",
	"S116	= [pf17]",
	"S117	= [pf18]",
	"S118	= [pf19]",
	"S119	= [pf20]",
	"S120	= [pf21]",
	"S121	= [pf22]",
	"S122	= [pf23]",
	"S123	= [pf24]",
    "C36	= [rule]",
	"B9	    = [tab]",
	"S27	= [unmark]",
	"S9	    = [backtab]",
	"S127	= [cut]",
	"C88	= [cut]",
	"S10	= [newline]",
	"C35    = [backtabword]",
	"C34    = [tabword]",
	"C127   = [deleteword]",
	"C65	= [autopush]",
	"C82	= [autorev]", 
	"C68	= [csd]",	
	"S111	= [endpush]",
	"C79	= [endpush]",
	"C189	= [fieldbase]",
	"C187	= [fieldshape]",
	"C69	= [final]",
	"C84	= [initial]",
	"C73	= [isolated]",
	"C77	= [middle]",
	"C80	= [push]",
	"S144	= [push]",
	"C70	= [fldrev]",
	"C78	= [bidilayer]",
	"C83	= [screenrev]",
	"C78	= [thailayer]",
	"C76	= [latinlayer]"

	};

}
