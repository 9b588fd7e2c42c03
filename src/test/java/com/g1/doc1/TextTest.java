package com.g1.doc1;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TextTest {

    static List languages(String header) {
        List result = new ArrayList();
        for (Object element : AcceptLanguage.parseAcceptLanguages(header)) {
            AcceptLanguage language = (AcceptLanguage) element;
            result.add(language.name() + "=" + language.quality());
        }
        return result;
    }

    @Test
    void acceptLanguageOrdersByQuality() {
        assertEquals(List.of("en=1.0", "de=1.0", "fr=0.5"), languages("fr;q=0.5,en,de"));
        assertEquals(List.of("en=1.0", "fr=0.5"), languages("fr; q=0.5, en"));
        assertTrue(languages("").isEmpty());
        assertThrows(NumberFormatException.class, () -> languages("fr;q=high"));
    }
}
