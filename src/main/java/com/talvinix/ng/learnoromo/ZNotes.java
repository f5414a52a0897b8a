/*
 * Declares an empty public class with no fields or methods.
 */
package com.talvinix.ng.learnoromo;

public class ZNotes {
}
