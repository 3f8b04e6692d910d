// Stand-in for the hosting platform's admin WS contract: the data edition that close-and-create created.
package com.drarara.mdm.ws.admin;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CloseAndCreateDEResponseType")
public class CloseAndCreateDEResponseType {
	protected String dataLocationName;
	protected long dataBranchId;
	protected long dataEditionId;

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

	public long getDataEditionId() {
		return dataEditionId;
	}

	public void setDataEditionId(long pValue) {
		dataEditionId = pValue;
	}
}
