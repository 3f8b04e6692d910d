// Stand-in for the hosting platform's platform roles: no platform role has that name.
package com.drarara.mdm.platform.roles;

public class NoSuchPlatformRoleException extends Exception {
	public NoSuchPlatformRoleException(String pName) {
		super("No such platform role " + pName);
	}
}
