/*
 * Empty marker interface that lets a GoogleLoginError be held through one common type.
 */
package com.brimevo.divantv.models;

public interface GoogleLoginBase {
}
