/*
 * Reads and writes per-group web service settings in a map keyed by group string ID, where a value
 * is either a Boolean autostart flag or a two-element boolean array holding autostart, then
 * include-model-edition-in-namespace.
 */
package com.drarara.platform.product.ws;

import com.drarara.commons.ws.WSGroupID;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class WSManagerConfigUtil {
    public static void cleanupConfiguration(Set<WSGroupID> validGroupIDs, Map pConfiguration) {
        Set<String> validConfigKeys=new HashSet<>();

        // The fixed key is always kept, so cleanup never drops it along with stale groups.
        validConfigKeys.add("71c21adc-1240-4677-9c0f-ed00c74a7601");

        for (WSGroupID wsGroupID : validGroupIDs) {
            validConfigKeys.add(wsGroupID.getStringID());
        }

        Set<Entry> entries = pConfiguration.entrySet();

        for (Iterator entryIt = entries.iterator(); entryIt.hasNext();) {
            Entry entry = (Entry) entryIt.next();

            if (!validConfigKeys.contains(entry.getKey())) {
                // Removing through the iterator avoids ConcurrentModificationException and edits
                // the caller's map in place.
                entryIt.remove();
            }
        }

    }
    public static boolean isAutostart(Map pConfig, WSGroupID pGroupID) {
        boolean res=false;
        Object obj=pConfig.get(pGroupID.getStringID());
        // A missing key or an unrecognised value type gives false.
        if (obj instanceof Boolean) {
            res=((Boolean)obj).booleanValue();
        } else if (obj instanceof boolean[]) {
            res=((boolean[])obj)[0];
        }
        return res;
    }

    public static boolean isIncludeModelEditionInNamespace(Map pConfig, WSGroupID pGroupID) {
        // Defaults to true; only an array value can turn it off, e.g. {true, false} gives false
        // while Boolean.TRUE gives true. The result is also pushed onto a DataEditionGroupID.
        boolean res=true;
        Object obj=pConfig.get(pGroupID.getStringID());
        if (obj instanceof boolean[]) {
            res=((boolean[])obj)[1];
        }

        if( pGroupID instanceof DataEditionGroupID ) {
            ((DataEditionGroupID) pGroupID).setIncludeModelEditionIDInNamespace(res);
        }

        return res;
    }

    public static void setAutostart(Map pConfiguration, WSGroupID pGroupID, boolean pAuto) {
        String key = pGroupID.getStringID();
        // The current namespace flag is read first, so a Boolean.TRUE entry becomes {pAuto, true}.
        pConfiguration.put(key,new boolean[] { pAuto, isIncludeModelEditionInNamespace(pConfiguration, pGroupID) }) ;
    }

    public static void setIncludeModelEditionInNamespace(Map pConfiguration, DataEditionGroupID pGroupID, boolean pInclude) {
        String key = pGroupID.getStringID();
        pGroupID.setIncludeModelEditionIDInNamespace(pInclude);
        pConfiguration.put(key,new boolean[] { isAutostart(pConfiguration, pGroupID), pInclude });
    }

}
