// Stand-in for the hosting platform's job notification adapter: the repository's platform roles as notification roles.
package com.drarara.platform.repository.job.adapter;

import com.drarara.commons.mda.workunit.IWorkUnit;
import com.drarara.notifications.message.Role;
import com.drarara.notifications.message.RoleProvider;
import com.drarara.platform.server.Repository;

import java.util.Collection;

public class MdaRoleProvider implements RoleProvider {
	private final IWorkUnit workUnit;

	public MdaRoleProvider(IWorkUnit pWorkUnit) {
		workUnit = pWorkUnit;
	}

	@Override
	public Role getRole(String pName) {
		Repository.PlatformRoleDef role = Repository.get().getPlatformRole(pName);
		return role == null ? null : new Role() {
			@Override
			public String getName() {
				return role.name;
			}

			@Override
			public Collection<String> getEmail() {
				return role.emailAddresses;
			}
		};
	}

	public void close() {
		workUnit.close();
	}
}
