// Stands in for the OHIO (Open Host Interface Objects) host-access interfaces, package org.ohio,
// which no registry serves. Listener type for Screen events; the host-access code registers none (its add/remove methods are empty).
package org.ohio;

public interface iOhioScreenListener extends java.util.EventListener {
}
