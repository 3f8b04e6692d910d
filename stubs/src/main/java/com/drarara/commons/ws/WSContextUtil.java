// Stand-in for the hosting platform's WS export: reads the caller's name and container roles from a WS context.
package com.drarara.commons.ws;

import java.security.Principal;

import javax.xml.ws.WebServiceContext;

public class WSContextUtil {
	public static String getUserName(WebServiceContext pContext) {
		Principal principal = pContext.getUserPrincipal();
		return principal == null ? null : principal.getName();
	}

	/** The JDK HTTP transport answers no roles itself, so the roles come from the principal WSExporter authenticated. */
	public static boolean isUserInRole(WebServiceContext pContext, String pRole) {
		Principal principal = pContext.getUserPrincipal();
		return principal instanceof WSExporter.UserPrincipal && ((WSExporter.UserPrincipal) principal).roles.contains(pRole);
	}
}
