// Stand-in for the hosting platform's platform roles: finds a platform role by name.
package com.drarara.mdm.platform.roles;

public interface PlatformRoleProvider {
	PlatformRole getPlatformRole(String pName) throws NoSuchPlatformRoleException;
}
