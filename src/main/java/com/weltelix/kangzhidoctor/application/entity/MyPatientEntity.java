/*
 * Declares an entity class with no fields or methods.
 */
package com.weltelix.kangzhidoctor.application.entity;

public class MyPatientEntity {

}
