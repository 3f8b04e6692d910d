// Stand-in for the hosting platform's setup: the kinds of repository.
package com.drarara.platform.setup;

public enum RepositoryType {
	DESIGN, DEPLOYMENT
}
