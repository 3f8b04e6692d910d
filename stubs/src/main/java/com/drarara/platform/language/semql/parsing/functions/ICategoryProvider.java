// Stand-in for the hosting platform's SemQL parser: the categories of the functions.
package com.drarara.platform.language.semql.parsing.functions;

public interface ICategoryProvider {}
