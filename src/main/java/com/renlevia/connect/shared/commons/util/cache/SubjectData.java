/*
 * Empty marker interface that bounds the data type a Subject publishes.
 */
package com.renlevia.connect.shared.commons.util.cache;

public interface SubjectData {

}
