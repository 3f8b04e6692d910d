// Stand-in for the hosting platform's admin WS contract: job log filter; an empty field matches all.
package com.drarara.mdm.ws.admin;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JobLogFilterType")
public class JobLogFilterType {
	protected String dataLocationName;
	protected String status;

	public String getDataLocationName() {
		return dataLocationName;
	}

	public void setDataLocationName(String pValue) {
		dataLocationName = pValue;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String pValue) {
		status = pValue;
	}
}
