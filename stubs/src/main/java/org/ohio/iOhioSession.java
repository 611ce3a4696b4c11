// Stands in for the OHIO (Open Host Interface Objects) host-access interfaces, package org.ohio,
// which no registry serves. A host session. The host-access classes implement it with their OHIO methods;
// nothing in the project calls through this type, so it declares none.
package org.ohio;

public interface iOhioSession {
}
