// Stand-in for the hosting platform's WS export: starts and stops groups of web services and tracks the running ones.
package com.drarara.commons.ws;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.LoggerFactory;

public abstract class AbstractWebServiceManager {
	protected WSExporter mWebServiceExporter;
	private final Map<WSGroupID, List<WSImplementation>> mRunning = new HashMap<>();

	public void configure(Map pProperties) {
	}

	public void start(Map pProperties) {
	}

	protected abstract List<WSImplementation> createWSImplementations(WSGroupID pGroupID);

	/** Starts the groups of the set that are not running and stops the running groups not in it. */
	public synchronized void updateStartedGroups(Set<WSGroupID> pGroupIDs) {
		for (WSGroupID groupID : getRunningGroupIDs()) {
			if (!pGroupIDs.contains(groupID)) {
				stopGroup(groupID);
			}
		}
		for (WSGroupID groupID : pGroupIDs) {
			if (!mRunning.containsKey(groupID)) {
				List<WSImplementation> published = new ArrayList<>();
				mRunning.put(groupID, published);
				try {
					for (WSImplementation impl : createWSImplementations(groupID)) {
						mWebServiceExporter.publish(impl);
						published.add(impl);
					}
				} catch (RuntimeException e) {
					LoggerFactory.getLogger(AbstractWebServiceManager.class).error("Cannot start web service group " + groupID, e);
					stopGroup(groupID);
				}
			}
		}
	}

	public synchronized Set<WSGroupID> getRunningGroupIDs() {
		return new HashSet<>(mRunning.keySet());
	}

	public synchronized void stopGroup(WSGroupID pGroupID) {
		List<WSImplementation> published = mRunning.remove(pGroupID);
		if (published != null) {
			for (WSImplementation impl : published) {
				mWebServiceExporter.unpublish(impl);
			}
		}
	}

	/** Stops every group, then the exporter's HTTP server. */
	public synchronized void stopAllGroups() {
		for (WSGroupID groupID : getRunningGroupIDs()) {
			stopGroup(groupID);
		}
		mWebServiceExporter.stop();
	}

	/** The full http addresses of the published services. */
	public synchronized List<String> getPublishedAddresses() {
		List<String> addresses = new ArrayList<>();
		for (List<WSImplementation> published : mRunning.values()) {
			for (WSImplementation impl : published) {
				addresses.add(mWebServiceExporter.getAddress(impl));
			}
		}
		return addresses;
	}
}
