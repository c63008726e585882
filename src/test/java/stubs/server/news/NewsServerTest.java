package stubs.server.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The news stand-in serves its data files, fills in its own address, looks up and searches. */
public class NewsServerTest {
    private NewsServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new NewsServer(new File("stubs/data/news"));
        base = "http://localhost:" + server.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String get(String path, int expectedCode) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        assertEquals(expectedCode, c.getResponseCode());
        try (InputStream in = expectedCode == 200 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void servesConfigWithItsOwnAddressAndRessorts() throws Exception {
        String config = get("/newsapp/config", 200);
        assertTrue(config.contains("\"baseUrl\": \"" + base + "/\""));
        assertTrue(config.contains("\"pushInbox\""));
        assertTrue(get("/ressorts/sport.json?localbox=", 200).contains("Handball"));
        get("/ressorts/none.json", 404);
    }

    @Test
    public void searchFiltersArticlesAndArticleJsonLooksUp() throws Exception {
        String result = get("/search?q=elbe", 200);
        assertTrue(result.contains("Neue Brücke über die Elbe"));
        assertTrue(result.contains("Weihnachtsmärchen"));
        assertTrue(!result.contains("Handball"));
        assertTrue(get("/artikel/2001/newsapp/json", 200).contains("\"articleId\":2001"));
    }
}
