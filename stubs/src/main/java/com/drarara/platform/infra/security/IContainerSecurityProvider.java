// Stand-in for the hosting platform's container security: the caller's principal and roles.
package com.drarara.platform.infra.security;

import java.security.Principal;
import java.util.Set;

public interface IContainerSecurityProvider {
	Principal getUserPrincipal();

	Set<String> getUserRoles(Set<String> pDeclaredRoles);
}
