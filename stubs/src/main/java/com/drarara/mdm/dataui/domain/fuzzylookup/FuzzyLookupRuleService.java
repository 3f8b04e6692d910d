// Stand-in for the hosting platform's fuzzy lookup rules: only passed around here.
package com.drarara.mdm.dataui.domain.fuzzylookup;

public interface FuzzyLookupRuleService {}
