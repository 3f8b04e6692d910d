// Stand-in for the hosting platform's admin WS contract: the data branch to purge.
package com.drarara.mdm.ws.admin;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PurgeDataBranchType")
public class PurgeDataBranchType {
	protected String dataLocationName;
	protected long dataBranchId;
	protected boolean purgeRepository;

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

	public boolean isPurgeRepository() {
		return purgeRepository;
	}

	public void setPurgeRepository(boolean pValue) {
		purgeRepository = pValue;
	}
}
