// Stand-in for the hosting platform's data manager: the data edition it reads and writes.
package com.drarara.platform.data.core.datamgr;

import com.drarara.mdm.runtime.platform.DataEditionID;

public interface IDataManager {
	DataEditionID getDataEditionID();
}
