// Stand-in for the hosting platform's notification messages: a role that receives notifications at its e-mail addresses.
package com.drarara.notifications.message;

import java.util.Collection;

public interface Role {
	String getName();

	Collection<String> getEmail();
}
