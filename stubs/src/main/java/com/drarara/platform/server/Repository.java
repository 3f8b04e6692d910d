// Stand-in for the hosting platform's repository: the seed content, read once at start, and the one object store every work unit shares.
package com.drarara.platform.server;

import com.drarara.commons.mda.objmgr.MDAObject;
import com.drarara.platform.repository.domain.repository.DataBranch;
import com.drarara.platform.repository.domain.repository.DataEdition;
import com.drarara.platform.repository.domain.repository.DataLocation;
import com.drarara.platform.repository.domain.repository.IntegrationBatch;
import com.drarara.platform.repository.domain.repository.ModelEdition;
import com.drarara.platform.repository.domain.repository.PluginNotificationServer;
import com.drarara.platform.setup.RepositoryType;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.sql.DataSource;

public class Repository {
	private static volatile Repository current;

	public RepositoryType repositoryType;
	public List<ModelEdition> modelEditions = new ArrayList<>();
	public List<DataLocation> dataLocations = new ArrayList<>();
	public List<PlatformRoleDef> platformRoles = new ArrayList<>();
	public List<User> users = new ArrayList<>();
	public List<PluginNotificationServer> notificationServers = new ArrayList<>();
	public List<IntegrationBatch> integrationBatches = new ArrayList<>();
	public List<JobLog> jobLogs = new ArrayList<>();
	public Map<String, Object> wsConfiguration = new LinkedHashMap<>();
	public Map<String, Boolean> engineConfiguration = new LinkedHashMap<>();

	@JsonIgnore
	private final List<MDAObject> store = new ArrayList<>();
	@JsonIgnore
	private DataSource dataSource;

	public static class User {
		public String name;
		public String password;
		public List<String> roles = new ArrayList<>();
		public Map<String, Object> modelVariables = new LinkedHashMap<>();
	}

	public static class PlatformRoleDef {
		public String name;
		public List<String> emailAddresses = new ArrayList<>();
		/** Privileges as PRIV:ACCESS, e.g. PLATFORM_JOB:READ_WRITE. */
		public List<String> privileges = new ArrayList<>();
	}

	public static class JobLog {
		public UUID uuid;
		public String dataLocation;
		public long branchID;
		public String status;
	}

	public static Repository get() {
		if (current == null) {
			throw new IllegalStateException("No repository loaded");
		}
		return current;
	}

	public static Repository load(File pSeed) {
		try {
			Repository repository = new ObjectMapper().readValue(pSeed, Repository.class);
			repository.link();
			current = repository;
			return repository;
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot read repository seed " + pSeed, e);
		}
	}

	private void link() {
		store.addAll(modelEditions);
		store.addAll(notificationServers);
		for (IntegrationBatch batch : integrationBatches) {
			batch.internalID = batch.uuid;
			store.add(batch);
		}
		for (DataLocation location : dataLocations) {
			store.add(location);
			for (DataBranch branch : location.branches) {
				branch.link(location);
				store.add(branch);
				for (DataEdition edition : branch.editions) {
					edition.setModelEdition(getModelEdition(edition.modelEdition));
					store.add(edition);
				}
			}
		}
		for (MDAObject object : store) {
			if (object.internalID == null) {
				object.internalID = UUID.randomUUID();
			}
		}
	}

	private ModelEdition getModelEdition(String pReference) {
		for (ModelEdition edition : modelEditions) {
			if (edition.getReference().equals(pReference)) {
				return edition;
			}
		}
		throw new IllegalArgumentException("Unknown model edition " + pReference);
	}

	/** The objects of the store; callers synchronize on this repository. */
	public List<MDAObject> getStore() {
		return store;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource pDataSource) {
		dataSource = pDataSource;
	}

	public User getUser(String pName) {
		for (User user : users) {
			if (user.name.equals(pName)) {
				return user;
			}
		}
		return null;
	}

	public PlatformRoleDef getPlatformRole(String pName) {
		for (PlatformRoleDef role : platformRoles) {
			if (role.name.equals(pName)) {
				return role;
			}
		}
		return null;
	}
}
