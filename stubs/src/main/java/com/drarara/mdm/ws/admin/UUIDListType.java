// Stand-in for the hosting platform's admin WS contract: a list of job log UUIDs.
package com.drarara.mdm.ws.admin;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UUIDListType")
public class UUIDListType {
	@XmlElement(name = "UUID")
	protected List<String> uuid = new ArrayList<>();

	public List<String> getUUID() {
		return uuid;
	}
}
