// Stand-in for the hosting platform's notification messages: finds a role by name, null when unknown.
package com.drarara.notifications.message;

public interface RoleProvider {
	Role getRole(String pName);
}
