/*
 * Integer constants on a source-retained annotation, which is dropped after compilation; INFINITI
 * is 0, NISSAN 1 and DEFAULT -1.
 */
package com.renlevia.infiniti.connect.commons.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AppType
{
    int DEFAULT = -1;
    int NISSAN = 1;
    int INFINITI = 0;
}
