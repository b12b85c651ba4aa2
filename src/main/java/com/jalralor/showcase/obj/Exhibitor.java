/*
 * Immutable holder of an exhibitor's booth value, set at construction.
 */
package com.jalralor.showcase.obj;

public class Exhibitor {

    private final String booth;

    public Exhibitor(String booth) {
        this.booth = booth;
    }

    public String getBooth() {
        return booth;
    }
}
