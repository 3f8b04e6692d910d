// Stand-in for the hosting platform's model access services.
package com.drarara.platform.md.core.metadata;

public interface NextGenModelAccessService {
}
