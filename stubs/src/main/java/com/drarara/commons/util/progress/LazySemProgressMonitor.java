// Stand-in for the hosting platform's progress monitor: only handed on here.
package com.drarara.commons.util.progress;

public class LazySemProgressMonitor {}
