// Stand-in for the hosting platform's purge service: removes job logs and closed data editions from the in-memory repository.
package com.drarara.mdm.integration.purge;

import com.drarara.mdm.runtime.admin.JobLogFilter;
import com.drarara.platform.repository.domain.repository.DataBranch;
import com.drarara.platform.repository.domain.repository.DataEdition;
import com.drarara.platform.repository.domain.repository.DataEditionStatus;
import com.drarara.platform.repository.domain.repository.DataLocation;
import com.drarara.platform.server.Repository;
import com.drarara.platform.server.Repository.JobLog;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class RepositoryPurgeService implements IPurgeService {

	@Override
	public long purgeJobLogs(JobLogFilter pFilter) {
		return purgeJobLogs(Repository.get(), pFilter::matches);
	}

	@Override
	public long purgeJobLogs(Set<UUID> pJobLogIDs) {
		return purgeJobLogs(Repository.get(), log -> pJobLogIDs.contains(log.uuid));
	}

	@Override
	public long purgeDataBranch(String pDataLocationName, long pBranchID, boolean pPurgeRepository) {
		Repository repository = Repository.get();
		synchronized (repository) {
			long count = purgeJobLogs(repository, log -> log.dataLocation.equals(pDataLocationName) && log.branchID == pBranchID);
			for (DataLocation location : repository.dataLocations) {
				DataBranch branch = location.getDataBranch(pBranchID);
				if (pPurgeRepository && location.getName().equals(pDataLocationName) && branch != null) {
					List<DataEdition> closed = branch.editions.stream()
							.filter(edition -> edition.getStatus() == DataEditionStatus.CLOSED).collect(Collectors.toList());
					branch.editions.removeAll(closed);
					repository.getStore().removeAll(closed);
					count += closed.size();
				}
			}
			return count;
		}
	}

	private static long purgeJobLogs(Repository pRepository, Predicate<JobLog> pToRemove) {
		synchronized (pRepository) {
			int before = pRepository.jobLogs.size();
			pRepository.jobLogs.removeIf(pToRemove);
			return before - pRepository.jobLogs.size();
		}
	}
}
