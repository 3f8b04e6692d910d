// Stand-in for the hosting platform's security: the WS caller as a platform user, with the repository's platform roles it holds.
package com.drarara.platform.security;

import com.drarara.commons.ws.WSContextUtil;
import com.drarara.platform.md.mdaconfig.IConfiguredMDAContextProvider;
import com.drarara.platform.server.Repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.ws.WebServiceContext;

public class WSPlatformUserProvider implements IDrararaPlatformUserProvider {
	private final WebServiceContext context;
	private final IConfiguredMDAContextProvider mdaProvider;

	public WSPlatformUserProvider(WebServiceContext pContext, IConfiguredMDAContextProvider pMDAProvider) {
		context = pContext;
		mdaProvider = pMDAProvider;
	}

	@Override
	public IDrararaPlatformUser getUser() {
		String name = WSContextUtil.getUserName(context);
		Repository repository = Repository.get();
		Repository.User user = repository.getUser(name);
		List<String> roles = new ArrayList<>();
		if (user != null) {
			for (String role : user.roles) {
				if (repository.getPlatformRole(role) != null) {
					roles.add(role);
				}
			}
		}
		return new IDrararaPlatformUser() {
			@Override
			public String getUsername() {
				return name;
			}

			@Override
			public Collection<String> getDrararaRoles() {
				return roles;
			}

			@Override
			public void checkPermission(PlatformPriv pPrivilege, PlatformAccessType pAccess) {
				for (String role : roles) {
					List<String> privileges = repository.getPlatformRole(role).privileges;
					if (privileges.contains(pPrivilege + ":" + pAccess) || privileges.contains(pPrivilege + ":" + PlatformAccessType.READ_WRITE)) {
						return;
					}
				}
				throw new SecurityException("User " + name + " lacks " + pPrivilege + ":" + pAccess);
			}
		};
	}
}
