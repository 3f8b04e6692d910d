// Stand-in for the hosting platform's platform roles: the names of the declared platform roles.
package com.drarara.mdm.backend.platform.roles;

import java.util.Set;

public interface PlatformRoleNamesProvider {
	Set<String> getDeclaredPlatformRoles();
}
