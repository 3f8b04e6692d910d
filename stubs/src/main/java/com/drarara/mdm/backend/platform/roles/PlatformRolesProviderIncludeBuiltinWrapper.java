// Stand-in for the hosting platform's platform roles: the wrapped provider's roles plus the built-in platform roles.
package com.drarara.mdm.backend.platform.roles;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PlatformRolesProviderIncludeBuiltinWrapper implements PlatformRoleNamesProvider {
	/** The platform roles that every platform declares. */
	public static final List<String> BUILTIN_ROLES = List.of("platformAdmin");

	private final PlatformRoleNamesProvider provider;

	public PlatformRolesProviderIncludeBuiltinWrapper(PlatformRoleNamesProvider pProvider) {
		provider = pProvider;
	}

	@Override
	public Set<String> getDeclaredPlatformRoles() {
		Set<String> names = new HashSet<>(provider.getDeclaredPlatformRoles());
		names.addAll(BUILTIN_ROLES);
		return names;
	}
}
