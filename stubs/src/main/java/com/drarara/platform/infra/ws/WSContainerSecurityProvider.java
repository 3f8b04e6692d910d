// Stand-in for the hosting platform's container security over a WS request: principal and roles from the WS context.
package com.drarara.platform.infra.ws;

import com.drarara.commons.ws.WSContextUtil;
import com.drarara.platform.infra.security.IContainerSecurityProvider;

import java.security.Principal;
import java.util.HashSet;
import java.util.Set;

import javax.xml.ws.WebServiceContext;

public class WSContainerSecurityProvider implements IContainerSecurityProvider {
	private final WebServiceContext mContext;

	public WSContainerSecurityProvider(WebServiceContext pContext) {
		mContext = pContext;
	}

	@Override
	public Principal getUserPrincipal() {
		return mContext.getUserPrincipal();
	}

	@Override
	public Set<String> getUserRoles(Set<String> pDeclaredRoles) {
		Set<String> roles = new HashSet<>();
		for (String role : pDeclaredRoles) {
			if (WSContextUtil.isUserInRole(mContext, role)) {
				roles.add(role);
			}
		}
		return roles;
	}
}
