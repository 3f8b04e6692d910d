// Stand-in for the hosting platform's admin WS contract: the data branch whose latest edition is closed, and the new edition's description.
package com.drarara.mdm.ws.admin;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CloseAndCreateDEType")
public class CloseAndCreateDEType {
	protected String dataLocationName;
	protected long dataBranchId;
	protected String newEditionDescription;

	public String getDataLocationName() {
		return dataLocationName;
	}

	public void setDataLocationName(String pValue) {
		dataLocationName = pValue;
	}

	public long getDataBranchId() {
		return dataBranchId;
	}

	public void setDataBranchId(long pValue) {
		dataBranchId = pValue;
	}

	public String getNewEditionDescription() {
		return newEditionDescription;
	}

	public void setNewEditionDescription(String pValue) {
		newEditionDescription = pValue;
	}
}
