package org.a.b;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Stand-in for the shrunk name of jsoup's Document: a(css) selects elements.
 */
public class e {

    private final Document document;

    public e(Document document) {
        this.document = document;
    }

    public List<g> a(String css) {
        List<g> elements = new ArrayList<g>();
        for (Element element : document.select(css)) {
            elements.add(new g(element));
        }
        return elements;
    }
}
