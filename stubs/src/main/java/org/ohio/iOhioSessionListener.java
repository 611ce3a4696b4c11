// Stands in for the OHIO (Open Host Interface Objects) host-access interfaces, package org.ohio,
// which no registry serves. Listener type for Session events; the host-access code registers none (its add/remove methods are empty).
package org.ohio;

public interface iOhioSessionListener extends java.util.EventListener {
}
