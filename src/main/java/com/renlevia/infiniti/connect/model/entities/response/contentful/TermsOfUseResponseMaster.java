package com.renlevia.infiniti.connect.model.entities.response.contentful;

/**
 * Contentful entries response of a content page (terms, privacy policy, FAQ...): the files are in
 * its includes.
 */
public class TermsOfUseResponseMaster {

    private Includes includes;

    public Includes getIncludes() {
        return includes;
    }
}
