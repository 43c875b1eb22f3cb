/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.renlevia.infiniti.connect.module;

class DaggerApplicationComponent$1 {}
