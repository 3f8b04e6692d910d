// Stand-in for the hosting platform's platform roles: the platform roles the repository declares.
package com.drarara.mdm.platform.roles;

import com.drarara.platform.server.Repository;

public class RepositoryPlatformRoleProvider implements PlatformRoleProvider {
	@Override
	public PlatformRole getPlatformRole(String pName) throws NoSuchPlatformRoleException {
		Repository.PlatformRoleDef role = Repository.get().getPlatformRole(pName);
		if (role == null) {
			throw new NoSuchPlatformRoleException(pName);
		}
		return new PlatformRole(role.name, role.emailAddresses);
	}
}
