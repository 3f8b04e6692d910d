// Stand-in for the hosting platform's data location logical models: only passed around here.
package com.drarara.mdm.datahub.infra;

public interface DataLocationLogicalModelProvider {}
