// Stand-in for the hosting platform's object manager: the identity of a repository object.
package com.drarara.commons.mda.objmgr;

import java.util.UUID;

public final class IDValue {
	private final UUID value;

	public IDValue(UUID pValue) {
		value = pValue;
	}

	public UUID getValue() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof IDValue && ((IDValue) obj).value.equals(value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
