// Stand-in for the hosting platform's logical model security: the user and platform roles a request runs with.
package com.drarara.mdm.runtime.model.security.impl;

import com.drarara.mdm.runtime.model.logical.IModel;

import java.util.Set;

public class LogicalModelSecurityProviderImpl {
	private final IModel model;
	private final String username;
	private final Set<String> userRoles;

	public LogicalModelSecurityProviderImpl(IModel pModel, String pUsername, Set<String> pUserRoles) {
		model = pModel;
		username = pUsername;
		userRoles = pUserRoles;
	}

	public Set<String> getUserRoles() {
		return userRoles;
	}
}
