/*
 * Pairs a place key with its display label, both fixed at construction; toString yields only the
 * label, so a filter matching on toString sees the label and never the key.
 */
package com.torreren.sgbusstops;

import java.io.Serializable;

/**
 * A place type: the key that is searched for and the label that is shown. It travels in a Bundle
 * under "placeType", so it is Serializable.
 */
public class PlaceType implements Serializable {

    private final String placeKey;
    private final String placeValue;

    public PlaceType(String placeKey, String placeValue) {
        this.placeKey = placeKey;
        this.placeValue = placeValue;
    }

    public String getPlaceKey() {
        return placeKey;
    }

    public String getPlaceValue() {
        return placeValue;
    }

    /** The label, which the list's filter matches against. */
    @Override
    public String toString() {
        return placeValue;
    }
}
