// Stand-in for the hosting platform's admin WS contract: how many rows a purge deleted.
package com.drarara.mdm.ws.admin;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PurgeResponseType")
public class PurgeResponseType {
	protected long deletedRows;

	public long getDeletedRows() {
		return deletedRows;
	}

	public void setDeletedRows(long pValue) {
		deletedRows = pValue;
	}
}
