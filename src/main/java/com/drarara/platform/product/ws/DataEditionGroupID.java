package com.drarara.platform.product.ws;

import com.drarara.commons.ws.WSGroupID;
import com.drarara.platform.repository.domain.repository.DataEdition;

/**
 * {@link WSGroupID} subclass to be used for WS related to data, to know which edition the WS targets.
 * <p>
 * To check if a group id is a {@link DataEditionGroupID}, test against this class, and if so simply cast the returned
 * WSGroupID from {@link WebServiceManager#getAllGroupsIDs()} to this class.
 *
 */
public class DataEditionGroupID extends WSGroupID {
    private DataEdition mDataEdition;
    /**
     * Defaults to false until the web service manager applies the stored configuration.
     */
    private boolean mIncludeModelEditionIDInNamespace;

    public DataEditionGroupID(DataEdition pDataEdition) {
        super(pDataEdition.getDisplayName());
        mDataEdition = pDataEdition;
    }

    /**
     * @return the data edition targeted by the group.
     */
    public DataEdition getDataEdition() {
        return mDataEdition;
    }

    @Override
    public String getStringID() {

        // The result also serves as this group's key in the web service configuration map. For
        // example, location "X", branch 1 and edition 2 give "data/X[1.2]". Changing this format
        // leaves stored entries unmatched, and cleanupConfiguration then drops them.
        return "data/" + mDataEdition.getDataLocationName() + "[" + mDataEdition.getBranchID() + "." + mDataEdition.getEditionID()+"]";
    }

    @Override
    public String toString() {
        return getStringID();
    }

    /**
     * @return whether the ws should include the model edition id in the namespace.
     */
    public boolean isIncludeModelEditionIDInNamespace() {
        return mIncludeModelEditionIDInNamespace;
    }

    public void setIncludeModelEditionIDInNamespace(boolean pIncludeModelEditionIDInNamespace) {
        mIncludeModelEditionIDInNamespace = pIncludeModelEditionIDInNamespace;
    }


}
