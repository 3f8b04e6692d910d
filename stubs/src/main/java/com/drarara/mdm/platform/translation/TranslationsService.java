// Stand-in for the hosting platform's translations service: only passed around here.
package com.drarara.mdm.platform.translation;

public interface TranslationsService {}
