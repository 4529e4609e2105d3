package org.a.b;

import org.jsoup.nodes.Element;

/**
 * Stand-in for the shrunk name of jsoup's Element: q() text, c(name) attr, x() attributes,
 * h() tagName.
 */
public class g {

    private final Element element;

    public g(Element element) {
        this.element = element;
    }

    public String q() {
        return element.text();
    }

    public String c(String name) {
        return element.attr(name);
    }

    public b x() {
        return new b(element.attributes());
    }

    public String h() {
        return element.tagName();
    }
}
