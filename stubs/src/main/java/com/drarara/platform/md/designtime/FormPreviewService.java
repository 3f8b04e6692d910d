// Stand-in for the hosting platform's form preview service: only passed around here.
package com.drarara.platform.md.designtime;

public interface FormPreviewService {}
