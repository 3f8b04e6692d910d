// Stand-in for the hosting platform's platform roles: those the repository declares.
package com.drarara.mdm.backend.platform.roles;

import com.drarara.platform.repository.core.workunit.RepositoryRealm;
import com.drarara.platform.server.Repository;

import java.util.HashSet;
import java.util.Set;

public class RepositoryBasedPlatformRolesProvider implements PlatformRoleNamesProvider {
	private final RepositoryRealm realm;

	public RepositoryBasedPlatformRolesProvider(RepositoryRealm pRealm) {
		realm = pRealm;
	}

	@Override
	public Set<String> getDeclaredPlatformRoles() {
		Set<String> names = new HashSet<>();
		for (Repository.PlatformRoleDef role : realm.getRepository().platformRoles) {
			names.add(role.name);
		}
		return names;
	}
}
