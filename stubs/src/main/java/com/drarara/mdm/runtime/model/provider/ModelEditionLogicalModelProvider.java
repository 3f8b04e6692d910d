// Stand-in for the hosting platform's logical model provider: only passed around here.
package com.drarara.mdm.runtime.model.provider;

public interface ModelEditionLogicalModelProvider {}
