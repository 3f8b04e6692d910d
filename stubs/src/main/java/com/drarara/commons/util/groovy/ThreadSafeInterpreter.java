// Stand-in for the hosting platform's thread-safe Groovy interpreter: only handed on here.
package com.drarara.commons.util.groovy;

public interface ThreadSafeInterpreter {}
