// Stand-in for the hosting platform's object manager: base of the repository objects, identified by their internal UUID.
package com.drarara.commons.mda.objmgr;

import java.util.UUID;

public abstract class MDAObject {
	public UUID internalID;

	public UUID getInternalID() {
		return internalID;
	}

	public IDValue getIDValue() {
		return new IDValue(getInternalID());
	}
}
