// Stand-in for the hosting platform's integration job definitions: only passed around here.
package com.drarara.mdm.datahub.engine.integjob;

public interface IntegrationJobDefinitionFactory {}
