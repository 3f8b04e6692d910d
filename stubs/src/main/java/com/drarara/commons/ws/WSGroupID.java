// Stand-in for the hosting platform's WS export: the ID of a group of web services started and stopped together.
package com.drarara.commons.ws;

public class WSGroupID {
	private final String mStringID;

	public WSGroupID(String pStringID) {
		mStringID = pStringID;
	}

	public String getStringID() {
		return mStringID;
	}

	@Override
	public boolean equals(Object pOther) {
		return pOther instanceof WSGroupID && getStringID().equals(((WSGroupID) pOther).getStringID());
	}

	@Override
	public int hashCode() {
		return getStringID().hashCode();
	}

	@Override
	public String toString() {
		return getStringID();
	}
}
