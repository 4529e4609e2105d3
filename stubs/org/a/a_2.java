package org.a;

import org.a.b.e;
import org.jsoup.Jsoup;

/**
 * Stand-in for the shrunk name of jsoup's Jsoup: a(html) parses a page.
 */
public class a_2 {

    public static e a(String html) {
        return new e(Jsoup.parse(html));
    }
}
