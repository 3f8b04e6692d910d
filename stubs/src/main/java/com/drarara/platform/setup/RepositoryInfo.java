// Stand-in for the hosting platform's setup: what the repository says about itself.
package com.drarara.platform.setup;

import java.util.UUID;

public interface RepositoryInfo {
	RepositoryType getRepositoryType();

	UUID getInstanceUuid();
}
