package ru.valvonex.models;

/**
 * Period of a billing statement request.
 */
public class Period {
}
