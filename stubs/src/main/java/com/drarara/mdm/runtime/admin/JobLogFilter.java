// Stand-in for the hosting platform's purge service: a job log filter built from the WS filter; an empty field matches all.
package com.drarara.mdm.runtime.admin;

import com.drarara.mdm.ws.admin.JobLogFilterType;
import com.drarara.platform.server.Repository.JobLog;

public class JobLogFilter {
	private final String dataLocationName;
	private final String status;

	public JobLogFilter(JobLogFilterType pFilter) {
		dataLocationName = pFilter.getDataLocationName();
		status = pFilter.getStatus();
	}

	public boolean matches(JobLog pLog) {
		return matches(dataLocationName, pLog.dataLocation) && matches(status, pLog.status);
	}

	private static boolean matches(String pWanted, String pValue) {
		return pWanted == null || pWanted.isEmpty() || pWanted.equals(pValue);
	}
}
