// Stand-in for the hosting platform's work units: a managed work unit.
package com.drarara.commons.mda.workunit;

public interface WorkUnit extends IWorkUnit {
}
