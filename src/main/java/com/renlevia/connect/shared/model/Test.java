/*
 * Declares an empty public class with no members or behavior.
 */
package com.renlevia.connect.shared.model;

public class Test {
}
