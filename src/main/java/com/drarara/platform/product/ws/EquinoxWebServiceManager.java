/*
 * Starts the web service groups marked for autostart, using a configuration map that is either
 * supplied by the caller or loaded from WebServiceManagerConfiguration. While scanning the groups
 * it also copies the per-group namespace flag onto each DataEditionGroupID.
 */
package com.drarara.platform.product.ws;

import com.drarara.commons.util.collections.MapUtil;
import com.drarara.commons.ws.WSGroupID;
import com.drarara.platform.management.config.WebServiceManagerConfiguration;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.LoggerFactory;

public class EquinoxWebServiceManager extends WebServiceManager {
    /**
     * Null until start adopts or loads a map; configure uses null to tell a first call from later
     * ones.
     */
    private Map configuration;

    @Override
    public void configure(Map pProperties) {
        // On a first call the properties go through start, which adopts them only if they carry
        // the fixed key; later calls replace the map without starting anything.
        if (configuration==null) {
            start(pProperties);
        } else {
            this.configuration = pProperties;
        }
    }
    
    @Override
    public void start(Map pProperties) {
        if (pProperties.containsKey("71c21adc-1240-4677-9c0f-ed00c74a7601")) {
            this.configuration=pProperties;
        }

        if (configuration==null) {
            try {
                configuration = MapUtil.asMap(WebServiceManagerConfiguration.getConfiguration());
            } catch (IOException e) {
                LoggerFactory.getLogger(EquinoxWebServiceManager.class).warn("cannot retrieve configuration",e);
            }
        }
        // If loading failed with an IOException the map is still null here, so no group is
        // started.
        if (configuration!=null) {
            Set<WSGroupID> availableGroupIDs = getAllGroupsIDs();

            Set<WSGroupID> autostartGroupIDs=new HashSet<>();
            for (WSGroupID availableGroupID : availableGroupIDs) {
                if (WSManagerConfigUtil.isAutostart(configuration, availableGroupID)) {
                    autostartGroupIDs.add(availableGroupID);
                }
                if ( availableGroupID instanceof DataEditionGroupID) {
                    final boolean includeModelEditionInNamespace = WSManagerConfigUtil.isIncludeModelEditionInNamespace(configuration, availableGroupID);
                    ((DataEditionGroupID) availableGroupID).setIncludeModelEditionIDInNamespace(includeModelEditionInNamespace);
                }
            }
            start(autostartGroupIDs);
        }
    }
}
