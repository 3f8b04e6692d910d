// Stand-in for the hosting platform's activity notifications: keeps the EventAdmin it would post to.
package com.drarara.platform.runtime.activity.impl;

import org.osgi.service.event.EventAdmin;

public class OSGIEventAdminNotifier implements IActivityNotifier {
	private final EventAdmin eventAdmin;

	public OSGIEventAdminNotifier(EventAdmin pEventAdmin) {
		eventAdmin = pEventAdmin;
	}
}
