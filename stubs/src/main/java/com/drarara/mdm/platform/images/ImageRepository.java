// Stand-in for the hosting platform's image repository: only passed around here.
package com.drarara.mdm.platform.images;

public interface ImageRepository {}
