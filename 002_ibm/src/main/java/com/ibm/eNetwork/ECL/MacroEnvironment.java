package com.ibm.eNetwork.ECL;

/**
 * Named values a running macro offers its helpers (e.g. "$_ECLSession_$").
 */
public interface MacroEnvironment {
	/**
	 * Throws MacroVariableAccessViolation when the name may not be read.
	 */
	Object get(String name) throws MacroVariableAccessViolation;
}
