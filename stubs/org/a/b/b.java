package org.a.b;

import org.jsoup.nodes.Attributes;

/**
 * Stand-in for the shrunk name of jsoup's Attributes.
 */
public class b {

    private final Attributes attributes;

    public b(Attributes attributes) {
        this.attributes = attributes;
    }
}
