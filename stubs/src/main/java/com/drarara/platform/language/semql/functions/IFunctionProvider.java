// Stand-in for the hosting platform's SemQL language: the functions a SemQL expression may call.
package com.drarara.platform.language.semql.functions;

public interface IFunctionProvider {}
