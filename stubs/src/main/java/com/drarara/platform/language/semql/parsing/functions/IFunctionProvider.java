// Stand-in for the hosting platform's SemQL parser: the function providers that the function provider factories give.
package com.drarara.platform.language.semql.parsing.functions;

public interface IFunctionProvider extends com.drarara.platform.language.semql.functions.IFunctionProvider {}
