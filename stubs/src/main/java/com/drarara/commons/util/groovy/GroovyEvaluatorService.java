// Stand-in for the hosting platform's Groovy evaluator: only handed on here.
package com.drarara.commons.util.groovy;

public interface GroovyEvaluatorService {}
