package com.renlevia.infiniti.connect.entities.PackageInformation;

/**
 * A feature of a service. A feature with the asterisk flag is shown with a leading "*" (it is
 * subject to the disclaimer).
 */
public class Feature {
    private Integer id;
    private Boolean asterisk;
    private String detail;

    public Integer getId() {
        return id;
    }

    public Boolean isAsterisk() {
        return asterisk;
    }

    public String getDetail() {
        return detail;
    }
}
