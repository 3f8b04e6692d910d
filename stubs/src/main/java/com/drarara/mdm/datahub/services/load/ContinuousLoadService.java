// Stand-in for the hosting platform's continuous load service: only passed around here.
package com.drarara.mdm.datahub.services.load;

public interface ContinuousLoadService {}
