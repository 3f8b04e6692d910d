// Stand-in for the hosting platform's activity (workflow) service of a data edition.
package com.drarara.mdm.runtime.activity;

import com.drarara.mdm.runtime.platform.DataEditionID;

public interface IActivityService {
	DataEditionID getDataEditionID();
}
