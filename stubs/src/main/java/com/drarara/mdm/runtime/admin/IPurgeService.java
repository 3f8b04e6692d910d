// Stand-in for the hosting platform's purge service contract: removes job logs and data branch content, answering how many objects went.
package com.drarara.mdm.runtime.admin;

import java.util.Set;
import java.util.UUID;

public interface IPurgeService {
	long purgeJobLogs(JobLogFilter pFilter);

	long purgeJobLogs(Set<UUID> pJobLogIDs);

	long purgeDataBranch(String pDataLocationName, long pBranchID, boolean pPurgeRepository);
}
